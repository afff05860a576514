package vellania.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vellania.health.activity.StartActivity;
import vellania.health.module.MainMenuEntity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as Android starts it — the launcher activity of the manifest —
 * inside Robolectric against the server stand-in, follows the activities it starts, passes the first-run
 * guide as a user would, and prints what the home screen shows. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        App.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = follow(launcher);
        if (screen.findViewById(R.id.guidePages) != null) {
            print(screen);
            ViewPager pages = screen.findViewById(R.id.guidePages);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            screen.findViewById(R.id.goin).performClick();
            screen = follow(next(screen));
        }
        print(screen);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            print(consent.getWindow().getDecorView(), "  ");
        }
        assertEquals(MainActivity.class, screen.getClass());
    }

    /** Starts the activity of the intent, then each activity it starts in turn, and returns the last one. */
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        for (; intent != null; intent = next(activity)) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            App.waitFor(() -> true);
        }
        return activity;
    }

    /** The next activity the screen started (a permission request is not one). */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                System.out.println(indent + "[" + (item instanceof MainMenuEntity
                        ? view.getResources().getResourceEntryName(((MainMenuEntity) item).getPic()) : item) + "]");
            }
        } else if (view instanceof ViewPager) {
            System.out.println(indent + "[" + ((ViewPager) view).getAdapter().getCount() + " pages]");
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println(indent + "(" + view.getResources().getResourceEntryName(view.getId()) + ")");
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
