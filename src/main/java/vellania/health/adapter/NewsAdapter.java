/*
 * Fills a news list from maps, showing each row's Date, Title and ReportContent values. The body
 * text view is tagged with the row's whole map, so code that holds that view can read the row
 * behind it. Row views are reused through a holder kept as the view's tag.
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

public class NewsAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<Map<String, Object>> mList = null;

	public NewsAdapter(Context c, List<Map<String, Object>> list) {
		mContext = c;
		mList = list;
		mInflater = (LayoutInflater) c
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only the reference is swapped; the rows do not redraw until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<Map<String, Object>> list) {
		mList = list;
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
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View varConvertView = convertView;
		NewsHolder newsHolder = null;
		if (varConvertView == null) {
			newsHolder = new NewsHolder();
			varConvertView = mInflater.inflate(R.layout.activity_news_item,
					null);
			newsHolder.mTextDate = (TextView) varConvertView.findViewById(R.id.textDate);
			newsHolder.mTextTitle = (TextView) varConvertView.findViewById(R.id.textTitle);
			newsHolder.mTextBody = (TextView) varConvertView.findViewById(R.id.textBody);

			varConvertView.setTag(newsHolder);
		} else {
			newsHolder = (NewsHolder) varConvertView.getTag();
		}
		Map<String, Object> map = mList.get(index);
		// toString is called on each value, so a map that lacks any of the three keys throws
		// NullPointerException here.
		newsHolder.mTextDate.setText(map.get("Date").toString());
		newsHolder.mTextTitle.setText(map.get("Title").toString());
		newsHolder.mTextBody.setText(map.get("ReportContent").toString());
		// The tag is reset on every bind, so on a recycled view it holds the map of the row now
		// shown.
		newsHolder.getmTextBody().setTag(map);
		return varConvertView;
	}

	public class NewsHolder {
		TextView mTextDate;
		TextView mTextTitle;
		TextView mTextBody;

		public TextView getmTextBody() {
			return mTextBody;
		}
	}
}
