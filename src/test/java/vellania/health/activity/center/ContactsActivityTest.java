/*
 * Tests the contacts screens against the server from App.start. The first test follows an expert
 * from their profile and leaves an unread chat message from d1. It then checks the three lists,
 * the unread badge, opening an expert and a chat, and keyword search. The other tests use accounts
 * created through Centre.login: a friend's profile that shows a level and deletes the friendship,
 * and a search on AddFriendActivity that sends a friend request but does not create a friendship.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.example.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;

import server.HealthServer;
import server.UserApi;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.interaction.ExpertInformationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
    }

    @Test
    public void expertsDoctorsAndFriendsWithUnreadCountsSearchAndChat() {
        // A received message from d1 is put in the local chat conversation before the lists load,
        // and it shows as the "1" on the doctor row.
        EMChatManager.getInstance().getConversation("d1").addMessage(EMMessage.createReceiveMessage("您好", "d1"));
        Centre.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "张三");
        // 关注 on the expert's profile, as a remote-training theme opens it
        ExpertInformationActivity profile = Robolectric.buildActivity(ExpertInformationActivity.class,
                new Intent().putExtra("from", "ActivitydetailsActivity").putExtra("doctor_ID", "E2")).setup().get();
        // The profile is loaded asynchronously, so the test waits for the name before tapping 关注.
        App.waitFor(() -> !"".equals(((TextView) profile.findViewById(R.id.tvName)).getText().toString()));
        profile.findViewById(R.id.btAttention).performClick();
        // The button changes to "取消关注" once the follow has gone through, which puts E2 in the
        // expert list.
        App.waitFor(() -> "取消关注".equals(((TextView) profile.findViewById(R.id.btAttention)).getText().toString()));
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView experts = activity.findViewById(R.id.expert_list);
        ListView doctors = activity.findViewById(R.id.doctor_list);
        ListView friends = activity.findViewById(R.id.friend_list);
        // Each list is filled by its own request, so the test waits until all three hold exactly
        // one row.
        App.waitFor(() -> Centre.count(experts) == 1 && Centre.count(doctors) == 1 && Centre.count(friends) == 1);
        assertEquals("1", ((TextView) doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.tv_unread))
                .getText().toString());
        Centre.clickRow(experts, 0);
        Intent expert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpertInformationActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("E2", expert.getStringExtra("doctor_ID"));
        // The friend row's btn_letter opens ChatActivity with the friend's userId "2" and name
        // "李四".
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.btn_letter).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("userId"));
        assertEquals("李四", chat.getStringExtra("name"));

        activity.findViewById(R.id.ivSearch).performClick();
        // Searching with an empty box only shows the "请输入关键字" toast.
        assertEquals("请输入关键字", App.toast());
        App.type(activity.getWindow().getDecorView(), R.id.m_edit_search, "赵");
        activity.findViewById(R.id.ivSearch).performClick();
        // search_list_view may not exist until results arrive, so the wait checks for null before
        // counting 2 matches for "赵".
        App.waitFor(() -> activity.findViewById(R.id.search_list_view) != null
                && Centre.count(activity.findViewById(R.id.search_list_view)) == 2);
        Centre.clickRow(activity.findViewById(R.id.search_list_view), 0);
        assertEquals("InteractionActivity", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void friendProfileShowsLevelAndDeletesTheFriend() {
        // Each Centre.login call overwrites the stored login, so the next line makes 甲 the current
        // user again.
        UserApi.User me = Centre.login(RuntimeEnvironment.getApplication(), server, "13900001601", "甲");
        UserApi.User friend = Centre.login(RuntimeEnvironment.getApplication(), server, "13900001602", "乙");
        friend.gender = "女";
        Centre.loginAs(RuntimeEnvironment.getApplication(), me.phone, me.name);
        // The friendship is stored in both directions, one set per phone.
        server.center.friends.put(me.phone, new LinkedHashSet<>(java.util.Collections.singleton(friend.phone)));
        server.center.friends.put(friend.phone, new LinkedHashSet<>(java.util.Collections.singleton(me.phone)));
        Intent intent = new Intent().putExtra("name", "乙").putExtra("userid", friend.userId).putExtra("friendImagepath", "");
        FriendInfoActivity activity = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        TextView sex = activity.findViewById(R.id.tvSex);
        App.waitFor(() -> "性别：女".equals(sex.getText().toString()));
        assertEquals("等级：1级", ((TextView) activity.findViewById(R.id.tvGrade)).getText().toString());
        activity.findViewById(R.id.btSendMessage).performClick();
        // The chat is opened with the friend's userId in lower case.
        assertEquals(friend.userId.toLowerCase(), shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
        activity.findViewById(R.id.btndelete).performClick();
        // The negative button confirms the deletion in this dialog; the screen then finishes with
        // RESULT_OK and the result "True".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("True", shadowOf(activity).getResultIntent().getStringExtra("result"));
        // Deleting the friend empties 甲's set of friends on the server.
        assertTrue(server.center.friends.get(me.phone).isEmpty());
    }

    @Test
    public void findingAndAddingAFriendSendsTheRequest() {
        UserApi.User other = Centre.login(RuntimeEnvironment.getApplication(), server, "13900001702", "丙病友");
        // 丁 is created last, so it is the logged-in user who sends the request.
        UserApi.User me = Centre.login(RuntimeEnvironment.getApplication(), server, "13900001701", "丁");
        // Cleared first, so the assertion at the end shows that this test's request set the flag.
        ContactsActivity.addsucceed = false;
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.friend_list);
        // Before any search, the list shows more than one person.
        App.waitFor(() -> Centre.count(list) > 1);
        App.type(activity.getWindow().getDecorView(), R.id.filter_edit, "没有这个人");
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals("没有您要找的人", App.toast());
        // Clears the toasts already shown, so the next check sees only the toast from the second
        // search.
        ShadowToast.reset();
        App.type(activity.getWindow().getDecorView(), R.id.filter_edit, "丙病友");
        activity.findViewById(R.id.ivSearch).performClick();
        App.waitFor(() -> Centre.count(list) == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_letter).performClick();
        assertEquals("发送成功，等待对方同意", App.toast());
        assertTrue(ContactsActivity.addsucceed);
        // The request is stored as the sender's phone, a slash, then the receiver's phone; no
        // friendship exists until it is accepted.
        assertTrue(server.center.requests.contains(me.phone + "/" + other.phone));
        assertFalse(server.center.friends.containsKey(me.phone));
    }
}
