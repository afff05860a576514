/*
 * Hosts a two-page pager, knowledge list first and equipment list second, with two tab labels that
 * switch between them. courent holds the selected index and is kept in step from both directions.
 * Tapping a label sets it and moves the pager, and swiping makes the page listener set it. Either
 * path restyles both labels and plays the indicator animation, left for page 0 and right for page
 * 1.
 */
package vellania.health.activity.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.activity.BaseFragmentActivity;
import vellania.health.utils.ActivityControlUtils;

/**
 * 
 * 管理
 */
public class ManageActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	ImageView ivKnowledge;
	TextView tv_knowledge;
	TextView tv_equipment;
	Animation rightAnim;
	Animation leftAnim;
	
	ViewPager myvp;
	/**
	 * Both fragments are made once per activity, and the adapter hands back these same instances
	 * by index: 0 is knowledge, 1 is equipment.
	 */
	Fragment[] fragments ={new KnowledgeFragment(),new EquipmentFragment()};
	CustomAdppter adapter;
	int courent = 0; //当前选择的界面索引
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage);
		ActivityControlUtils.getInstance().addActivity(this);
		findView();
		
		myvp= (ViewPager) findViewById(R.id.vpDemo);
		adapter= new CustomAdppter(getSupportFragmentManager());
		myvp.setAdapter(adapter);
		myvp.setOnPageChangeListener(new CustomOnPageChangeListener());//设置页面切换监听器
		
		setonc();
	}

	private void findView() {
		ivKnowledge = (ImageView) findViewById(R.id.ivKnowledge);
		tv_knowledge = (TextView) findViewById(R.id.tvKnowledge);
		tv_equipment = (TextView) findViewById(R.id.tvequipment);
		rightAnim = AnimationUtils.loadAnimation(this, R.anim.right);
		leftAnim= AnimationUtils.loadAnimation(this,R.anim.left);
	}

	public void setonc() {
		tv_knowledge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Tapping the tab that is already selected returns early, so the animation does
				// not replay and the pager is not moved.
				if(courent==0){
					return;
				}
				courent = 0;
				ivKnowledge.startAnimation(leftAnim);
				tv_equipment.setBackground(getResources().getDrawable(
						R.drawable.shape_item_normal));
				tv_knowledge.setBackground(getResources().getDrawable(
						R.drawable.shape_item_press));
				// When the index changes, setCurrentItem makes the pager call onPageSelected for
				// the new page, which applies the same index and styling again.
				myvp.setCurrentItem(courent);
			
			}
		});

		tv_equipment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(courent==1){
					return;
				}
				courent = 1;
				ivKnowledge.startAnimation(rightAnim);
				tv_knowledge.setBackground(getResources().getDrawable(
						R.drawable.shape_item_normal));
				tv_equipment.setBackground(getResources().getDrawable(
						R.drawable.shape_item_press));
				myvp.setCurrentItem(courent);
				
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
	
	
	/*
	 * 填充页面适配器
	 * */
	class CustomAdppter extends FragmentStatePagerAdapter{

		public CustomAdppter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// arg0 runs from 0 to getCount minus one, and getCount is the array length, so the
			// index stays inside the array.
			return fragments[arg0];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
		
		
	}
	
		// 页面切换监听器
		class CustomOnPageChangeListener implements ViewPager.OnPageChangeListener{

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Swiping reaches here without a tab tap, so this keeps courent and the label
				// styles in step with the page shown; any other index is ignored.
				if(arg0==0){
					courent=0;
					ivKnowledge.startAnimation(leftAnim);
					tv_equipment.setBackgroundResource(
							R.drawable.shape_item_normal);
					tv_knowledge.setBackgroundResource(
							R.drawable.shape_item_press);
				}else if (arg0==1){
					courent=1;
					ivKnowledge.startAnimation(rightAnim);
					tv_knowledge.setBackgroundResource(
							R.drawable.shape_item_normal);
					tv_equipment.setBackgroundResource(
							R.drawable.shape_item_press);
				}
				
			}
			
		}
	
}
