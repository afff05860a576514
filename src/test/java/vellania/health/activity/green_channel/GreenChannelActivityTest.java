/*
 * Checks that the green-channel screen puts exactly one view under its content frame, and that its
 * back handler, called with a null view, finishes the activity.
 */
package vellania.health.activity.green_channel;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GreenChannelActivityTest {
    @Test
    public void showsItsLayoutAndGoesBack() {
        GreenChannelActivity activity = Robolectric.setupActivity(GreenChannelActivity.class);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 1);
        activity.back(null);
        assertTrue(activity.isFinishing());
    }
}
