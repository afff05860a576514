/*
 * Checks that PhotoViewActivity fetches a picture from the test server and displays it. The
 * picture's bytes are stored in the server's uploads under "/image/photo.png", and the activity is
 * started with that path under "imageUlr". The test passes once the PhotoView iv_photo holds a
 * drawable.
 */
package vellania.health.activity2;

import android.content.Intent;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    @Test
    public void uploadedPictureIsShownFullScreen() throws Exception {
        HealthServer server = App.start();
        server.consult.uploads.put("/image/photo.png", Files.readAllBytes(Consult.picture(RuntimeEnvironment.getApplication()).toPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("imageUlr", "/image/photo.png");
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        PhotoView photo = activity.findViewById(R.id.iv_photo);
        App.waitFor(() -> photo.getDrawable() != null);
    }
}
