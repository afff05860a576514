/*
 * Fills in TuWenWenZhenActivity's inquiry form and checks what it submits to HealthServer. setUp
 * builds the activity and logs in, and check ticks one answer box by id. The main test adds two
 * medicines and attaches a gallery picture. The picker's result is answered with a compressed
 * LocalMedia. The test then presses "下一步" and reads the inquiry the server stored under the id
 * passed to TWWZpipeiyishengActivity. Other tests cover a medicine row whose view is reused, an
 * upload the server refuses, and the toast for a question left open.
 */
package vellania.health.activity2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import server.ConsultApi;
import server.HealthServer;
import vellania.health.App;
import vellania.health.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TuWenWenZhenActivityTest {
    private HealthServer server;
    private TuWenWenZhenActivity activity;

    @Before
    public void setUp() {
        server = App.start();
        activity = Robolectric.buildActivity(TuWenWenZhenActivity.class).setup().get();
        Consult.logIn(activity);
    }

    private void check(int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    @Test
    public void describedIllnessWithMedicineAndPictureIsSubmittedAndDoctorMatchingOpens() throws Exception {
        check(R.id.cb_no);
        check(R.id.cb_yes2);
        ListView medicines = activity.findViewById(R.id.list_view);
        // Idling the main looper runs the work posted by the ticks before row 0 of the medicine
        // list is built.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = medicines.getAdapter().getView(0, null, medicines);
        ((EditText) row.findViewById(R.id.etName)).setText("苯磺酸氨氯地平");
        ((EditText) row.findViewById(R.id.etJl)).setText("5");
        // tvAdd adds a medicine row, so the adapter now has a position 1.
        activity.findViewById(R.id.tvAdd).performClick();
        // the list lays out again and gives the row's view to the new row
        row = medicines.getAdapter().getView(1, row, medicines);
        ((EditText) row.findViewById(R.id.etName)).setText("阿托伐他汀钙");
        ((EditText) row.findViewById(R.id.etJl)).setText("20");

        // grid 1's add slot → action sheet → gallery; the picker hands back a picture, which is uploaded
        int uploads = server.consult.uploads.size();
        RecyclerView grid = activity.findViewById(R.id.rv_choose_img);
        // While the grid has no pictures, child 0 is its add slot.
        grid.getChildAt(0).performClick();
        Consult.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery pick must use PictureConfig.CHOOSE_REQUEST, the request code whose result
        // the activity turns into an upload.
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);
        File file = Consult.picture(activity);
        LocalMedia media = new LocalMedia(file.getPath(), PictureConfig.TYPE_IMAGE);
        // The picture is marked compressed with its compress path set to the file itself, and
        // putIntentResult packs the list into the result intent.
        media.setCompressed(true);
        media.setCompressPath(file.getPath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        // Waits for both the new upload and the progress dialog closing, so the picture's path is
        // known before the form is submitted.
        App.waitFor(() -> server.consult.uploads.size() == uploads + 1 && !activity.mDialog.isShowing());

        check(R.id.cb_t31);
        check(R.id.cb_no4);
        ((EditText) activity.findViewById(R.id.et_BingCotent)).setText("头晕两天");
        check(R.id.cb_yunxu);
        // question 5 left unanswered
        Consult.byText(activity.getWindow().getDecorView(), "下一步").performClick();
        // Submitting shows "上传成功" and starts the next step with the new inquiry's id under
        // "InterrogationId".
        assertEquals("上传成功", App.toast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWWZpipeiyishengActivity.class.getName(), next.getComponent().getClassName());
        ConsultApi.Inquiry q = server.consult.inquiries.get(next.getStringExtra("InterrogationId"));
        assertEquals("A0001", q.UserCode);
        // Ticked answers arrive as "1"; Isgestation stays null because no box was ticked for it.
        assertEquals("1", q.Ismedicine);
        assertEquals("1", q.Disease);
        assertEquals("1", q.Isallow);
        assertNull(q.Isgestation);
        assertTrue(server.consult.uploads.containsKey(q.mImg1));
        // medicineList is a JSON string, so these contains checks depend on Mdose being written
        // right before medicineName.
        assertTrue(q.medicineList, q.medicineList.contains("\"Mdose\":\"5\",\"medicineName\":\"苯磺酸氨氯地平\""));
        assertTrue(q.medicineList, q.medicineList.contains("\"Mdose\":\"20\",\"medicineName\":\"阿托伐他汀钙\""));
    }

    @Test
    public void medicineRowGivenAnotherRowsViewShowsItsOwnCount() {
        check(R.id.cb_yes2);
        ListView medicines = activity.findViewById(R.id.list_view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = medicines.getAdapter().getView(0, null, medicines);
        // butAdd raises row 0's count. Once the view is reused for the new row 1, etNum must show
        // "1", row 1's own count, not the count row 0 had.
        row.findViewById(R.id.butAdd).performClick();
        activity.findViewById(R.id.tvAdd).performClick();
        row = medicines.getAdapter().getView(1, row, medicines);
        assertEquals("1", ((TextView) row.findViewById(R.id.etNum)).getText().toString());
    }

    @Test
    public void shotWhoseUploadFailsLeavesTheGridAndTheNextShotIsAdded() throws Exception {
        boolean[] refuse = {true};
        // Only the first UploadImg call is refused, with Status 0, "上传失败" and null Data; later
        // calls get null from this route.
        server.route("/api/Patient/UploadImg", r -> {
            if (refuse[0]) {
                refuse[0] = false;
                return HealthServer.map("Status", 0, "Message", "上传失败", "Data", null);
            }
            return null;
        });
        check(R.id.cb_yes2);
        RecyclerView grid = activity.findViewById(R.id.rv_choose_img);
        shoot(grid);
        assertEquals("上传失败", App.toast());
        // The refused shot is not kept, so the grid still has a single item: the add slot.
        assertEquals(1, grid.getAdapter().getItemCount());
        File second = shoot(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        // selectList2 holds the accepted pictures; the second shot is at index 0 because the
        // refused first one never entered it.
        assertEquals(second.getPath(), activity.selectList2.get(0).getPath());
    }

    /** grid's add slot → action sheet → camera; the shot is handed back and uploaded. */
    private File shoot(RecyclerView grid) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last child is the add slot, so this still works once pictures fill the grid.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Consult.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        File file = Consult.picture(activity);
        LocalMedia media = new LocalMedia(file.getPath(), PictureConfig.TYPE_IMAGE);
        media.setCompressed(true);
        media.setCompressPath(file.getPath());
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        // Returns once the progress dialog closes, whether the upload went through or was refused.
        App.waitFor(() -> !activity.mDialog.isShowing());
        return file;
    }

    @Test
    public void unansweredQuestionIsNamed() {
        check(R.id.cb_no);
        Consult.byText(activity.getWindow().getDecorView(), "下一步").performClick();
        // Only cb_no is ticked, and the toast names question 2 as the first one left open.
        assertEquals("问题2您没有选择~", App.toast());
    }
}
