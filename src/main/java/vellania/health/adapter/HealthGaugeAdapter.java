/*
 * Binds blood pressure and blood sugar measurement reminders to swipeable rows that show the time,
 * repeat days, an on/off switch and a delete button. Every row is first labeled as a blood
 * pressure measurement, and only the last row is relabeled as blood sugar when its first alarm id
 * is 1000. The switch listener enables or disables all of an entity's alarms and flips its flag.
 * The delete button hands the row to the SwipeListView to close and dismiss it. setData replaces
 * the list without redrawing.
 */
package vellania.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;

import vellania.health.R;
import vellania.health.alarm.Alarm;
import vellania.health.alarm.Alarms;
import vellania.health.entity.HealthSettingSugarPresureEntity;

import java.util.List;

/**
 * 血糖血压测量设置
 */
public class HealthGaugeAdapter extends BaseAdapter {

	private Context mContext;
	private List<HealthSettingSugarPresureEntity> mPresureList;
	private LayoutInflater mInflater = null;
	private SwipeListView mSwipeListView;

	public HealthGaugeAdapter(Context context,List<HealthSettingSugarPresureEntity> list,SwipeListView swipeListView) {
		mContext = context;
		mPresureList = list;
		mSwipeListView = swipeListView;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<HealthSettingSugarPresureEntity> list) {
		mPresureList = list;
	}

	@Override
	public int getCount() {
		return mPresureList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GaugeHolder gaugeHolder = null;
		if (null == convertView) {
			gaugeHolder = new GaugeHolder();
			convertView = mInflater.inflate(R.layout.activity_health_settings_gauge_item,null);
			gaugeHolder.mTextTime = (TextView) convertView.findViewById(R.id.gauge_textTime);
			gaugeHolder.mTextRepeat = (TextView) convertView.findViewById(R.id.gauge_textRepeat);
			gaugeHolder.mIamgeSwitch = (ImageView) convertView.findViewById(R.id.gauge_iamgeSwitch);
			gaugeHolder.mGaugeLine = (ImageView) convertView.findViewById(R.id.gauge_line);
			gaugeHolder.mBackDelete = (Button) convertView.findViewById(R.id.del);
			convertView.setTag(gaugeHolder);
		} else {
			gaugeHolder = (GaugeHolder) convertView.getTag();
		}

		// The labels read "血压测量：" (blood pressure measurement) plus the time, and "测量时间："
		// (measurement time) plus the repeat days rendered by Alarm.DaysOfWeek.
		final HealthSettingSugarPresureEntity entity = mPresureList.get(position);
		gaugeHolder.mTextTime.setText("血压测量："+entity.getTime());
		Alarm.DaysOfWeek daysOfWeek = new Alarm.DaysOfWeek(entity.getRepeat());
		String textRepeat = daysOfWeek.toString(mContext, true);
		gaugeHolder.mTextRepeat.setText("测量时间："+textRepeat);

		gaugeHolder.mIamgeSwitch.setBackgroundResource(entity.isEnabled() ? R.drawable.open_alert: R.drawable.close_alert);

		gaugeHolder.mIamgeSwitch.setVisibility(View.VISIBLE);
		if (position == this.getCount() - 1) {
			// The last row needs at least one alarm id, because get(0) throws on an empty list.
			int alarmId = entity.getAlarmIds().get(0);
			// alarm id 1000 marks the blood sugar entry
			if (alarmId==1000) {
				// In the blood sugar case both labels are rebuilt with "血糖测量：" (blood sugar
				// measurement), and the divider under this final row is hidden.
				gaugeHolder.mTextTime.setText("血糖测量："+entity.getTime());
				Alarm.DaysOfWeek daysOfWeek2 = new Alarm.DaysOfWeek(entity.getRepeat());
				String textRepeat2 = daysOfWeek2.toString(mContext, true);
				gaugeHolder.mTextRepeat.setText("测量时间："+textRepeat2);
				
				gaugeHolder.mGaugeLine.setVisibility(View.GONE);
			}
		} else {
			gaugeHolder.mGaugeLine.setVisibility(View.VISIBLE);
			gaugeHolder.mIamgeSwitch.setVisibility(View.VISIBLE);
		}

		gaugeHolder.mIamgeSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Integer> alarmIds = entity.getAlarmIds();
				for (int i = 0; i < alarmIds.size(); i++) {
					// Each alarm gets the negation of the current flag, and the flag is flipped
					// only afterwards so both end up matching; notifyDataSetChanged then redraws
					// the switch icon.
					Alarms.enableAlarm(mContext, alarmIds.get(i),!entity.isEnabled());
				}
				entity.setEnabled(!entity.isEnabled());
				notifyDataSetChanged();
			}
		});

		gaugeHolder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured on every bind, so the button targets the row the recycled
				// view currently shows; this only closes and dismisses the row and does not touch
				// mPresureList.
				mSwipeListView.closeAnimate(position); 
				mSwipeListView.dismiss(position);
			}
		});
		
		return convertView;
	}

	public class GaugeHolder {
		TextView mTextTime;
		TextView mTextRepeat;
		ImageView mIamgeSwitch;
		ImageView mGaugeLine;
		Button mBackDelete;
	}

}
