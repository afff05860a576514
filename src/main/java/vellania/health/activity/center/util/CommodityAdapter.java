/*
 * Binds CommodityEntity items to rows that show a picture, name, points, a start-to-end time
 * range, a quantity and a total. The add, minus and exchange buttons in a row share one listener.
 * The listener passes the pressed view, the row position and that row's total and quantity
 * TextViews to CommodityCallback, which does the arithmetic and updates those views itself.
 */
package vellania.health.activity.center.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.activity.center.entity.CommodityEntity;
import vellania.health.utils.MySetImageUtils;

import java.util.List;

/**
 * 积分商城商品列表：数量加减与兑换按钮交给回调处理
 */
public class CommodityAdapter extends BaseAdapter {
    private final List<CommodityEntity> list;
    private final Context context;
    private final CommodityCallback callback;

    /**
     * 行内按钮的回调：按钮、行号、总积分与数量的文本
     */
    public interface CommodityCallback {
        /**
         * Because v is the pressed view, the implementation tells add, minus and exchange apart by
         * v's id. tvMulti and tvNum always belong to the same row as position.
         */
        void addorletter(View v, int position, TextView tvMulti, TextView tvNum);
    }

    public CommodityAdapter(List<CommodityEntity> list, Context context, CommodityCallback callback) {
        this.list = list;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. A row that is rebuilt,
        // for example after scrolling off screen and back, therefore returns to its starting
        // quantity and total.
        convertView = LayoutInflater.from(context).inflate(R.layout.commodity_item, parent, false);
        CommodityEntity entity = list.get(position);
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getPresentInfo_Name());
        ((TextView) convertView.findViewById(R.id.tv_integral)).setText(entity.getPresentInfo_Integral());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getPresentInfo_StarTime() + " - "
                + entity.getPresentInfo_EndTime());
        final TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        final TextView tvMulti = (TextView) convertView.findViewById(R.id.tv_multi);
        // The starting state is quantity 1 and a total equal to the unit points, that is 1 ×
        // points.
        tvNum.setText("1");
        tvMulti.setText(entity.getPresentInfo_Integral());
        MySetImageUtils.setimage(context, ivPic, entity.getPresentInfo_ImgPath(), R.drawable.default_theme, 0, 0);
        // One listener instance serves all three buttons, so per-button behaviour depends only on
        // the view passed to the callback.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.addorletter(v, position, tvMulti, tvNum);
            }
        };
        convertView.findViewById(R.id.iv_add).setOnClickListener(listener);
        convertView.findViewById(R.id.iv_minus).setOnClickListener(listener);
        convertView.findViewById(R.id.btn_exchange).setOnClickListener(listener);
        return convertView;
    }
}
