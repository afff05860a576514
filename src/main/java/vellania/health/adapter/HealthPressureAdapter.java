/*
 * Shows an editable list of date-time strings, one per row. Tapping a row opens a date-time picker
 * from DateTimePickDialogUtil on that row's text view. Confirming writes the chosen value back
 * into the list at that row's position, so getData returns the edited list. The context must be an
 * Activity, because it is cast to one for the picker.
 */
package vellania.health.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.utils.DateTimePickDialogUtil;

import java.util.List;

/**
 * 血压
 *
 */
public class HealthPressureAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mTimeList;
	private LayoutInflater mInflater = null;

	public HealthPressureAdapter(Context context, List<String> list) {
		mContext = context;
		mTimeList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<String> list) {
		
		mTimeList = list;
	}
	
	public List<String> getData(){
		return mTimeList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can exist before setData supplies the times.
		if(mTimeList==null){
			return 0;
		}
		return mTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PressureHolder pressureHolder = null;
		if (null == convertView) {
			pressureHolder = new PressureHolder();
			convertView = mInflater.inflate(R.layout.activity_health_pressure_item, null);
			pressureHolder.mTextDate = (TextView) convertView.findViewById(R.id.textDate);
			convertView.setTag(pressureHolder);
		} else {
			pressureHolder = (PressureHolder) convertView.getTag();
		}
		// The click listener is set again on every bind, so a recycled row edits the position it
		// now shows.
		pressureHolder.mTextDate.setText(mTimeList.get(position));
		
		pressureHolder.mTextDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil((Activity)mContext,"");
				dateTimePickDialogUtil.showdateTimePicKDialog((TextView)v, 0, new DateTimePickDialogUtil.onTimeDialogListener() {
					
					@Override
					public void onSureClick(String dateTime) {
						
						// Only the list entry is replaced; no notifyDataSetChanged is issued, so
						// this adapter does not redraw the row itself.
						mTimeList.set(position, dateTime);
					}

					@Override
					public void onCancleClick() {
					}
				});
				
			}
		});

		return convertView;
	}

	public class PressureHolder {
		TextView mTextDate;

		public TextView getmTextDate() {
			return mTextDate;
		}
	}

}
