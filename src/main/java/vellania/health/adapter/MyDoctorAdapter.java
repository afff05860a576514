/*
 * RecyclerView adapter that shows doctor evaluations, each row with a user name, a creation time
 * and the content. onCreateViewHolder inflates a row using the parent's layout params without
 * attaching it. onBindViewHolder passes the item at the given position to ViewHolder.setData.
 * upListData swaps the list and redraws all rows, and a null list shows nothing.
 */
package vellania.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.entity.MyDoctorEvaluateInfo;

import java.util.List;

public class MyDoctorAdapter extends RecyclerView.Adapter<MyDoctorAdapter.ViewHolder> {
    private List<MyDoctorEvaluateInfo.DataBean> mData;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public MyDoctorAdapter(Context context, List<MyDoctorEvaluateInfo.DataBean> data) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_my_doctor_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, which is 0 for a null list, so
        // mData.get is never reached with a null list.
        final MyDoctorEvaluateInfo.DataBean dataBean = mData.get(position);
        holder.setData(dataBean);

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void upListData(List<MyDoctorEvaluateInfo.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView userName;
        private final TextView timeText;
        private final TextView contentText;
        private final ImageView headImg;

        /**
         * The row's views are looked up once when the holder is created, so binding a recycled row
         * only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            headImg = (ImageView) itemView.findViewById(R.id.user_head);
        }

        /**
         * Only the three text views are filled here; the view held in headImg is not set by this
         * method.
         */
        public void setData(MyDoctorEvaluateInfo.DataBean dataBean) {
            userName.setText(dataBean.getUserName());
            timeText.setText(dataBean.getCreateTime());
            contentText.setText(dataBean.getEContent());
        }
    }
}
