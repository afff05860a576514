/*
 * Lists start and end date pairs from maps keyed "startDate" and "endDate", with a divider under
 * every row but the last. When built with num 1000 it shows at most the first three entries; any
 * other num shows them all. Each row tags its start view with the type string and its end view
 * with the row's map. A handler holding those views can recover the row's type and data from the
 * tags.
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

/**
 * 日常适配器
 */

public class HealthDailyAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private List<Map<String, Object>> mList = null;
    /**
     * 1000 is the only value checked; every other number shows all rows.
     */
    private int mNum = 1;
    private String mType = "";

    public HealthDailyAdapter(Context context, List<Map<String, Object>> list, int num, String type) {
        this.mContext = context;
        this.mList = list;
        this.mNum = num;
        this.mType = type;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        //mNum 为 1000 时最多显示3行
        if (1000 == mNum) {
            // With 5 entries and mNum 1000 getCount returns 3; with 2 entries it returns 2.
            return (mList.size() < 3) ? mList.size() : 3;
        } else {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        DailyHolder heathDailyHolder = null;
        // A DailyHolder is created only for newly inflated rows; recycled rows take it from the
        // tag.
        if (convertView == null) {
            heathDailyHolder = new DailyHolder();
            convertView = mInflater.inflate(R.layout.activity_health_daily_item, null);
            heathDailyHolder.mStartDate = (TextView) convertView.findViewById(R.id.startDate);
            heathDailyHolder.mEndDate = (TextView) convertView.findViewById(R.id.endDate);
            heathDailyHolder.mDailyLine = (ImageView) convertView.findViewById(R.id.daily_line);
            convertView.setTag(heathDailyHolder);
        } else {
            heathDailyHolder = (DailyHolder) convertView.getTag();
        }

        final Map<String, Object> map = mList.get(position);

        // The start date tolerates a null value by string concatenation, but the end date uses
        // toString and throws NullPointerException when "endDate" is missing or null.
        heathDailyHolder.mStartDate.setText(map.get("startDate") + "");
        final String zName = map.get("endDate").toString();
        heathDailyHolder.mEndDate.setText(zName);

        // The type goes on the start view and the whole map on the end view, and each bind
        // overwrites these tags for recycled rows.
        heathDailyHolder.mStartDate.setTag(mType);
        heathDailyHolder.mEndDate.setTag(map);

        // getCount applies the three-row cap, so in capped mode the third row has no divider even
        // when more entries exist.
        if (position == getCount() - 1) {
            heathDailyHolder.mDailyLine.setVisibility(View.GONE);
        } else {
            heathDailyHolder.mDailyLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class DailyHolder {
        TextView mStartDate;

        TextView mEndDate;

        ImageView mDailyLine;

        /**
         * Exposes the cached views so code holding a DailyHolder can reach the tagged views.
         */
        public TextView getmEndDate() {
            return mEndDate;
        }

        public TextView getmStartDate() {
            return mStartDate;
        }
    }
}
