/*
 * Checks that each of the four entries on the consultation hub starts its matching screen. The ids
 * and screen classes are paired by index, and each click is checked against the intent it starts
 * before the next click is made.
 */
package vellania.health.activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.interaction.InteractionActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskDoctorActivityTest {
    @Test
    public void hubOpensInquiryMyInquiriesMyDoctorAndInteraction() {
        App.start();
        AskDoctorActivity hub = Robolectric.buildActivity(AskDoctorActivity.class).setup().get();
        int[] ids = {R.id.tuwen, R.id.my_wenzhen, R.id.my_doctor, R.id.interaction};
        Class<?>[] screens = {TuWenWenZhenActivity.class, MyWenzhenActvity.class, MyDoctorActivity.class,
                InteractionActivity.class};
        for (int i = 0; i < ids.length; i++) {
            hub.findViewById(ids[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the screen
            // started by its own click.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
