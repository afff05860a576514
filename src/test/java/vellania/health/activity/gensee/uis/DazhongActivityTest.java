/*
 * Robolectric tests of the live-room screen, opened for room number 20260001 after the first test
 * user is logged in against the server that App.start() returns. setUp builds a fresh room before
 * each test. The chat test types and sends a message, then joins the same room as a second party
 * through RtSdk and waits for that party's message to appear in the chat list. The other tests
 * recreate the screen and inspect its document view.
 */
package vellania.health.activity.gensee.uis;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gensee.room.RtSdk;
import com.gensee.view.GSDocViewGx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.expertsanswer.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DazhongActivityTest {
    private DazhongActivity room;

    @Before
    public void setUp() {
        Screens.login(App.start(), "13800000001");
        // The "number" extra names the room, and the recreated screen's title must still read "直播间
        // 20260001".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DazhongActivity.class).putExtra("number", "20260001");
        room = Robolectric.buildActivity(DazhongActivity.class, intent).setup().get();
    }

    /**
     * Builds each chat row with no view to reuse, casts it to TextView and compares its whole text
     * with line, so a row that only contains line does not count.
     */
    private boolean chatShows(String line) {
        ListAdapter adapter = ((ListView) room.findViewById(R.id.chat_context_listview)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            if (line.equals(((android.widget.TextView) row).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void publicChatSendsTextAndEmojiAndShowsOthersMessages() {
        EditText input = (EditText) room.findViewById(R.id.chat_edittext);
        // Pressing send while the box is still empty must be refused with a toast before any text
        // is typed.
        room.findViewById(R.id.chat_sendmsg).performClick();
        assertEquals("请输入消息", App.toast());
        input.setText("老师好");
        // Moves the cursor to the end, so the emoji code is added after "老师好" and the box reads
        // "老师好[phizid1]".
        input.setSelection(input.length());
        room.findViewById(R.id.chat_expression).performClick();
        GridView emoji = (GridView) room.findViewById(R.id.chat_grid_view);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        // Clicking the first cell of the emoji grid inserts its code at the cursor.
        emoji.getAdapter().getView(0, null, emoji).performClick();
        assertEquals("老师好[phizid1]", input.getText().toString());
        room.findViewById(R.id.chat_sendmsg).performClick();
        // The user's own messages are listed with the prefix "我："; the test waits for the row
        // instead of asserting at once.
        App.waitFor(() -> chatShows("我：老师好[phizid1]"));
        // A second RtSdk instance joins the same room as "王专家" and posts publicly, so the screen
        // should list the message with that sender's name as its prefix.
        RtSdk host = new RtSdk();
        host.join("20260001", "王专家");
        host.chatWithPublic("欢迎大家", "欢迎大家", null);
        host.leave();
        App.waitFor(() -> chatShows("王专家：欢迎大家"));
    }

    @Test
    public void turningTheScreenKeepsTheRoomOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DazhongActivity.class).putExtra("number", "20260001");
        // recreate() destroys and rebuilds the activity, as a screen rotation would.
        DazhongActivity turned = Robolectric.buildActivity(DazhongActivity.class, intent).setup().recreate().get();
        assertEquals("直播间 20260001", ((android.widget.TextView) turned.findViewById(R.id.activityTitle)).getText().toString());
    }

    @Test
    public void documentViewShowsAnEmptyWhitePage() {
        View doc = room.findViewById(R.id.my_docview);
        assertTrue(doc instanceof GSDocViewGx);
        // The background must be a ColorDrawable, or this cast fails the test.
        assertEquals(Color.WHITE, ((ColorDrawable) doc.getBackground()).getColor());
    }
}
