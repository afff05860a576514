/*
 * Runs the blood pressure and blood sugar screen, which has three modes: a local entry card, a
 * trend page in an embedded browser, and a list page in a second embedded browser. Two int fields
 * hold the state that every click handler reads: the selected measure (pressure or sugar) and the
 * selected mode. Each browser page is loaded from a URL that carries the stored phone number, a
 * timestamp, the archives code and a signature built from them, and the user is sent to login when
 * no phone is stored. Readings typed on child screens come back through onActivityResult, which
 * fills the entry cards and moves marker images along the level bars. A single wait dialog,
 * created in init, is shown and hidden by the browser client for every page load, so init must run
 * before any page loads.
 */
package vellania.health.activity.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.activity.login.LoginActivity;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * The activity handles its own tab and header clicks through onClick, while ImageOnClick handles
 * the buttons inside the inflated entry cards.
 */
public class MeasureCenterActivity extends Activity implements View.OnClickListener {
	private TableRow mBloodPressure,mBloodSugar;
	private ImageView mBtnLeft,mPressurePhoto,mPressureWrite,mSugarPhoto,mSugarWrite,mPressureMark,mPressureCursor,mPulseMark,mPulseCursor,mSugarMark,mSugarCursor;
	private TextView mMeasureTitle, mCollection,mTrend, mTable, mTextPressure,mTextSugar,mPressureDate,mSugarDate,mSugarTime,mSugarNum,
					 mHighPressure,mLowPressure,mHeartbeat,mPressureFasting,mPressureNoFasting,mSugarFasting,mSugarNoFasting,mPressureSuggest,mSugarSuggest;
	private Button mPressureSummary,mSugarSummary;
	private WebView mWebView,mTrendWeb;
	private LinearLayout mLayout;
	/**
	 * These are the three inflated cards (pressure entry, sugar entry, trend) that findView adds
	 * to mLayout.
	 */
	private View mViewPressure,mViewSugar,mViewTrend;
	/**
	 * Used both as the request code when the entry screens are started and as the result code that
	 * onActivityResult compares against, so the pressure screen must finish with 1000 for its
	 * reading to show here.
	 */
	private int PRESSURE_NUM = 1000;
	private int SUGAR_NUM = 1001;
	/**
	 * Selected measure: 0 means blood pressure and 1 means blood sugar. It starts at 0 to match
	 * the pressure tab that findView highlights.
	 */
	private int PRESSURE_SUGAR = 0;
	/**
	 * Selected mode: 0 means the entry card, 1 means the trend page and 2 means the list page. The
	 * bloodPressure and bloodSugar clicks read it to decide which view to show for the newly
	 * chosen measure.
	 */
	private int TABLETYPE = 0;
	private int NUMBER = 0;
	private WaitDialog mDialog;
	private String mPhotoPath = "";
	/**
	 * The photo branch of onActivityResult reads this value: 1 opens the pressure entry screen and
	 * 2 opens the sugar entry screen. No value here matches either case, so that switch does
	 * nothing.
	 */
	private int PHOTO_NUMBER = 0; 
	SharedPreferencesUtil spUtil;
	/**
	 * An empty string means no logged-in user, and every page-loading branch checks for that
	 * before building a URL.
	 */
	String phonenumb = "";
	/**
	 * Read once, when the activity object is created. Unlike phonenumb, it is not read again in
	 * onResume.
	 */
	private String archivesCode = SharedPreferencesUtil.getInstance(
			MeasureCenterActivity.this).getArchivesCode();
	TextView tv_refush;
	/**
	 * The final range limits are assigned in the constructor: pressure 90 to 180, pulse 60 to 100
	 * and sugar 11 to 330.
	 */
	final int mPressureMin;
	final int mPressureMax;
	final int mPulseMin;
	final int mPulseMax;
	final int mSugarMin;
	final int mSugarMax;

