/*
 * Lists blood sugar measurement reminders with their time and repeat days, plus an icon showing
 * whether each one is on. Tapping the icon opens a dialog whose first item toggles the reminder
 * and whose second item deletes it, so every change goes through that dialog. Toggling updates
 * each alarm id and the entity's flag. Deleting removes each alarm and also removes the entity
 * from the held list, which is the same list object passed to the constructor or to setData. Each
 * change ends with notifyDataSetChanged, so rows and dividers are redrawn.
 */
package vellania.health.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.alarm.Alarm;
import vellania.health.alarm.Alarms;
import vellania.health.entity.HealthSettingSugarPresureEntity;

import java.util.List;

/**
 * 血糖测量
 */
public class HealthGaugeSugarAdapter extends BaseAdapter {

	private Context mContext;
	private List<HealthSettingSugarPresureEntity> mPresureList;
	private LayoutInflater mInflater = null;

	public HealthGaugeSugarAdapter(Context context,List<HealthSettingSugarPresureEntity> list) {
		mContext = context;
		mPresureList = list;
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
			convertView.setTag(gaugeHolder);
		} else {
			gaugeHolder = (GaugeHolder) convertView.getTag();
		}

		final HealthSettingSugarPresureEntity entity = mPresureList.get(position);
		gaugeHolder.mTextTime.setText(entity.getTime());
		Alarm.DaysOfWeek daysOfWeek = new Alarm.DaysOfWeek(entity.getRepeat());
		String textRepeat = daysOfWeek.toString(mContext, true);
		gaugeHolder.mTextRepeat.setText(textRepeat);

		// The icon shows health_settings_bg5 when the reminder is enabled and health_settings_bg6
		// when it is not.
		gaugeHolder.mIamgeSwitch.setBackgroundResource(entity.isEnabled() ? R.drawable.health_settings_bg5: R.drawable.health_settings_bg6);

		if (position == this.getCount() - 1) {
			gaugeHolder.mGaugeLine.setVisibility(View.GONE);
		} else {
			gaugeHolder.mGaugeLine.setVisibility(View.VISIBLE);
		}

		gaugeHolder.mIamgeSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener select = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped menu item; the menu text comes from one
						// of two string arrays picked below, but index 0 and index 1 act the same
						// for either array.
						switch (which) {
						case 0:

							List<Integer> alarmIds = entity.getAlarmIds();
							for (int i = 0; i < alarmIds.size(); i++) {
								// The negated flag is passed before setEnabled flips it, so the
								// alarms and the entity end in the same state.
								Alarms.enableAlarm(mContext, alarmIds.get(i),!entity.isEnabled());
							}
							entity.setEnabled(!entity.isEnabled());
							notifyDataSetChanged();
							break;
						case 1:

							List<Integer> alarmIds2 = entity.getAlarmIds();
							for (int i = 0; i < alarmIds2.size(); i++) {
								Alarms.deleteAlarm(mContext, alarmIds2.get(i));
							}
							// This removes by the position captured at bind time;
							// notifyDataSetChanged then rebinds the rows, so later dialogs capture
							// up-to-date positions.
							mPresureList.remove(position);
							notifyDataSetChanged();
							break;
						}
					}
				};

				String[] menu = null;
				// An enabled reminder gets the close-or-delete menu, and a disabled one gets the
				// open-or-delete menu.
				if (entity.isEnabled()) {
					menu = mContext.getResources().getStringArray(R.array.close_or_delete_array);
				} else {
					menu = mContext.getResources().getStringArray(R.array.open_or_delete_array);
				}

				DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				};

				// The cancel listener does nothing itself, because an AlertDialog closes on its
				// own when a button or list item is tapped.
				new AlertDialog.Builder(mContext).setItems(menu, select).setNegativeButton("取消", cancel).create().show();
			}
		});

		return convertView;
	}

	public class GaugeHolder {
		TextView mTextTime;
		TextView mTextRepeat;
		ImageView mIamgeSwitch;
		ImageView mGaugeLine;
	}

}
