/*
 * Shows bound devices from a list of maps, one row per map. Each row fills four text fields from
 * the keys "Equipment", "Manufactor", "EquipmentNum" and "UserCode", and every row but the last
 * gets a divider. Rows are recycled through a BindingHolder kept as the view tag. The list is read
 * on each call, so changes to it show once the caller notifies the adapter.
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
 * 绑定设备列表
 */
public class HealthBindingAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private List<Map<String, Object>> mList = null;

    public HealthBindingAdapter(Context context, List<Map<String, Object>> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's map itself, unlike the index-returning adapters elsewhere in this
        // package.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BindingHolder bindingHolder = null;
        // Child views are looked up once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            bindingHolder = new BindingHolder();
            convertView = mInflater.inflate(R.layout.activity_health_settings_binding_item, null);
            bindingHolder.mTextName = (TextView) convertView.findViewById(R.id.textName);
            bindingHolder.mTextPlant = (TextView) convertView.findViewById(R.id.textPlant);
            bindingHolder.mTextNumber = (TextView) convertView.findViewById(R.id.textNumber);
            bindingHolder.mBindingLine = (ImageView) convertView.findViewById(R.id.binding_line);
            bindingHolder.mTextUserNumber = (TextView) convertView.findViewById(R.id.textUserNumber);
            convertView.setTag(bindingHolder);
        } else {
            bindingHolder = (BindingHolder) convertView.getTag();
        }

        // Appending "" turns each value into a String; a missing key or null value shows as the
        // text "null" instead of throwing.
        bindingHolder.mTextName.setText(mList.get(position).get("Equipment") + "");
        bindingHolder.mTextPlant.setText(mList.get(position).get("Manufactor") + "");
        bindingHolder.mTextNumber.setText(mList.get(position).get("EquipmentNum") + "");
        bindingHolder.mTextUserNumber.setText(mList.get(position).get("UserCode") + "");

        // The last row hides its divider: with 4 devices, only position 3 has no line.
        if (position == getCount() - 1) {
            bindingHolder.mBindingLine.setVisibility(View.GONE);
        } else {
            bindingHolder.mBindingLine.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    /**
     * Per-row cache of the four text views and the divider image.
     */
    public class BindingHolder {
        TextView mTextName;
        TextView mTextPlant;
        TextView mTextNumber;
        TextView mTextUserNumber;
        ImageView mBindingLine;
    }
}
