/*
 * Lists the chosen medicines by name, and each row's delete button removes its entry from the
 * backing list and refreshes the view. setData swaps in a different list but triggers no refresh,
 * so the caller has to notify the adapter for the new list to show. Deletions change the list
 * object that was handed in, so the caller sees them.
 */
package vellania.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.entity.SelectMedicineEntity;

import java.util.List;

/**
 * 用药适配器
 */
public class DoseMedicineAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private List<SelectMedicineEntity> mList = null;

    public DoseMedicineAdapter(Context context, List<SelectMedicineEntity> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only replaces the reference; getCount and getView read the new list once the adapter is
     * notified.
     */
    public void setData(List<SelectMedicineEntity> list){
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the SelectMedicineEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DoseHolder doseHolder = null;
        // Inflates and caches a DoseHolder only for a fresh row; recycled rows read it back from
        // the tag.
        if (convertView == null) {
            doseHolder = new DoseHolder();
            convertView = mInflater.inflate(R.layout.activity_health_settings_dose_medicine_item, null);
            doseHolder.mTextName = (TextView) convertView.findViewById(R.id.dose_medicine_name);
            doseHolder.mTextDose = (TextView) convertView.findViewById(R.id.dose_medicine_num);
            doseHolder.mDelBtn = (Button) convertView.findViewById(R.id.dose_medicine_del);
            convertView.setTag(doseHolder);
        }
        else{
            doseHolder = (DoseHolder) convertView.getTag();
        }

        SelectMedicineEntity entity = mList.get(position);


        doseHolder.mTextName.setText(entity.getMedicineName());

        doseHolder.mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing by bound position then refreshing everything makes later rows rebind
                // with shifted positions: deleting position 1 of [A, B, C] leaves [A, C], and C
                // rebinds as position 1.
                mList.remove(position);
                DoseMedicineAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;

    }

    public class DoseHolder {
        TextView mTextName;
        TextView mTextDose;
        Button mDelBtn;
    }
}
