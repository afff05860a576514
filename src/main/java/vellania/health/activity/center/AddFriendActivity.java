/*
 * Shows contacts that can be added as friends and sends friend requests for them. On start,
 * getFriendList loads the default list. The search icon copies the text box into keyWord, and
 * getSearchFriendList then replaces the list with matches. Both loads and the request go to the
 * same PCInfo endpoint and differ only in the type value of the JSON map. The adapter calls back
 * into addorletter, which uses the clicked view's tag as an index into flist, so flist must be the
 * list the current adapter was built from.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.entity.MyContacts;
import vellania.health.activity.center.util.MyContactAdapterNew;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendActivity extends Activity implements MyContactAdapterNew.AddorLCallback {
    ListView friendList;
    /**
     * Replaced together with fadapter on each successful load, so indexes taken from view tags
     * stay in step with the rows on screen.
     */
    List<MyContacts> flist;
    MyContactAdapterNew fadapter;
    SharedPreferencesUtil spUtils;
    private ImageView mBtnLeft;
    WaitDialog mDialog;
    /**
     * Account phone, read once in onCreate and sent as Phone in every request.
     */
    String phoneNumb;
    EditText mEditText;
    private ImageView ivSearch;
    /**
     * Written by the search click handler just before getSearchFriendList, which reads this field
     * instead of taking a parameter.
     */
    String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ActivityControlUtils.getInstance().addActivity(this);
        mDialog = new WaitDialog(AddFriendActivity.this, "正在加载...", R.drawable.waiting_gif);
        spUtils = SharedPreferencesUtil.getInstance(AddFriendActivity.this);
        phoneNumb = spUtils.getPhone();
        friendList = (ListView) findViewById(R.id.friend_list);
        mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        mEditText = (EditText) findViewById(R.id.filter_edit);

        mBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                keyWord = mEditText.getText().toString();
                // An empty box stops here with a toast, so no search is sent with an empty
                // keyWord.
                if (TextUtils.isEmpty(keyWord)) {
                    Toast.makeText(AddFriendActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    return;
                }
                getSearchFriendList();
            }
        });
        getFriendList();
    }

    public void getSearchFriendList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "FindWardmate");
        map.put("Phone", phoneNumb);
        map.put("keyWord", keyWord);
        new CustomInitTask<MyContacts>(MyContacts.class, mDialog, "md5") {

            @Override
            public void init(List<MyContacts> list) {
                // An empty or null result keeps the previous list and adapter on screen and only
                // shows a toast.
                if (list != null && list.size() > 0) {
                    flist = list;
                    fadapter = new MyContactAdapterNew(flist, AddFriendActivity.this, "add", AddFriendActivity.this);
                    friendList.setAdapter(fadapter);
                } else {
                    Toast.makeText(AddFriendActivity.this, "没有您要找的人", Toast.LENGTH_SHORT).show();
                }
            }

        }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
    }

    public void getFriendList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "wardmateList");
        map.put("Phone", phoneNumb);
        new CustomInitTask<MyContacts>(MyContacts.class, mDialog, "md5") {

            @Override
            public void init(List<MyContacts> list) {
                // Unlike search, an empty list is accepted and shown through an empty adapter;
                // only null is skipped.
                if (list != null) {
                    flist = list;
                    fadapter = new MyContactAdapterNew(flist, AddFriendActivity.this, "add", AddFriendActivity.this);
                    friendList.setAdapter(fadapter);
                }
            }

        }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
    }

    @Override
    public void addorletter(View v) {
        // The tag must hold an Integer row position into flist; for example, a tag of 2 sends a
        // request with the user id of flist.get(2).
        int pos = (Integer) v.getTag();
        MyContacts mc = flist.get(pos);
        Map<String, String> map = new HashMap<String, String>();
        map.put("User_ID", mc.getUserid());
        map.put("type", "AddWardmate");
        map.put("Phone", phoneNumb);
        new CommentTask(AddFriendActivity.this, mDialog, "md5") {

            @Override
            public void init(String result) {
                MyLogger.d("AddWardmate", "result=" + result);
                // Three replies are handled. "True" also sets ContactsActivity.addsucceed, "False"
                // and "Already" only show a toast, and any other text shows nothing.
                if ("True".equals(result)) {
                    Toast.makeText(AddFriendActivity.this, "发送成功，等待对方同意", Toast.LENGTH_SHORT).show();
                    ContactsActivity.addsucceed = true;
                } else if ("False".equals(result)) {
                    Toast.makeText(AddFriendActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
                else if ("Already".equals(result)) {
                    Toast.makeText(AddFriendActivity.this, "已经是你的好友", Toast.LENGTH_SHORT).show();
                }
            }

        }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
    }
}
