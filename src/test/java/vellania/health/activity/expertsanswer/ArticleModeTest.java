/*
 * Checks ProblemdetailActivity when it shows an article rather than a question. Opening it counts
 * one read on the server and lists the article as row 0, with its reader comments after it; the
 * reader can then comment and like. open() builds the screen from an intent and waits for content,
 * and row() and view0() read the data adapter or render the article row. Server figures are
 * captured before opening so the checks can compare against them.
 */
package vellania.health.activity.expertsanswer;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.EducationApi;
import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.education.entity.ArticleInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ProblemdetailActivity in its article mode (from "EducationActivity", 健康教育), which no screen opens yet. */
@RunWith(RobolectricTestRunner.class)
public class ArticleModeTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
        Screens.login(server, "13800000001");
        // Toasts are cleared so that App.toast() sees the ones this test raises.
        ShadowToast.reset();
    }

    private ProblemdetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemdetailActivity.class)
                .putExtra("Article_ID", id).putExtra("from", "EducationActivity").putExtra("position", 0);
        ProblemdetailActivity detail = Robolectric.buildActivity(ProblemdetailActivity.class, intent).setup().get();
        // The list fills after setup, so open() waits until at least the article row is present.
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) > 0);
        return detail;
    }

    private static ArticleInfo row(ProblemdetailActivity detail, int i) {
        return (ArticleInfo) Screens.data(detail, R.id.lvContent).getItem(i);
    }

    private static View view0(ProblemdetailActivity detail) {
        return Screens.data(detail, R.id.lvContent).getView(0, null, Screens.list(detail, R.id.lvContent));
    }

    @Test
    public void readingAnArticleCountsItAndItsReaderComments() {
        EducationApi.Article a = server.education.article("A4");
        // Both counts are taken before opening, because opening the article itself changes the
        // read count.
        int read = a.Article_ReadCount;
        int comments = a.comments.size();
        ProblemdetailActivity detail = open("A4");
        assertEquals("健康教育", ((TextView) detail.findViewById(R.id.activityTitle)).getText().toString());
        // Each open adds one read on the server, and the article row shows the new figure; for
        // example, 10 reads become 11.
        assertEquals(read + 1, a.Article_ReadCount);
        View article = view0(detail);
        assertEquals("睡眠与心脏健康", ((TextView) article.findViewById(R.id.tv_Title3)).getText().toString());
        assertEquals("每晚睡足七小时，心脏更健康。", ((TextView) article.findViewById(R.id.tv_content3)).getText().toString().trim());
        assertEquals(String.valueOf(read + 1), ((TextView) article.findViewById(R.id.tv_read_count3)).getText().toString());
        EditText comment = (EditText) detail.findViewById(R.id.et_comment);
        // In article mode the comment box is enabled for this reader.
        assertTrue(comment.isEnabled());
        comment.setText("受益匪浅");
        comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("评论成功", App.toast());
        // Row 0 is the article and comments follow it, so with n comments before, the new one is
        // row n + 1 and the count reads n + 1.
        App.waitFor(() -> String.valueOf(comments + 1).equals(((TextView) detail.findViewById(R.id.textCount)).getText().toString()));
        assertEquals("受益匪浅", row(detail, comments + 1).getArticle_Content());
        assertEquals(server.users.users.get("13800000001").userId, row(detail, comments + 1).getAReviews_UserID());
    }

    @Test
    public void likeAnArticle() {
        EducationApi.Article a = server.education.article("A5");
        ProblemdetailActivity detail = open("A5");
        view0(detail).findViewById(R.id.ivAttention3).performClick();
        // The wait ends once the article row's thumb-up figure equals the size of the server's
        // like set and that set includes the user.
        App.waitFor(() -> String.valueOf(a.likes.size()).equals(row(detail, 0).getArticle_ThumbUp()) && a.likes.contains("13800000001"));
    }
}
