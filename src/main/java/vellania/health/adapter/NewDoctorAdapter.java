/*
 * Fills a list with drug rows, each a map whose DrugName, DrugDosage, DrugFrequency and DrugUsage
 * values go into four text views in that order. The holder built on inflation keeps the four
 * views, so reusing a row view skips the lookups.
 */
package vellania.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vellania.health.R;

import java.util.List;
import java.util.Map;

public class NewDoctorAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<Map<String, Object>> mList = null;

	public NewDoctorAdapter(Context c, List<Map<String, Object>> list) {
		mContext = c;
		mList = list;
		mInflater = (LayoutInflater) c
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View varConvertView = convertView;
		DoctorHolder doctorHolder = null;
		if (varConvertView == null) {
			doctorHolder = new DoctorHolder();
			varConvertView = mInflater.inflate(R.layout.activity_new_doctor_item, null);
			doctorHolder.mTextBody1 = (TextView) varConvertView.findViewById(R.id.textBody1);
			doctorHolder.mTextBody2 = (TextView) varConvertView.findViewById(R.id.textBody2);
			doctorHolder.mTextBody3 = (TextView) varConvertView.findViewById(R.id.textBody3);
			doctorHolder.mTextBody4 = (TextView) varConvertView.findViewById(R.id.textBody4);
			varConvertView.setTag(doctorHolder);
		} else {
			doctorHolder = (DoctorHolder) varConvertView.getTag();
		}
		// Each value is cast to String, so a value of another type throws ClassCastException. A
		// missing key yields null, which the text view shows as empty text.
		doctorHolder.mTextBody1.setText((String) (mList.get(index).get("DrugName")));
		doctorHolder.mTextBody2.setText((String) (mList.get(index).get("DrugDosage")));
		doctorHolder.mTextBody3.setText((String) (mList.get(index).get("DrugFrequency")));
		doctorHolder.mTextBody4.setText((String) (mList.get(index).get("DrugUsage")));

		return varConvertView;
	}

	public class DoctorHolder {
		TextView mTextBody1;
		TextView mTextBody2;
		TextView mTextBody3;
		TextView mTextBody4;
	}
}
