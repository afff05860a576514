/*
 * Lists MedicineModel names and shows the section letter above the first row of each letter group,
 * which a linear scan in getPositionForSection finds. The list must already be sorted so that each
 * letter's rows sit together. updateListView swaps in a new list and refreshes.
 */
package vellania.health.activity.settings.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vellania.health.R;

import java.util.List;

/**
 * 药品列表：每个首字母的第一行上方显示该字母
 */
public class SortAdapter2 extends BaseAdapter {
	private List<MedicineModel> list;
	private Context mContext;

	public SortAdapter2(Context mContext, List<MedicineModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 数据变化时更新列表
	 */
	public void updateListView(List<MedicineModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Rows are inflated once and their two TextViews are kept in a ViewHolder tag, so
			// recycled rows skip findViewById.
			view = LayoutInflater.from(mContext).inflate(R.layout.medicine_sort_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		MedicineModel model = list.get(position);
		// For the letters A, A, B, rows 0 and 2 show their letter and row 1 hides it. The GONE
		// branch also clears a letter left from a recycled row.
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(model.getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 首字母第一次出现的位置，没有则返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// The first character is upper-cased before it is compared, so a sortLetters of "a"
			// matches 'A'.
			if (sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
