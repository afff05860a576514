package vellania.health.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.example.activity.ChatActivity;
import com.example.applib.model.HXNotifier;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.chat.CategoryEntity;
import vellania.health.activity.center.entity.MyContacts;
import vellania.health.activity.center.util.MyContactAdapterNew;
import vellania.health.activity.interaction.ExpertInformationActivity;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人界面
 * 
 */
public class ContactsActivity extends Activity implements MyContactAdapterNew.AddorLCallback,HXNotifier.NotificationCallBack {
	
	private ListView expertList;// 我的专家列表
	private ListView friendList;// 我的好友列表
	private ListView doctorList;// 我的社区医生列表
	private ImageView mBtnLeft;// 返回按钮
	private EditText mEditText;//联系人搜索框
	private ImageView ivSearch;//搜索图标
	TextView tvGoToAddFriend;//添加好友
	//以下是四种联系人的MyContactAdapterNew
	private MyContactAdapterNew eadapter;
	private MyContactAdapterNew fadapter;
	private MyContactAdapterNew dadapter;
	private MyContactAdapterNew sadapter;
	//以下是四种联系人的List
	List<MyContacts> elist;
	List<MyContacts> flist;
	List<MyContacts> dlist;
	List<MyContacts> slist;
	WaitDialog mDialog;
	String phoneNumb;
	private ListView searchListView;//搜索的list
	TextView tvFriend;
	TextView tvDoctor;
	TextView tvExpert;
	int checkposition;
	SharedPreferencesUtil spUtils;
	String keyWord;
	LinearLayout llcontacts;
	View view;//搜索布局的根布局
	EMChatManager eMChatManager;
	
