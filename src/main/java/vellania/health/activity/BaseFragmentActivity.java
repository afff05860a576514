package vellania.health.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 带 Fragment 的界面的基类（ManageActivity）
 */
public class BaseFragmentActivity extends FragmentActivity {
}
