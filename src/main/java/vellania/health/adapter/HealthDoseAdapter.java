/*
 * Binds medication reminder entities to swipeable rows that show repeat days and time, drug names,
 * an on/off switch and a delete button. getView unpacks the packed name field into a list of drug
 * names. The switch listener turns every alarm id of the entity on or off, flips the entity's flag
 * and reschedules the next alert before redrawing. The delete button only asks the SwipeListView
 * given to the constructor to close and dismiss the row, and no data is removed here. setData
 * swaps the backing list without redrawing, so callers follow it with notifyDataSetChanged.
 */
package vellania.health.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import vellania.health.entity.HealthSettingDoseEntity;

import java.util.List;

public class HealthDoseAdapter extends BaseAdapter {

	private Context mContext;
	private List<HealthSettingDoseEntity> mDoseList;
	private LayoutInflater mInflater = null;
	private SwipeListView mSwipeListView;

	public HealthDoseAdapter(Context context,List<HealthSettingDoseEntity> list,SwipeListView swipeListView) {
		mContext = context;
		mDoseList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSwipeListView = swipeListView; 
	}

	public void setData(List<HealthSettingDoseEntity> list) {
		mDoseList = list;
	}

	@Override
	public int getCount() {
		return mDoseList.size();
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
		DoseHolder doseHolder = null;
		if (null == convertView) {
			doseHolder = new DoseHolder();
			convertView = mInflater.inflate(R.layout.activity_health_settings_dose_item, null);
			doseHolder.mTextTime = (TextView) convertView.findViewById(R.id.textTime);
			doseHolder.mTextName = (TextView) convertView.findViewById(R.id.textName);
			doseHolder.mIamgeSwitch = (ImageView) convertView.findViewById(R.id.iamgeSwitch);
			doseHolder.mDoseLine = (ImageView) convertView.findViewById(R.id.dose_line);
			doseHolder.mBackDelete = (Button) convertView.findViewById(R.id.del);
			convertView.setTag(doseHolder);
		} else {
			doseHolder = (DoseHolder) convertView.getTag();
		}

		// Repeat days come from Alarm.DaysOfWeek built on the entity's repeat value, and they are
		// shown before the stored time.
		final HealthSettingDoseEntity entity = mDoseList.get(position);
		Alarm.DaysOfWeek daysOfWeek = new Alarm.DaysOfWeek(entity.getRepeat());
		String textRepeat = daysOfWeek.toString(mContext, true);
		doseHolder.mTextTime.setText(textRepeat + " " + entity.getTime());
		
		StringBuffer sb = new StringBuffer();
		// entries are "name\u2665dose\u2665unit", separated by "  ;"
		if (!TextUtils.isEmpty(entity.getName()) && entity.getName().contains("\u2665")) {
			// For "A♥1♥mg  ;B♥2♥ml" the loop yields "A;  B;  ". Each entry needs at least three
			// heart-separated fields, or reading split2[2] throws.
			String[] split = entity.getName().split("  ;");
			for (int i = 0; i < split.length; i++) {
				String[] split2 = split[i].split("\u2665");
				String drugName = split2[0]+";  ";
				String dose = split2[1];
				String unit = split2[2];
				sb.append(drugName);
			}
			doseHolder.mTextName.setText(sb.toString());
		}else {
			// Names without the marker are shown as they are.
			doseHolder.mTextName.setText(entity.getName());
		}
		
		doseHolder.mIamgeSwitch.setBackgroundResource(entity.isEnabled() ? R.drawable.open_alert : R.drawable.close_alert);

		if (position == this.getCount() - 1) {
			doseHolder.mDoseLine.setVisibility(View.GONE);
		} else {
			doseHolder.mDoseLine.setVisibility(View.VISIBLE);
		}

		doseHolder.mIamgeSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Integer> alarmIds = entity.getAlarmIds();
				for (int i = 0; i < alarmIds.size(); i++) {
					// Each alarm gets !isEnabled(), read before the flag flips below, so the
					// alarms and the entity end in the same state; swapping the order would give
					// the alarms the old state.
					Alarms.enableAlarm(mContext, alarmIds.get(i), !entity.isEnabled());
				}
				entity.setEnabled(!entity.isEnabled());
				// This recomputes the next pending alert because the set of enabled alarms has
				// changed; notifyDataSetChanged then redraws the switch icon.
				Alarms.setNextAlert(mContext);
				notifyDataSetChanged();
			}
		});
		
		doseHolder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured on every bind, so a recycled row's button targets the row
				// that view currently shows.
				mSwipeListView.closeAnimate(position); 
				mSwipeListView.dismiss(position);
			}
		});
		
		return convertView;
	}

	public class DoseHolder {
		TextView mTextTime;
		TextView mTextName;
		ImageView mIamgeSwitch;
		ImageView mDoseLine;
		Button mBackDelete;
	}

}
