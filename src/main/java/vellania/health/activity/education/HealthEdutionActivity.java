/*
 * Holds two pages in a ViewPager, HealthMessageFragment at index 0 and HealthCathedraFragment at
 * index 1, reached by tapping the two tab labels or by swiping. current records the selected
 * index. Both the tap path (onClick then setCurrent) and the swipe path (onPageSelected) apply the
 * same tab highlight and the same left or right slide animation on ivArticle. The activity
 * registers itself with ActivityControlUtils when created, and back finishes it.
 */
package vellania.health.activity.education;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.utils.ActivityControlUtils;

public class HealthEdutionActivity extends FragmentActivity implements View.OnClickListener {
    private CustomAdppter adapter;
    private ViewPager vpDemo;
    /**
     * Both fragments are built once, together with the activity; getItem returns these instances
     * by index, and the page count is the array length, 2.
     */
    private Fragment[] fs = new Fragment[]{new HealthMessageFragment(),new HealthCathedraFragment()};
    private Animation rightAnim;
    private Animation leftAnim;
    /**
     * Starts at 0 to match the pager's first page, the article tab.
     */
    private int current = 0;
    private TextView tvVideo;
    private TextView tvArticle;
    private ImageView ivArticle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_edution);
        ActivityControlUtils.getInstance().addActivity(this);
        findView();
        vpDemo = (ViewPager)findViewById(R.id.vpDemo);
        adapter=new CustomAdppter(getSupportFragmentManager());
        vpDemo.setAdapter(adapter);
        vpDemo.setOnPageChangeListener(new CustomOnPageChangeListener());
    }
    /**
     * findview 和 设置动画
     */
    private void findView() {
        ivArticle = (ImageView)findViewById(R.id.ivArticle);
        rightAnim = AnimationUtils.loadAnimation(HealthEdutionActivity.this, R.anim.right);
        leftAnim = AnimationUtils.loadAnimation(HealthEdutionActivity.this, R.anim.left);
        tvArticle = (TextView)findViewById(R.id.tvArticless);
        tvVideo = (TextView)findViewById(R.id.tvVideoss);
        tvArticle.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        
    }
   
   

    /**
     * 监听器
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tvArticless:
            // Tapping the tab that is already selected returns early, so the animation does not
            // replay.
            if(current == 0) return;
            current = 0;
            // Moving the pager also fires onPageSelected, which sets the same state, so taps and
            // swipes end with the same look.
            setCurrent(current);
            break;
        case R.id.tvVideoss:
            if(current == 1) return;
            current = 1;
            setCurrent(current);
            break;
        default:
            break;
        }
    }
    /**
     * @param current 当前选项卡
     */
    private void setCurrent(int current){
        // Only 0 and 1 are handled; any other value changes nothing.
        if(current==0){
            vpDemo.setCurrentItem(current);
            ivArticle.startAnimation(leftAnim);
            tvArticle.setBackgroundResource(R.color.center_top_light_blue);
            tvVideo.setBackgroundResource(R.color.white);
        }else if(current==1){
            vpDemo.setCurrentItem(current);
            ivArticle.startAnimation(rightAnim);
            tvVideo.setBackgroundResource(R.color.center_top_light_blue);
            tvArticle.setBackgroundResource(R.color.white);
        }
    }
    /**
     * 加载viewpager的适配器
     *
     */
    class CustomAdppter extends FragmentStatePagerAdapter{

        public CustomAdppter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fs[position];
        }

        @Override
        public int getCount() {
            return fs.length;
        }
        
    }
    
    /**
     * 接口 监听事件 滑动动画
     */
    class CustomOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {
            
            
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
           
        }
        @Override
        public void onPageSelected(int position) {
            
            
            // Swipes update current as well, so a later tab tap compares against the page actually
            // on screen.
            switch(position){
            case 0:
                current = 0;
                ivArticle.startAnimation(leftAnim);
                tvArticle.setBackgroundResource(R.color.center_top_light_blue);
                tvVideo.setBackgroundResource(R.color.white);
                break;
            case 1:
                current = 1;
                ivArticle.startAnimation(rightAnim);
                tvVideo.setBackgroundResource(R.color.center_top_light_blue);
                tvArticle.setBackgroundResource(R.color.white);
                break;
            }
        }
        
    }
    /**
     * Takes a View so it can be used as a click handler; it only finishes this activity.
     */
    public void back(View v){
        finish();
    }
}
