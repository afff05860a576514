/*
 * Shows a user's consultation records as list rows with the doctor line, creation time, case
 * number, description and a state label whose title background depends on the state code. A row's
 * checkbox is visible only when its record's checkType flag is set. Toggling the checkbox stores
 * the choice in that record and posts an EventBus message saying whether every record in the list
 * is now checked. The list given to the constructor or to upData is held by reference, so the
 * checked flags live in the caller's records.
 */
package vellania.health.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.entity.MyWenzhenListInfo;
import vellania.health.module.EventMessage;
import vellania.health.utils.DensityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyWenzhenAadpter extends BaseAdapter {

    private Context context;
    private List<MyWenzhenListInfo.DataBean> lists;

    public MyWenzhenAadpter(Context context, List<MyWenzhenListInfo.DataBean> lists){
        this.context=context;
        this.lists=lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when records are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        final  MyWenzhenListInfo.DataBean item= (MyWenzhenListInfo.DataBean) getItem(position);
        // A row view is inflated only when no recycled one is offered; the holder stored as its
        // tag saves the view lookups on reuse.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_my_doctor,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText("门诊医生："+item.getUserName()+"  "+item.getUserTitle()+"  "+item.getCenderName());
        viewHolder.tvTime.setText(item.getCreateTime());
        viewHolder.tvId.setText("案例编号:"+item.getID());
        viewHolder.tvContent.setText(item.getDescribe());
        // States 1 to 3 share inquiry_image and states 4 and 5 share inquiry_end_image. For
        // example, a record with state 4 gets the fourth label text on the end background.
        if(item.getIState()==1){
            viewHolder.tvStates.setText("描述病情");
            viewHolder.titleLayout.setBackground(context.getDrawable(R.drawable.inquiry_image));
        }else if(item.getIState()==2){
            viewHolder.tvStates.setText("已取消");
            viewHolder.titleLayout.setBackground(context.getDrawable(R.drawable.inquiry_image));
        }else if(item.getIState()==3){
            viewHolder.tvStates.setText("咨询问诊");
            viewHolder.titleLayout.setBackground(context.getDrawable(R.drawable.inquiry_image));
        }else if(item.getIState()==4){
            viewHolder.tvStates.setText("结束问诊");
            viewHolder.titleLayout.setBackground(context.getDrawable(R.drawable.inquiry_end_image));
        }else if(item.getIState()==5){
            viewHolder.tvStates.setText("已评价");
            viewHolder.titleLayout.setBackground(context.getDrawable(R.drawable.inquiry_end_image));
        }
        if(item.isCheckType()){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The listener is replaced before setChecked below, so restoring this row's state on a
        // recycled view writes to this row's record and not to the record the view showed before.
        // setChecked can call the listener, which rewrites the same flag and posts a fresh
        // message.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);
                // 1002: not all items checked, 1001: all items checked
                for (int i = 0; i <lists.size() ; i++) {
                    if(lists.get(i).isCheck()==false){
                        EventBus.getDefault().post(new EventMessage<Integer>(1002));
                        return;
                    }
                }
                EventBus.getDefault().post(new EventMessage<Integer>(1001));
            }
        });
        viewHolder.checkBox.setChecked(item.isCheck());
        return convertView;
    }

    /**
     * The new list replaces the old reference and the rows redraw at once, taking their checked
     * flags from the new records.
     */
    public void upData(List<MyWenzhenListInfo.DataBean> list){
        this.lists=list;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private TextView tvName,tvTime,tvId,tvStates,tvType,tvContent;
        private CheckBox checkBox;
        private RelativeLayout titleLayout;
        public ViewHolder(View view){
            tvName=(TextView)view.findViewById(R.id.tvName);
            tvTime=(TextView)view.findViewById(R.id.tvTime);
            tvId=(TextView) view.findViewById(R.id.tvId);
            tvStates=(TextView)view.findViewById(R.id.tvStates);
            tvType=(TextView)view.findViewById(R.id.tvType);
            tvContent=(TextView) view.findViewById(R.id.tvContent);
            checkBox=(CheckBox)view.findViewById(R.id.check_box);
            titleLayout=(RelativeLayout)view.findViewById(R.id.title_layout);

            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // here to DensityUtil.dip2px(context,20) on each side before the checkbox gets the
            // drawable.
            Drawable nav_up = context.getResources().getDrawable(R.drawable.tu_wen_check_box_style);
            nav_up.setBounds(0, 0, DensityUtil.dip2px(context,20), DensityUtil.dip2px(context,20));
            checkBox.setCompoundDrawables(nav_up, null, null, null);
        }
    }
}