	public static boolean addsucceed=false;//添加好友是否成功的标志
	public static final int FREQUSET=2;//好友请求码
	public static final int EREQUSET=3;//专家请求码
	public static final int SFREQUSET=4;//search好友请求码
	public static final int SEREQUSET=5;//search专家请求码
	public static ContactsActivity activityInstance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		ActivityControlUtils.getInstance().addActivity(this);
		mDialog = new WaitDialog(this, "正在加载...",R.drawable.waiting_gif);
		eMChatManager = EMChatManager.getInstance();
		activityInstance = this;
		initViews();
		getExpertList();
		getDoctorList();
		getFriendList();
		setClick();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		 if(addsucceed){
			 getFriendList();
			 addsucceed=false;//标志置为初始状态
		 }
		 refushUnread(eadapter,elist);
		 refushUnread(fadapter,flist);
		 refushUnread(dadapter,dlist);
		 refushUnread(sadapter,slist);
	}

	private void refushUnread(final MyContactAdapterNew adapter,final List<MyContacts> list) {
		MyLogger.d("contacts", "refushUnread--回调");
		if(list==null||"".equals(list)){
			return;
		}
		new Thread(){
			public void run() {
				for (MyContacts myContacts : list) {
					if(!"".equals(myContacts)&&myContacts!=null){
					final String userid = myContacts.getUserid();
					if(!"".equals(userid)&&userid!=null){
						try{
						myContacts.setUnReadMessage(eMChatManager.getConversation(userid.toLowerCase()).getUnreadMsgCount());
						}catch(Exception e){
						}
					}
					}
				}
				Message msg = new Message();
				msg.what=22;
				msg.obj=adapter;
				mHandler.sendMessage(msg);
			};
		}.start();

	}
	
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			MyContactAdapterNew adapter=(MyContactAdapterNew) msg.obj;
			switch (what) {
			case 22:
				if(adapter!=null&&!"".equals(adapter)){
					MyLogger.d("contacts", "notifyDataSetChanged--回调");
				adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	private void initViews() {
		elist = new ArrayList<MyContacts>();
		flist = new ArrayList<MyContacts>();
		dlist = new ArrayList<MyContacts>();
		slist = new ArrayList<MyContacts>();
		spUtils = SharedPreferencesUtil.getInstance(this);
		phoneNumb = spUtils.getPhone();
		llcontacts = (LinearLayout) findViewById(R.id.llcontacts);
		tvGoToAddFriend=(TextView) findViewById(R.id.tvGoToAddFriend);
		mEditText = (EditText) findViewById(R.id.m_edit_search);
		expertList = (ListView) findViewById(R.id.expert_list);
		friendList = (ListView) findViewById(R.id.friend_list);
		doctorList = (ListView) findViewById(R.id.doctor_list);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
		view = LayoutInflater.from(this).inflate(R.layout.search_list, null);
		searchListView = (ListView) view.findViewById(R.id.search_list_view);
		tvFriend = (TextView) findViewById(R.id.tv_friend);
		tvDoctor=(TextView) findViewById(R.id.tv_doctor);
		tvExpert=(TextView) findViewById(R.id.tv_expert);
	}

	// 对专家列表进行初始化
	public void getExpertList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "FocusExperts");
		params.put("Phone", phoneNumb);
		new CustomInitTask<MyContacts>(MyContacts.class, mDialog,"md5") {
			public void init(List<MyContacts> list1) {
				if (list1 != null) {
					elist=list1;
					for (MyContacts myContacts : elist) {
						if(!"".equals(myContacts)&&myContacts!=null){
						String userid = myContacts.getUserid();
						if(!"".equals(userid)&&userid!=null){
							try{
						myContacts.setUnReadMessage(eMChatManager.getConversation(userid.toLowerCase()).getUnreadMsgCount());
							}catch(Exception e){
								
							}
						}
						}
					}
					eadapter = new MyContactAdapterNew(elist,
							ContactsActivity.this, "elist", ContactsActivity.this);
					expertList.setAdapter(eadapter);
					setListViewHeightBasedOnChildren(expertList);
					if(list1.size()==0){
						tvExpert.setVisibility(View.GONE);
					}
				}else{
					tvExpert.setVisibility(View.GONE);
				}
			}
		}.execute(UrlConstant.pcenter,
				"PCInfo", GsonTools.getMapJson(params));
	}

	// 对好友列表进行初始化
	public void getFriendList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "MyRoommate");
		params.put("Phone", phoneNumb);
		new CustomInitTask<MyContacts>(MyContacts.class, mDialog,"md5") {
			public void init(List<MyContacts> list1) {
				if (list1 != null) {
					flist=list1;
					for (MyContacts myContacts : flist) {
						if(!"".equals(myContacts)&&myContacts!=null){
						String userid = myContacts.getUserid();
						if(!"".equals(userid)&&userid!=null){
							try{
						myContacts.setUnReadMessage(eMChatManager.getConversation(userid.toLowerCase()).getUnreadMsgCount());
							}catch(Exception e){
								
							}
						}
						}
					}
					fadapter = new MyContactAdapterNew(flist,
							ContactsActivity.this, "flist", ContactsActivity.this);
					friendList.setAdapter(fadapter);
					setListViewHeightBasedOnChildren(friendList);
					if(list1.size()==0){
						tvFriend.setVisibility(View.GONE);
					}
				}else{
					tvFriend.setVisibility(View.GONE);
				}
			}
		}.execute(UrlConstant.pcenter,
				"PCInfo", GsonTools.getMapJson(params));
	}

	// 对社区医生模块进行初始化
	public void getDoctorList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "CommunityDoctor");
		params.put("Phone", phoneNumb);
		new CustomInitTask<MyContacts>(MyContacts.class, mDialog,"md5") {
			public void init(List<MyContacts> list1) {
				if (list1 != null) {
					dlist=list1;
					for (MyContacts myContacts : dlist) {
						if(!"".equals(myContacts)&&myContacts!=null){
						String userid = myContacts.getUserid();
						if(!"".equals(userid)&&userid!=null){
							try{
						myContacts.setUnReadMessage(eMChatManager.getConversation(userid.toLowerCase()).getUnreadMsgCount());
							}catch(Exception e){
								
							}
						}
						}
					}
					dadapter = new MyContactAdapterNew(dlist,
							ContactsActivity.this, "dlist", ContactsActivity.this);
					doctorList.setAdapter(dadapter);
					setListViewHeightBasedOnChildren(doctorList);
					if(list1.size()==0){
						tvDoctor.setVisibility(View.GONE);
				}
				}else{
					tvDoctor.setVisibility(View.GONE);
				}
			}
		}.execute(UrlConstant.pcenter,
				"PCInfo", GsonTools.getMapJson(params));

	}

	// 设置监听
	public void setClick() {
		expertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				checkposition=position;
				Intent intent = new Intent(ContactsActivity.this,
						ExpertInformationActivity.class);
				intent.putExtra("from2", "ContactsActivity");
				intent.putExtra("from", "ActivitydetailsActivity");
				intent.putExtra("name", ((MyContacts) eadapter.getItem(position))
						.getUsername()); // 专家名字
				// 将专家ID传过去
				intent.putExtra("doctor_ID", ((MyContacts) eadapter.getItem(position))
						.getUserid());
				intent.putExtra("friendImagepath", ((MyContacts) eadapter.getItem(position))
						.getImageUrl());
				startActivityForResult(intent, EREQUSET);
			}
		});
		friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				checkposition=position;
				Intent intent=new Intent(ContactsActivity.this,
						FriendInfoActivity.class);
				intent.putExtra("name", ((MyContacts) fadapter.getItem(position))
						.getUsername());
				intent.putExtra("userid", ((MyContacts) fadapter.getItem(position))
						.getUserid());
				intent.putExtra("friendImagepath", ((MyContacts) fadapter.getItem(position))
						.getImageUrl());
				startActivityForResult(intent, FREQUSET);
			}
		});
		doctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ContactsActivity.this,
						ExpertInformationActivity.class);
				intent.putExtra("from", "InteractionActivity");
				intent.putExtra("name", ((MyContacts) dadapter.getItem(position))
						.getUsername()); // 社区医生名字
				// 将社区医生ID传过去
				intent.putExtra("doctor_ID", ((MyContacts) dadapter.getItem(position))
						.getUserid());
				intent.putExtra("friendImagepath", ((MyContacts) dadapter.getItem(position))
						.getImageUrl());
				startActivity(intent);
			}
		});
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, final int position,
					long id) {
				String qtype = slist.get(position).getQtype();
				if("0".equals(qtype)){
				Intent intent = new Intent(ContactsActivity.this,
						ExpertInformationActivity.class);
				intent.putExtra("from", "InteractionActivity");
				intent.putExtra("name", ((MyContacts) sadapter.getItem(position))
						.getUsername()); // 社区医生名字
				// 将社区医生ID传过去
				intent.putExtra("doctor_ID", ((MyContacts) sadapter.getItem(position))
						.getUserid());
				intent.putExtra("friendImagepath", ((MyContacts) sadapter.getItem(position))
						.getImageUrl());
				startActivity(intent);
				}else if("1".equals(qtype)){
					checkposition=position;
					Intent intent = new Intent(ContactsActivity.this,
							ExpertInformationActivity.class);
					intent.putExtra("from2", "ContactsActivity");
					intent.putExtra("from", "ActivitydetailsActivity");
					intent.putExtra("name", ((MyContacts) sadapter.getItem(position))
							.getUsername()); // 专家名字
					// 将专家ID传过去
					intent.putExtra("doctor_ID", ((MyContacts) sadapter.getItem(position))
							.getUserid());
					intent.putExtra("friendImagepath", ((MyContacts) sadapter.getItem(position))
							.getImageUrl());
					startActivityForResult(intent, SEREQUSET);
				}else if("2".equals(qtype)){
					checkposition=position;
					Intent intent=new Intent(ContactsActivity.this,
							FriendInfoActivity.class);
					intent.putExtra("name", ((MyContacts) sadapter.getItem(position))
							.getUsername());
					intent.putExtra("userid", ((MyContacts) sadapter.getItem(position))
							.getUserid());
					intent.putExtra("friendImagepath", ((MyContacts) sadapter.getItem(position))
							.getImageUrl());
					startActivityForResult(intent, SFREQUSET);
				}
			}

		});
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				keyWord = mEditText.getText().toString();
				if(TextUtils.isEmpty(keyWord)){
					Toast.makeText(ContactsActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
				}else{
				getSearchFriendList();
				}
				
			}

			
		});
		tvGoToAddFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ContactsActivity.this,AddFriendActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * 处理联系人过滤条件
	 */
	public void getSearchFriendList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "selectFriend");
		params.put("Phone", phoneNumb);
		params.put("keyWord", keyWord);
		new CustomInitTask<MyContacts>(MyContacts.class, mDialog,"md5") {
			public void init(List<MyContacts> list1) {
				if (list1==null||list1.size()<=0) {
					Toast.makeText(ContactsActivity.this, "没有您要找的人", Toast.LENGTH_SHORT).show();
				}else{
					llcontacts.removeAllViews();
					llcontacts.addView(view);
					slist=list1;
					for (MyContacts myContacts : slist) {
						if(!"".equals(myContacts)&&myContacts!=null){
						String userid = myContacts.getUserid();
						if(!"".equals(userid)&&userid!=null){
						try{
							myContacts.setUnReadMessage(eMChatManager.getConversation(userid.toLowerCase()).getUnreadMsgCount());
						}catch(Exception e){
							
						}
						}
					 }
					}
					sadapter = new MyContactAdapterNew(slist,
							ContactsActivity.this, "slist", ContactsActivity.this);
					searchListView.setAdapter(sadapter);
				}
			}
		}.execute(UrlConstant.pcenter,
				"PCInfo", GsonTools.getMapJson(params));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(data!=null&&!"".equals(data)){
				String result = data.getStringExtra("result");
				data.getIntExtra("position", -1);
				switch (requestCode) {
				case FREQUSET:
					if("True".equals(result)){
						flist.remove(checkposition);
						fadapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(friendList);
					}
					break;
				case EREQUSET:
					if("True".equals(result)){
						elist.remove(checkposition);
						eadapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(expertList);
					}
					break;
				case SFREQUSET:
					if("True".equals(result)){
						slist.remove(checkposition);
						sadapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(searchListView);
					}
					break;
				case SEREQUSET:
					if("True".equals(result)){
						slist.remove(checkposition);
						sadapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(searchListView);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 解决ListView和scrollview的冲突
	 * 
	 * @param listView
	 */
	@SuppressWarnings("deprecation")
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void addorletter(View view) {
		CategoryEntity tag = (CategoryEntity) view.getTag();
		String flag = tag.getFlag();
		int position = tag.getPosition();
		String userId = null; 
		int type=0;
		MyContacts contact = null;
		if("elist".equals(flag)){
			contact = elist.get(position);
			userId = contact.getUserid(); 
			type=11;
		}else if("dlist".equals(flag)){
			contact = dlist.get(position);
			userId = contact.getUserid(); 
			type=22;
		}else if("flist".equals(flag)){
			contact = flist.get(position);
			userId =contact.getUserid().toLowerCase();//转换为小写
			type=33;
		}else if("slist".equals(flag)){
			contact = slist.get(position);
			String qtype = contact.getQtype();
			if("2".equals(qtype)){
				userId =contact.getUserid().toLowerCase();//转换为小写
			}else{
				userId =contact.getUserid();
			}
			type=44;
		}
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("contact", contact);
		intent.putExtras(bundle);
		intent.putExtra("position", position);
		String name = contact.getUsername();
		String friendImagepath = contact.getImageUrl();
		// 将好友的id传过去
		intent.putExtra("userId", userId);
		intent.putExtra("name", name);
		intent.putExtra("friendImagepath", friendImagepath);
		
		startActivityForResult(intent, type);
		
	}

	@Override
	public void callback() {
		MyLogger.d("contacts", "notificationCallBack--回调");
		refushUnread(eadapter,elist);
		refushUnread(fadapter,flist);
		refushUnread(dadapter, dlist);
		refushUnread(sadapter, slist);
	}

}
