/*
 * Shows an inquiry's details as two pages in a ViewPager, with two tab rows above it that
 * highlight whichever page is showing. initView reads the inquiry id, guidID, userName and iState
 * from the starting Intent and hands them to the two fragments before the adapter is attached. The
 * pager can change page two ways: a tab click in setListener, or a swipe that reaches
 * CustomOnPageChangeListener.onPageSelected. Both ways paint the same two highlight states, so the
 * tab styling follows the page whichever way it changed.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.fragment.InquiryParticularsFragment;
import vellania.health.fragment.InquiryParticularsImFragment;

/**
 * 问诊详情
 **/

public class InquiryParticularsActivity extends BaseActivity2 {

    private LinearLayout llInformation;
    private LinearLayout llAcademic;
    private ImageView ivInformation;
    private ImageView ivAcademic;
    private TextView informationText;
    private TextView academicText;

    private ViewPager vpDemo;

    /**
     * Both fragments are built once, with the activity, and the adapter hands out these same
     * instances, so the values set on them in initView are what each page gets.
     */
    private InquiryParticularsFragment particularsFragment = new InquiryParticularsFragment();
    private InquiryParticularsImFragment particularsImFragment = new InquiryParticularsImFragment();
    /**
     * The array order fixes the page positions: index 0 is particularsFragment and index 1 is
     * particularsImFragment, the same 0 and 1 that the tab handlers and the onPageSelected switch
     * use.
     */
    private Fragment[] fragments = {particularsFragment, particularsImFragment};

    @Override
    protected int initLayout() {
        return R.layout.activity_inquiry_particulars_layout;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String guidID = intent.getStringExtra("guidID");
        String userName = intent.getStringExtra("userName");
        // iState falls back to 0 when the Intent carries no such extra.
        int iState = intent.getIntExtra("iState" , 0);
        // The id goes to both fragments, while the IM fragment also receives guidID, userName as
        // its receive name, and iState; all of this happens before setAdapter, so each page has
        // its values set when it is first requested.
        particularsFragment.getID(id);
        particularsImFragment.setInterrogationId(id);
        particularsImFragment.setGuidID(guidID);
        particularsImFragment.setReceiveName(userName);
        particularsImFragment.setIState(iState);

        llInformation = findViewById(R.id.ll_information);
        llAcademic = findViewById(R.id.ll_academic);
        ivInformation = findViewById(R.id.iv_information);
        ivAcademic = findViewById(R.id.iv_academic);
        informationText = findViewById(R.id.information_text);
        academicText = findViewById(R.id.academic_text);
        vpDemo = (ViewPager) findViewById(R.id.vpDemo);
        CustomAdapter mAdapter = new CustomAdapter(getSupportFragmentManager());
        vpDemo.setAdapter(mAdapter);
        // setOnPageChangeListener holds a single listener, and this is it, so swipes restyle the
        // tabs only through onPageSelected.
        vpDemo.setOnPageChangeListener(new CustomOnPageChangeListener());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        llInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tabs are restyled here directly; if the page actually changes,
                // onPageSelected then paints the same state again, so both paths agree.
                vpDemo.setCurrentItem(0);
                // Active tab: the yellow shape background with color_565868 text. Inactive tab:
                // the color_F6F6F8 background with color_BFC2D3 text.
                ivInformation.setBackgroundResource(R.drawable.shape_btn_normal_yellow);
                ivAcademic.setBackgroundResource(R.color.color_F6F6F8);
                informationText.setTextColor(getResources().getColor(R.color.color_565868));
                academicText.setTextColor(getResources().getColor(R.color.color_BFC2D3));
            }
        });

        llAcademic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpDemo.setCurrentItem(1);
                ivInformation.setBackgroundResource(R.color.color_F6F6F8);
                ivAcademic.setBackgroundResource(R.drawable.shape_btn_normal_yellow);
                informationText.setTextColor(getResources().getColor(R.color.color_BFC2D3));
                academicText.setTextColor(getResources().getColor(R.color.color_565868));
            }
        });
    }

    /**
     * FragmentStatePagerAdapter may drop a page's fragment and ask for it again later; getItem
     * then returns the same stored instance rather than a new one, so the values set in initView
     * are kept.
     */
    class CustomAdapter extends FragmentStatePagerAdapter {

        public CustomAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Always two pages, because the array has two entries.
            return fragments.length;
        }
    }

    class CustomOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist, so every page change lands in one of these two cases.
            switch (position) {
                case 0:
                    ivInformation.setBackgroundResource(R.drawable.shape_btn_normal_yellow);
                    ivAcademic.setBackgroundResource(R.color.color_F6F6F8);
                    informationText.setTextColor(getResources().getColor(R.color.color_565868));
                    academicText.setTextColor(getResources().getColor(R.color.color_BFC2D3));
                    break;
                case 1:
                    vpDemo.setCurrentItem(1);
                    ivInformation.setBackgroundResource(R.color.color_F6F6F8);
                    ivAcademic.setBackgroundResource(R.drawable.shape_btn_normal_yellow);
                    informationText.setTextColor(getResources().getColor(R.color.color_BFC2D3));
                    academicText.setTextColor(getResources().getColor(R.color.color_565868));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
