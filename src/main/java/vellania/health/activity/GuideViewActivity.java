/*
 * Shows the first-run guide: five full-screen images in a ViewPager, a row of dot indicators and
 * an animated image. initPics must run before initpoints, because the dot count comes from the
 * size of imagelist, and both must run before the adapter is attached. The page-change listener
 * moves the checked dot. On the last page it swaps the animation for the enter button, whose click
 * opens MainActivity, sets the IfLoad flag through SharedPreferencesStartUtil and closes the
 * guide.
 */
package vellania.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DialogTools;
import vellania.health.utils.SharedPreferencesStartUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideViewActivity extends Activity {
    ViewPager viewpager;
    LinearLayout llpoints;
    ImageView image;
    TextView mTextGoin;
    CustomAdapterP adapters;
    /**
     * Index of the currently checked dot, so onPageSelected knows which dot to uncheck; it starts
     * at 0 to match the dot that initpoints checks.
     */
    int preposition = 0;
    SharedPreferencesStartUtil spUtils = SharedPreferencesStartUtil.getInstance(this);
    int[] imags = {R.drawable.feature_guide_0, R.drawable.feature_guide_1,
            R.drawable.feature_guide_2, R.drawable.feature_guide_3,
            R.drawable.feature_guide_4};
    /**
     * One ImageView per guide image; the pager reuses these instances rather than creating new
     * ones.
     */
    List<ImageView> imagelist = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome1);
        ActivityControlUtils.getInstance().addActivity(this);
        image = (ImageView) findViewById(R.id.image);
        // The background is an animation resource, started later in onWindowFocusChanged once the
        // window can display it.
        image.setBackgroundResource(R.anim.animation_list);
        viewpager = (ViewPager) findViewById(R.id.guidePages);
        llpoints = (LinearLayout) findViewById(R.id.llPoints);
        mTextGoin = (TextView) findViewById(R.id.goin);
        // Hidden until the last page is selected.
        mTextGoin.setVisibility(View.INVISIBLE);
        mTextGoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tomain = new Intent(GuideViewActivity.this,MainActivity.class);
                startActivity(tomain);
                spUtils.setIfLoad(true);
                finish();
            }
        });
        initPics();
        initpoints();

        adapters = new CustomAdapterP();
        viewpager.setAdapter(adapters);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Moves the checked drawable from the previous dot to the new one and remembers
                // the new position. Index 4 is the fifth and last image, where the enter button
                // replaces the animation; any other page brings the animation back and hides the
                // button.
                llpoints.getChildAt(position).setBackgroundResource(
                        R.drawable.checked);
                llpoints.getChildAt(preposition).setBackgroundResource(
                        R.drawable.unchecked);
                preposition = position;
                if(4 == position){
                    mTextGoin.setVisibility(View.VISIBLE);
                    image.setVisibility(View.INVISIBLE);
                }else{
                    mTextGoin.setVisibility(View.INVISIBLE);
                    image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cast holds because onCreate set an animation-list as the background. start runs on
        // every focus change, whether focus is gained or lost.
        AnimationDrawable anima = (AnimationDrawable) image.getBackground();
        anima.start();
    }

    /**
     * Each page's view is the prebuilt ImageView itself, so isViewFromObject is an identity check,
     * and destroyItem detaches that same instance so it can be added again later.
     */
    class CustomAdapterP extends PagerAdapter {

        @Override
        public int getCount() {
            return imagelist.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = imagelist.get(position);
            container.addView(img);// 把某个view加入到容器（ViewPager）中
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imagelist.get(position));// 把某个view从容器（ViewPager）中移除
        }

    }

    public void initpoints() {
        for (int i = 0; i < imagelist.size(); i++) {
            ImageView img = new ImageView(this);
            img.setBackgroundResource(R.drawable.unchecked);
            // Dots are 30x30 with a 10 left margin, given in raw pixels rather than dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);

            params.setMargins(10, 0, 0, 0);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            llpoints.addView(img);
        }
        // Checks the first dot to match preposition 0; imagelist must not be empty here.
        llpoints.getChildAt(0).setBackgroundResource(R.drawable.checked);
    }

    /**
     * 初始化引导图片
     */
    private void initPics() {

        for (int i = 0; i < imags.length; i++) {
            ImageView img = new ImageView(this);
            img.setImageResource(imags[i]);
            // Each image fills the pager and is stretched with FIT_XY, so its aspect ratio is not
            // kept.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            imagelist.add(img);
        }
    }
    @Override
    public void onBackPressed() {
        // Back opens the DialogTools dialog instead of closing the guide, because super is not
        // called.
        DialogTools.showDialog(this);
    }
}
