/*
 * Shows follow-up records, each a map read by fixed keys, as rows of date, person and archive
 * unit. getCount can cap the list at three rows, and getView uses that same count to hide the
 * divider under the last row, so the cap and the divider stay in step. Each bound row also stores
 * its map and the adapter's type string as view tags, and DoctorsHolder exposes those two views
 * through its getters.
 */
package vellania.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;

import java.util.List;
import java.util.Map;

public class HealthDoctorsAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mList;
	private LayoutInflater mInflater = null;

	private int mNum = 1;
	private String mType = "";
	
	/**
	 * num and type stay fixed for the adapter's life, while list is only assigned, so later
	 * changes to that same list object show on the next redraw.
	 */
	public HealthDoctorsAdapter(Context context,List<Map<String, Object>> list,int num,String type) {
		mContext = context;
		mList = list;
		mNum=num;
		mType = type;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// num 1000 limits the list to at most three entries
		if(1000==mNum){
			// With 5 records this returns 3; with 2 records it returns 2.
			return mList.size()<3?mList.size():3;
		}else{
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorsHolder doctorsHolder = null;
		if (null == convertView) {
			doctorsHolder = new DoctorsHolder();
			convertView = mInflater.inflate(R.layout.activity_health_doctors_item,null);
			doctorsHolder.mTextDate = (TextView) convertView.findViewById(R.id.textDate);
			doctorsHolder.mTextName = (TextView) convertView.findViewById(R.id.textName);
			doctorsHolder.mTextHospital = (TextView) convertView.findViewById(R.id.textHospital);
			doctorsHolder.mDoctorsLine = (ImageView) convertView.findViewById(R.id.doctors_line);
			convertView.setTag(doctorsHolder);
		} else {
			doctorsHolder = (DoctorsHolder) convertView.getTag();
		}
		
		Map<String, Object> map = mList.get(position);
		
		// Concatenating with "" turns a missing key's null into the text "null" instead of
		// throwing.
		doctorsHolder.mTextDate.setText(map.get("FollowUp_CreateDate")+"");
		doctorsHolder.mTextName.setText(map.get("FollowUp_Person")+"");
		doctorsHolder.mTextHospital.setText(map.get("PBI_CreateArchivesUnit")+"");
		// These tags let code holding the views recover the row's map and the adapter type without
		// knowing the position.
		doctorsHolder.mTextHospital.setTag(mList.get(position));
		doctorsHolder.mTextDate.setTag(mType);
		
		// This compares with getCount, not the list size, so under the cap of three the third row
		// drops its divider even when more records exist.
		if (position == this.getCount() - 1) {
			doctorsHolder.mDoctorsLine.setVisibility(View.GONE);
		} else {
			doctorsHolder.mDoctorsLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class DoctorsHolder {
		TextView mTextDate;
		TextView mTextName;
		TextView mTextHospital;
		ImageView mDoctorsLine;
		public TextView getmTextHospital() {
			return mTextHospital;
		}
		public TextView getmTextDate() {
			return mTextDate;
		}
	}

}