	/**
	 * The constructor only fixes the six final limits. Everything that needs a view or a context
	 * is done in onCreate.
	 */
	public MeasureCenterActivity() {
		mPressureMin = 90;
		mPressureMax = 180;
		mPulseMin = 60;
		mPulseMax = 100;
		mSugarMin = 11;
		mSugarMax = 330;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_center);
		ActivityControlUtils.getInstance().addActivity(this);
		spUtil=SharedPreferencesUtil.getInstance(MeasureCenterActivity.this);
		phonenumb = spUtil.getPhone();
		// The order matters. findView must create the views before setListener attaches to them,
		// and init sets the date labels on views that findView created.
		findView();
		setListener();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the phone here means that after LoginActivity returns, a tap on trend, list
		// or refresh sees the newly stored number instead of the empty one.
		phonenumb = spUtil.getPhone();
	}
	/**
	 * These flags are cleared by MyWebViewClient when an SSL error occurs.
	 */
	boolean isTrend=false,isTable=false;
	/**
	 * 初始化控件
	 */
	private void findView() {
		tv_refush=(TextView)findViewById(R.id.tv_refush);
		mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
		mMeasureTitle = (TextView) findViewById(R.id.measureTitle);
		mCollection = (TextView) findViewById(R.id.collection);
		// The starting state is the entry mode with the pressure tab highlighted, matching the
		// initial values of TABLETYPE and PRESSURE_SUGAR. The refresh control stays hidden because
		// entry mode has no web page.
		mCollection.setBackgroundColor(getResources().getColor(R.color.measure_yellow));
		tv_refush.setVisibility(View.INVISIBLE);
		mTrend = (TextView) findViewById(R.id.trend);
		mTable = (TextView) findViewById(R.id.table);
		
		mBloodPressure=(TableRow)findViewById(R.id.bloodPressure);
		mBloodPressure.setBackground(getResources().getDrawable(R.drawable.xiaya_true));
		mTextPressure=(TextView)findViewById(R.id.textPressure);
		mBloodSugar=(TableRow)findViewById(R.id.bloodSugar);
		mTextSugar=(TextView)findViewById(R.id.textSugar);
		
		// mLayout holds the three inflated cards. mWebView lies outside it, so list mode hides the
		// whole of mLayout and shows mWebView instead.
		mLayout=(LinearLayout)findViewById(R.id.layout);
		//血压测量view
		mViewPressure = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_collection_pressure, null);
		mPressurePhoto=(ImageView)mViewPressure.findViewById(R.id.pressurePhoto);
		mPressureWrite=(ImageView)mViewPressure.findViewById(R.id.pressureWrite);
		mPressureDate=(TextView)mViewPressure.findViewById(R.id.pressureDate);
		mHighPressure=(TextView)mViewPressure.findViewById(R.id.highPressure);
		mLowPressure=(TextView)mViewPressure.findViewById(R.id.lowPressure);
		mHeartbeat=(TextView)mViewPressure.findViewById(R.id.heartbeat);
		mPressureFasting=(TextView)mViewPressure.findViewById(R.id.pressureFasting);
		mPressureNoFasting=(TextView)mViewPressure.findViewById(R.id.pressureNoFasting);
		mPressureMark=(ImageView) mViewPressure.findViewById(R.id.pressureMark);
		mPressureCursor=(ImageView) mViewPressure.findViewById(R.id.pressureCursor);
		mPulseMark=(ImageView)mViewPressure.findViewById(R.id.pulseMark);
		mPulseCursor=(ImageView)mViewPressure.findViewById(R.id.pulseCursor);
		mPressureSuggest=(TextView)mViewPressure.findViewById(R.id.pressureSuggest);
		mPressureSummary=(Button)mViewPressure.findViewById(R.id.pressureSummary);
		//血糖测量view
		mViewSugar = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_collection_sugar, null);
		mSugarPhoto=(ImageView)mViewSugar.findViewById(R.id.sugarPhoto);
		mSugarWrite=(ImageView)mViewSugar.findViewById(R.id.sugarWrite);
		mSugarSummary=(Button)mViewSugar.findViewById(R.id.sugarSummary);
		mSugarDate=(TextView)mViewSugar.findViewById(R.id.sugarDate);
		mSugarTime=(TextView)mViewSugar.findViewById(R.id.sugarTime);
		mSugarNum=(TextView)mViewSugar.findViewById(R.id.sugarNum);
		mSugarFasting=(TextView)mViewSugar.findViewById(R.id.sugarFasting);
		mSugarNoFasting=(TextView)mViewSugar.findViewById(R.id.sugarNoFasting);
		mSugarMark=(ImageView)mViewSugar.findViewById(R.id.sugarMark);
		mSugarCursor=(ImageView)mViewSugar.findViewById(R.id.sugarCursor);
		mSugarSuggest=(TextView)mViewSugar.findViewById(R.id.sugarSuggest);
		//趋势view
		mViewTrend = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_collection_trend, null);
		mTrendWeb = (WebView) mViewTrend.findViewById(R.id.trendWeb);
		// The trend page needs JavaScript and has zoom turned off.
		mTrendWeb.getSettings().setJavaScriptEnabled(true);   
		mTrendWeb.getSettings().setBuiltInZoomControls(false);
		mTrendWeb.getSettings().setSupportZoom(false);          
		mTrendWeb.getSettings().setDisplayZoomControls(false);  
		mTrendWeb.getSettings().setUseWideViewPort(false);
		// When online, the cache and history are cleared and the default cache mode is used, so
		// the trend page is fetched fresh. When offline, cached content is used if it is present.
		if (NetworkInfoUtils.getInfo(MeasureCenterActivity.this)) {
			mTrendWeb.clearCache(true); 
			mTrendWeb.clearHistory();                   
			mTrendWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
		} else {
			mTrendWeb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// This later call overrides the setUseWideViewPort(false) a few lines above, so the trend
		// browser ends up with a wide viewport.
		mTrendWeb.getSettings().setUseWideViewPort(true);
		mTrendWeb.getSettings().setLoadWithOverviewMode(true);
		//血压血糖列表
		mWebView = (WebView) findViewById(R.id.m_webview);
		// The list browser gets the same zoom, viewport, JavaScript and cache settings as the
		// trend browser.
		mWebView.getSettings().setBuiltInZoomControls(false);			
		mWebView.getSettings().setSupportZoom(false);					
		mWebView.getSettings().setUseWideViewPort(true);				
		mWebView.getSettings().setLoadWithOverviewMode(true);			
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A client is attached here so that loads show the wait dialog. The click handlers attach
		// a fresh client each time they load a page.
		mWebView.setWebViewClient(new MyWebViewClient(mWebView));
		if (NetworkInfoUtils.getInfo(MeasureCenterActivity.this)) {
			mWebView.clearCache(true);
			mWebView.clearHistory();
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
		} else {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	
		// All three cards are added once, and switching between them only changes their
		// visibility. Only the pressure card starts visible.
		mLayout.addView(mViewPressure);
		mLayout.addView(mViewSugar);
		mLayout.addView(mViewTrend);
		mViewSugar.setVisibility(View.GONE);
		mViewTrend.setVisibility(View.GONE);
		mWebView.setVisibility(View.GONE);
		mLayout.setVisibility(View.VISIBLE);
	}

	/** 设置监听 */
	private void setListener() {
		// Tabs, the back button and the refresh control go to this activity's onClick. The buttons
		// inside the cards go to ImageOnClick.
		mBtnLeft.setOnClickListener(this);
		mCollection.setOnClickListener(this);
		mTrend.setOnClickListener(this);
		mTable.setOnClickListener(this);
		tv_refush.setOnClickListener(this);
		mBloodPressure.setOnClickListener(this);
		
		// A new ImageOnClick is created for each button. The listener keeps no state, so the
		// separate instances behave the same.
		mPressurePhoto.setOnClickListener(new ImageOnClick());
		mPressureWrite.setOnClickListener(new ImageOnClick());
		mPressureSummary.setOnClickListener(new ImageOnClick());
		
		mBloodSugar.setOnClickListener(this);
		mSugarPhoto.setOnClickListener(new ImageOnClick());
		mSugarWrite.setOnClickListener(new ImageOnClick());
		mSugarSummary.setOnClickListener(new ImageOnClick());
	}

	private void init() {
		// This dialog is shared by MyWebViewClient and InitThread. It must exist before the first
		// page load or their show and dismiss calls would have nothing to act on.
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		// Both entry cards show the current time until a reading comes back and replaces it.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		mPressureDate.setText(format.format(new Date()));
		mSugarDate.setText(format.format(new Date()));
	}
	
	@Override
	public void onClick(View v) {
		// Handles both dimensions of the screen state. Measure tabs change PRESSURE_SUGAR and keep
		// the mode, while mode tabs change TABLETYPE and keep the measure.
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.bloodPressure:
			// This runs only when the measure actually changes, so tapping the already selected
			// pressure tab does nothing.
			if(PRESSURE_SUGAR!=0){
				PRESSURE_SUGAR=0;
				NUMBER=0;
				mBloodPressure.setBackground(getResources().getDrawable(R.drawable.xiaya_true));
				mBloodSugar.setBackground(getResources().getDrawable(R.drawable.xieya_fase));
				
				// The current mode decides what the newly selected pressure measure shows: 0 shows
				// the entry card, 1 shows the trend page and 2 shows the list page.
				switch(TABLETYPE){
				case 0:
					mViewPressure.setVisibility(View.VISIBLE);
					mViewSugar.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
					mLayout.setVisibility(View.VISIBLE);
					mViewTrend.setVisibility(View.GONE);
					mTrendWeb.setVisibility(View.GONE);
					mMeasureTitle.setText("血压测量");
					break;
				case 1:
					// A signed page is loaded only when a phone number is stored. Otherwise
					// LoginActivity opens, and PRESSURE_SUGAR has already changed, so the pressure
					// tab stays selected.
					if (!"".equals(phonenumb)) {
						mViewPressure.setVisibility(View.GONE);
						mViewSugar.setVisibility(View.GONE);
						mViewTrend.setVisibility(View.VISIBLE);
						mWebView.setVisibility(View.GONE);
						mLayout.setVisibility(View.VISIBLE);
						mTrendWeb.setVisibility(View.VISIBLE);
						// The signature input joins the archives code, the timestamp, the key
						// string and the phone number in that order. The result goes through Paixu
						// and then md5Capital. Because the timestamp is new on each call, every
						// load carries a new signature.
						String timestamp = HttpGetPost.getTimeStame();
						String keyName = "YOUR_SIGNING_KEY";
						String password = archivesCode + timestamp + keyName + phonenumb;
						// The phone number is appended directly after the base constant and the
						// other values follow as query parameters, so the constant is expected to
						// end where the phone value belongs.
						mTrendWeb.loadUrl(UrlConstant.getBloodPressHtml
										+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
										+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
						Log.e("MeasureUrl", "加密html：" + UrlConstant.getBloodPressHtml
								+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
								+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
						// The title text set here acts as a mode key: resushwebView compares the
						// title against these exact strings to choose which page to reload.
						mTrendWeb.setWebViewClient(new MyWebViewClient(mTrendWeb));
						mMeasureTitle.setText("血压趋势");
					} else {
						Intent login = new Intent(MeasureCenterActivity.this,
								LoginActivity.class);
						startActivity(login);
					}
					break;
				case 2:
					if (!"".equals(phonenumb)) {
						mViewPressure.setVisibility(View.GONE);
						mViewSugar.setVisibility(View.GONE);
						mViewTrend.setVisibility(View.GONE);
						mWebView.setVisibility(View.VISIBLE);
						mLayout.setVisibility(View.GONE);
						mTrendWeb.setVisibility(View.GONE);
						String timestamp = HttpGetPost.getTimeStame();
						String keyName = "YOUR_SIGNING_KEY";
						String password = archivesCode + timestamp + keyName + phonenumb;
						mWebView.getSettings().setJavaScriptEnabled(true); 
						mWebView.loadUrl(UrlConstant.getPressureHtml
										+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
										+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
						Log.e("MeasureUrl", "加密html：" + UrlConstant.getPressureHtml
								+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
								+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
						mWebView.setWebViewClient(new MyWebViewClient(mWebView));
						mMeasureTitle.setText("血压列表");
					} else {
						Intent login = new Intent(MeasureCenterActivity.this,
								LoginActivity.class);
						startActivity(login);
					}
					break;
				}
			}
			break;
		case R.id.bloodSugar:
			// This mirrors the pressure branch for sugar. It runs only when switching from
			// pressure, then rebuilds the view for the current mode.
			if(PRESSURE_SUGAR!=1){
				PRESSURE_SUGAR=1;
				NUMBER=1;
				mBloodPressure.setBackground(getResources().getDrawable(R.drawable.xieya_fase));
				mBloodSugar.setBackground(getResources().getDrawable(R.drawable.xiaya_true));
				
				// The same three modes apply, using the sugar card, the sugar trend page and the
				// sugar list page.
				switch(TABLETYPE){
				case 0:
					mViewPressure.setVisibility(View.GONE);
					mViewSugar.setVisibility(View.VISIBLE);
					mViewTrend.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
					mLayout.setVisibility(View.VISIBLE);
					mTrendWeb.setVisibility(View.GONE);
					mMeasureTitle.setText("血糖测量");
					break;
				case 1:
					if (!"".equals(phonenumb)) {
						mViewPressure.setVisibility(View.GONE);
						mViewSugar.setVisibility(View.GONE);
						mViewTrend.setVisibility(View.VISIBLE);
						mWebView.setVisibility(View.GONE);
						mLayout.setVisibility(View.VISIBLE);
						mTrendWeb.setVisibility(View.VISIBLE);
						mMeasureTitle.setText("血糖趋势");
						String timestamp = HttpGetPost.getTimeStame();
						String keyName = "YOUR_SIGNING_KEY";
						String password = archivesCode + timestamp + keyName + phonenumb;
						mTrendWeb.loadUrl(UrlConstant.getBloodSugarHtml
										+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
										+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
						Log.e("MeasureUrl", "加密html：" + UrlConstant.getBloodSugarHtml
								+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
								+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
						mTrendWeb.setWebViewClient(new MyWebViewClient(mTrendWeb));
					} else {
						Intent login = new Intent(MeasureCenterActivity.this,
								LoginActivity.class);
						startActivity(login);
					}
					break;
				case 2:
					if (!"".equals(phonenumb)) {
						mViewPressure.setVisibility(View.GONE);
						mViewSugar.setVisibility(View.GONE);
						mViewTrend.setVisibility(View.GONE);
						mWebView.setVisibility(View.VISIBLE);
						mLayout.setVisibility(View.GONE);
						mTrendWeb.setVisibility(View.GONE);
						mMeasureTitle.setText("血糖列表");
						String timestamp = HttpGetPost.getTimeStame();
						String keyName = "YOUR_SIGNING_KEY";
						String password = archivesCode + timestamp + keyName + phonenumb;
						mWebView.loadUrl(UrlConstant.getSugarHtml
										+ phonenumb + "&signature=" + HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
										+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
						Log.e("MeasureUrl", "加密html：" + UrlConstant.getSugarHtml
								+ phonenumb + "&signature=" + HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
								+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
						mWebView.setWebViewClient(new MyWebViewClient(mWebView));
					} else {
						Intent login = new Intent(MeasureCenterActivity.this,
								LoginActivity.class);
						startActivity(login);
					}
					break;
				}
			}
			break;
		case R.id.collection:
			// Entry mode needs no network or login. It only swaps in the card for the current
			// measure, restores the tab colours and hides the refresh control.
			if(TABLETYPE != 0) {
				TABLETYPE = 0;
				if(PRESSURE_SUGAR==0){
					mViewPressure.setVisibility(View.VISIBLE);
					mViewSugar.setVisibility(View.GONE);
					mViewTrend.setVisibility(View.GONE);
					mTrendWeb.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
					mLayout.setVisibility(View.VISIBLE);
					mMeasureTitle.setText("血压测量");
				}else{
					mViewPressure.setVisibility(View.GONE);
					mViewSugar.setVisibility(View.VISIBLE);
					mViewTrend.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
					mLayout.setVisibility(View.VISIBLE);
					mTrendWeb.setVisibility(View.GONE);
					mMeasureTitle.setText("血糖测量");
				}
				mCollection.setBackgroundColor(getResources().getColor(R.color.measure_yellow));
				tv_refush.setVisibility(View.INVISIBLE);
				mTrend.setBackgroundColor(getResources().getColor(R.color.measure_blue));
				mTable.setBackgroundColor(getResources().getColor(R.color.measure_blue));
			}
			break;
		case R.id.trend:
			// There is no "already selected" check here, so every tap on trend reloads the page
			// with a new timestamp and signature.
			TABLETYPE=1;
			if(PRESSURE_SUGAR==0){
				if (!"".equals(phonenumb)) {
					String timestamp = HttpGetPost.getTimeStame();
					String keyName = "YOUR_SIGNING_KEY";
					String password = archivesCode + timestamp + keyName + phonenumb;
					mTrendWeb.loadUrl(UrlConstant.getBloodPressHtml
									+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
									+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
					Log.e("MeasureUrl", "加密html：" + UrlConstant.getBloodPressHtml
							+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
							+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
					mTrendWeb.setWebViewClient(new MyWebViewClient(mTrendWeb));
					mMeasureTitle.setText("血压趋势");
				} else {
					Intent login = new Intent(MeasureCenterActivity.this,
							LoginActivity.class);
					startActivity(login);
				}
			}else{
				if (!"".equals(phonenumb)) {
					String timestamp = HttpGetPost.getTimeStame();
					String keyName = "YOUR_SIGNING_KEY";
					String password = archivesCode + timestamp + keyName + phonenumb;
					mTrendWeb.loadUrl(UrlConstant.getBloodSugarHtml
									+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
									+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
					Log.e("MeasureUrl", "加密html：" + UrlConstant.getBloodSugarHtml
							+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
							+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
					mTrendWeb.setWebViewClient(new MyWebViewClient(mTrendWeb));
					mMeasureTitle.setText("血糖趋势");
				} else {
					Intent login = new Intent(MeasureCenterActivity.this,
							LoginActivity.class);
					startActivity(login);
				}
				
			}
			
			
			// These lines run even when the login screen was opened. The mode stays as trend and
			// the trend view is shown, but no new page is loaded.
			mCollection.setBackgroundColor(getResources().getColor(R.color.measure_blue));
			tv_refush.setVisibility(View.VISIBLE);
			mTrend.setBackgroundColor(getResources().getColor(R.color.measure_yellow));
			mTable.setBackgroundColor(getResources().getColor(R.color.measure_blue));
			mViewPressure.setVisibility(View.GONE);
			mViewSugar.setVisibility(View.GONE);
			mViewTrend.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			mLayout.setVisibility(View.VISIBLE);
			mTrendWeb.setVisibility(View.VISIBLE);
			break;
		case R.id.table:
			// Same as trend, but the list URL for the current measure is loaded into mWebView, and
			// mLayout is hidden so the list browser fills the space.
			TABLETYPE=2;
			if(PRESSURE_SUGAR==0){
				if (!"".equals(phonenumb)) {
					String timestamp = HttpGetPost.getTimeStame();
					String keyName = "YOUR_SIGNING_KEY";
					String password = archivesCode + timestamp + keyName + phonenumb;
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.loadUrl(UrlConstant.getPressureHtml
									+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
									+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
					Log.e("MeasureUrl", "加密html：" + UrlConstant.getPressureHtml
							+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
							+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
					mWebView.setWebViewClient(new MyWebViewClient(mWebView));
					mMeasureTitle.setText("血压列表");
				} else {
					Intent login = new Intent(MeasureCenterActivity.this,
							LoginActivity.class);
					startActivity(login);
				}
			}else{
				if (!"".equals(phonenumb)) {
					String timestamp = HttpGetPost.getTimeStame();
					String keyName = "YOUR_SIGNING_KEY";
					String password = archivesCode + timestamp + keyName + phonenumb;
					mWebView.loadUrl(UrlConstant.getSugarHtml
									+ phonenumb + "&signature=" + HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
									+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
					Log.e("MeasureUrl", "加密html：" + UrlConstant.getSugarHtml
							+ phonenumb + "&signature=" + HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
							+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
					mWebView.setWebViewClient(new MyWebViewClient(mWebView));
					mMeasureTitle.setText("血糖列表");
				} else {
					Intent login = new Intent(MeasureCenterActivity.this,
							LoginActivity.class);
					startActivity(login);
				}
			}
			
			
			mCollection.setBackgroundColor(getResources().getColor(R.color.measure_blue));
			tv_refush.setVisibility(View.VISIBLE);
			mTrend.setBackgroundColor(getResources().getColor(R.color.measure_blue));
			mTable.setBackgroundColor(getResources().getColor(R.color.measure_yellow));
			mViewPressure.setVisibility(View.GONE);
			mViewSugar.setVisibility(View.GONE);
			mViewTrend.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mLayout.setVisibility(View.GONE);
			mTrendWeb.setVisibility(View.GONE);
			break;
		// Refresh also requires a login. resushwebView then reloads whichever page the current
		// title names.
		case R.id.tv_refush:
			if (!"".equals(phonenumb)) {
				resushwebView();
			} else {
				Intent login = new Intent(MeasureCenterActivity.this,
						LoginActivity.class);
				startActivity(login);
			}
			break;
		}
	}
	 /**
	  * This client is shared by both browsers. vMiew is the browser that gets hidden when an SSL
	  * error occurs.
	  */
	 private class MyWebViewClient extends WebViewClient {
		 WebView vMiew;
		 public  MyWebViewClient(WebView vMiew) {
			this.vMiew=vMiew;
		}
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {                            
	            // The page is disabled while it loads, so taps cannot reach a half-loaded page.
	            // onPageFinished enables it again and dismisses the dialog.
	            mDialog.show();
	            view.setEnabled(false);
	            super.onPageStarted(view, url, favicon);
	        }
	        @Override
	        public void onPageFinished(WebView view, String url) {  
	            mDialog.dismiss();
	            view.setEnabled(true);
	        }
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// Returning true after loading the URL in the same view keeps link navigation
	        	// inside this browser rather than handing it to another app.
	        	view.loadUrl(url);
	            return true;
	        }
	        @Override
    	    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    	        // Each resource request is checked with DStringTools.isContains. A URL that fails
    	        // the check gets an empty response with a null body, so its content is not loaded.
    	        // Returning null lets the browser fetch the URL normally.
    	        if (!DStringTools.isContains(url)) {
    	        	MyLogger.d("UrlFilter", "url不包含" + url);
    	        	return new WebResourceResponse(null, null, null);
    	        } else {
    	        	MyLogger.d("UrlFilterPass", "包含" + url);
    	            return null;
    	        }
    	    }
	        @Override
	    	public void onReceivedSslError(WebView view, SslErrorHandler handler,
	    			SslError error) {
	    		// The base implementation cancels the load. The browser is then hidden, which
	    		// leaves an empty area until another mode is chosen.
	    		super.onReceivedSslError(view, handler, error);
	    		isTrend=false;
	    		isTable=false;
	    		vMiew.setVisibility(View.GONE);
	    	}
	    }
	 /**
	  * Branches on resultCode rather than requestCode. A cancelled result is ignored, RESULT_OK is
	  * treated as a camera photo, and 1000 or 1001 is treated as a pressure or sugar reading.
	  */
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	         // 判断是否从拍照界面返回
	         if (resultCode == Activity.RESULT_CANCELED) {
	             return;  
	         } else if (resultCode == Activity.RESULT_OK) {  
	              // The photo is written under /sdcard, so nothing is saved when external storage
	              // is not mounted.
	              String sdStatus = Environment.getExternalStorageState(); 
	              if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  
	                  MyLogger.i("TestFile", "SD card is not avaiable/writeable right now."); 
	                  return;  
	              }  
	              //拿到拍照获取到的图片值
	              if (data != null) {
		              Bundle bundle = data.getExtras();  
		              // The camera returns its image in the "data" extra of the result intent.
		              Bitmap bitmap = (Bitmap) bundle.get("data");//获取相机返回的数据，并转换为Bitmap图片格式
		              FileOutputStream b = null;  
		              File path = new File("/sdcard/health/");  
		              if (!path.exists()) {  
		                  path.mkdirs();  
		              }  
	
		              // A random UUID names each file, so photos never overwrite each other. For
		              // example, the path becomes /sdcard/health/ followed by the UUID and ".jpg".
		              UUID uuid = UUID.randomUUID();	//随机取一个UUID作为文件名
		              String uid = uuid.toString();
		              String photoPath = "/sdcard/health/" + uid + ".jpg";
		              try {  
		                  b = new FileOutputStream(photoPath);  
		                  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件  
		              } catch (FileNotFoundException e) {  
		                  e.printStackTrace();  
		                  return;
		              } finally {  
		                  try {  
		                      if (b != null) {
		                          b.flush();  
		                          b.close();  
		                      }
		                  } catch (IOException e) {  
		                     e.printStackTrace();  
		                  }  
		              }
		              // After saving, the entry screen for the pressure or sugar measure can be
		              // opened, depending on PHOTO_NUMBER. The toast then shows the saved path.
		              if (bundle != null) {  
		                  switch (PHOTO_NUMBER) {
		                  case 1:
		                	  Intent intent1 = new Intent(MeasureCenterActivity.this,
										BloodPressActivity.class);
							  startActivity(intent1);
		                	  break;
		                  case 2:
		                	  Intent intent2 = new Intent(MeasureCenterActivity.this,
										BloodSugarActivity.class);
							  startActivity(intent2);
		                	  break;
		                  }
		                  Toast.makeText(this, "图片存储路径=" + photoPath, Toast.LENGTH_SHORT).show();
		              }
	              }
	
	         } else if(resultCode==PRESSURE_NUM){
	        	 	//血压
	        		mPulseMark.setVisibility(View.VISIBLE);
	     			// Pressure result. The child screen's extras fill the date, the systolic and
	     			// diastolic values, the heart rate and the advice text, and the markers are
	     			// made visible so they can be positioned.
	     			mPressureMark.setVisibility(View.VISIBLE);
	     			mPressureDate.setText(data.getStringExtra("DatePressure"));
	     			mHighPressure.setText(data.getStringExtra("HighPressure"));
	     			mLowPressure.setText(data.getStringExtra("LowPressure"));
	     			mHeartbeat.setText(data.getStringExtra("Heartbeat"));
	     			// BloodLevel must be a decimal integer string. A missing or non-numeric extra
	     			// throws a NumberFormatException here.
	     			final int number = Integer.valueOf(data.getStringExtra("BloodLevel"));
	     			MyLogger.d("MeasureLevel", "血压--number:" + number);
	     			mPressureSuggest.setText(data.getStringExtra("Advice"));
	     			 
	     			// The pressure bar is split into six equal segments, and BloodLevel picks
	     			// which segment the marker sits over.
	     			final int left = mPressureCursor.getLeft();
	     			final int perWidth = mPressureCursor.getWidth() / 6;
					 // Positioning is delayed by 500 ms. By then the newly visible marker has been
					 // laid out, so its getWidth value is usable.
					 new Handler().postDelayed(new Runnable() {  
		                    @Override  
		                    public void run() {  
		                    	// This centres the marker on segment number. For example, with
		                    	// left 20, bar width 600 (perWidth 100), level 2 and marker width
		                    	// 40, the marker spans 250 to 290, centred at 270, which is the
		                    	// middle of the segment from 220 to 320.
		                    	mPressureMark.layout(left + number * perWidth + perWidth / 2 - mPressureMark.getWidth() / 2, 
										mPressureMark.getTop(), left + number * perWidth + perWidth / 2 + mPressureMark.getWidth() - mPressureMark.getWidth() / 2, 
										mPressureMark.getBottom());
										mPressureMark.postInvalidate();
										
		                    }
		               }, 500);
					 //脉率
					 final int pulseWidth = mPulseCursor.getWidth() / 3;
		     		// The pulse bar has three segments, and HeartRateevel picks one using the same
		     		// centring formula. The offset comes from the pressure cursor's left edge.
		     		final int heartLevel = Integer.valueOf(data.getStringExtra("HeartRateevel"));
		     		MyLogger.d("MeasureLevel", "血糖--heartLevel:" + heartLevel);
		     		 new Handler().postDelayed(new Runnable() {  
			                    @Override  
			                    public void run() {  
			                    	// For example, with left 20, pulse bar width 300 (pulseWidth
			                    	// 100), level 1 and marker width 40, the marker spans 150 to
			                    	// 190.
			                    	mPulseMark.layout(left + heartLevel * pulseWidth + pulseWidth / 2 - mPulseMark.getWidth() / 2, 
				     								mPulseMark.getTop(), left + heartLevel * pulseWidth + pulseWidth / 2 + mPulseMark.getWidth() - mPulseMark.getWidth() / 2, 
				     								mPulseMark.getBottom());
			     									mPulseMark.postInvalidate();
			     									
			                    }
			               }, 500);
	         }else if(resultCode==SUGAR_NUM){
	        	 	// Sugar result, which works the same way as the pressure branch but with one
	        	 	// marker and a bar split into four segments by SugarLevel.
	        	 	final int left = mSugarCursor.getLeft();
	        	 	//血糖
	        	 	mSugarMark.setVisibility(View.VISIBLE);
	     			mSugarDate.setText(data.getStringExtra("SugarDate"));
	     			mSugarTime.setText(data.getStringExtra("SugarTime"));
	     			mSugarNum.setText(data.getStringExtra("SugarValues"));
	     			final int number = Integer.valueOf(data.getStringExtra("SugarLevel"));
	     			mSugarSuggest.setText(data.getStringExtra("Advice"));
	     			// For example, with bar width 400 (segment 100), left 20, level 3 and marker
	     			// width 40, the marker spans 350 to 390.
	     			final int sugarWidth = mSugarCursor.getWidth() / 4;
	     			 new Handler().postDelayed(new Runnable() {  
		                    @Override  
		                    public void run() {  
			                    	mSugarMark.layout(left + number * sugarWidth + sugarWidth / 2 - mSugarMark.getWidth() / 2, 
											mSugarMark.getTop(), left + number * sugarWidth + sugarWidth / 2 + mSugarMark.getWidth() - mSugarMark.getWidth() / 2, 
											mSugarMark.getBottom());
	
											mSugarMark.postInvalidate();
		                    }
		               }, 500);
	         }
	     }
	  /**
	   * Handles the buttons inside the two entry cards: photo, manual entry and summary, for each
	   * measure.
	   */
	  class ImageOnClick implements View.OnClickListener {  
		  
	         @Override  
	         public void onClick(View v) {  
	             switch (v.getId()) {
	             case R.id.pressurePhoto:
	            	 // Photo capture is not offered. Only a toast is shown.
	            	 Toast.makeText(MeasureCenterActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();	            	 
	             	 break;
	             case R.id.pressureWrite:
	             	 // The manual entry screen is started for a result. Its reading returns
	             	 // through onActivityResult, keyed by result code 1000.
	             	 startActivityForResult(new Intent(MeasureCenterActivity.this, BloodPressActivity.class), PRESSURE_NUM);
	            	 break;
	             case R.id.pressureSummary:
	            	// Both summary buttons open MeasureWebView. The "Type" extra tells that screen
	            	// which measure to show.
	            	Intent intent = new Intent(MeasureCenterActivity.this, MeasureWebView.class);	            	 
	         		intent.putExtra("Type", "Cxuey");
	            	startActivity(intent);
	            	 break;
	             case R.id.sugarPhoto:
	            	 Toast.makeText(MeasureCenterActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
	             	 break;
	             case R.id.sugarWrite:
	            	 startActivityForResult(new Intent(MeasureCenterActivity.this, BloodSugarActivity.class), SUGAR_NUM);
	            	 break;
	             case R.id.sugarSummary:
	            	Intent intent2 = new Intent(MeasureCenterActivity.this, MeasureWebView.class);
	         		intent2.putExtra("Type", "Cxuet");
	            	startActivity(intent2);
	            	 break;
	             }  
	         }  
	   
	     }  
	  /**
	   * Reloads the current trend or list page with a new timestamp and signature. It picks the
	   * page by matching the header title text set in onClick.
	   */
	  private void resushwebView(){
		  // If the title is an entry title, none of the branches match and nothing reloads. The
		  // refresh control is hidden in entry mode anyway.
		  String ti=mMeasureTitle.getText().toString();
		  if("血压列表".equals(ti)){
			  String timestamp = HttpGetPost.getTimeStame();
				String keyName = "YOUR_SIGNING_KEY";
				String password = archivesCode
						+ timestamp + keyName + phonenumb;
				mWebView.loadUrl(UrlConstant.getPressureHtml
					+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
					+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
				mWebView.getSettings().setJavaScriptEnabled(true);
				Log.e("MeasureUrl", "加密html：" + UrlConstant.getPressureHtml
						+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
						+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
				mWebView.setWebViewClient(new MyWebViewClient(mWebView));
		  }else if("血糖列表".equals(ti)){
			  String timestamp = HttpGetPost.getTimeStame();
				String keyName = "YOUR_SIGNING_KEY";
				String password = archivesCode
						+ timestamp + keyName + phonenumb;
				mWebView.loadUrl(UrlConstant.getSugarHtml
					+ phonenumb + "&signature=" + HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
					+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
				Log.e("MeasureUrl", "加密html：" + UrlConstant.getSugarHtml
						+ phonenumb + "&signature=" + HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
						+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
				mWebView.setWebViewClient(new MyWebViewClient(mWebView));
		  }else if("血糖趋势".equals(ti)){
			  String timestamp = HttpGetPost.getTimeStame();
				String keyName = "YOUR_SIGNING_KEY";
				String password = archivesCode
						+ timestamp + keyName + phonenumb;
				mTrendWeb.loadUrl(UrlConstant.getBloodSugarHtml
					+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
					+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
				Log.e("MeasureUrl", "加密html：" + UrlConstant.getBloodSugarHtml
						+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
						+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
				mTrendWeb.setWebViewClient(new MyWebViewClient(mTrendWeb));
		  }else if("血压趋势".equals(ti)){
			  String timestamp = HttpGetPost.getTimeStame();
				String keyName = "YOUR_SIGNING_KEY";
				String password = archivesCode
						+ timestamp + keyName + phonenumb;
				mTrendWeb.loadUrl(UrlConstant.getBloodPressHtml
					+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
					+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
				Log.e("MeasureUrl", "加密html：" + UrlConstant.getBloodPressHtml
						+ phonenumb + "&signature="+ HttpGetPost.md5Capital(HttpGetPost.Paixu(password)) 
						+ "&timestamp=" + timestamp +"&ArchivesCode=" + archivesCode);
				mTrendWeb.setWebViewClient(new MyWebViewClient(mTrendWeb));
		  }
	  }
	  /**
	   * A background GET whose first argument is the URL. The JSON reply's "HistoricalData" object
	   * is kept in map, and the shared wait dialog covers the request.
	   */
	  public class InitThread extends AsyncTask<Object, Object, Object> {
	        Map<String, Object> map;
	        String strResult = "";
	        @Override
	        protected void onPreExecute() {
	            mDialog.show();
	        }
	        @Override
	        protected Object doInBackground(Object... con) {
	            HttpGetPost postGet = new HttpGetPost();
	            // getRequest runs off the main thread. con[0] is converted with toString, so any
	            // object whose string form is the URL works.
	            strResult = postGet.getRequest(con[0].toString());
	            if (null != strResult && !"".equals(strResult)) {
	            	// The reply is parsed only when it is non-empty. For a null or empty reply,
	            	// map stays null.
	            	map = (Map<String, Object>)GsonTools.getMapData(strResult).get("HistoricalData");
	            }
	            System.out.println(strResult);
	            // The input arguments are returned unchanged. onPostExecute only dismisses the
	            // dialog and does not use the result.
	            return con;
	        }
	        @Override
	        protected void onPostExecute(Object result) {
	            mDialog.dismiss();
	        }
	    }
}
