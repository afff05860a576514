/*
 * Binds device rows, each a BindingEntity, to a layout that shows a type, a device number and two
 * owner/unbind button pairs. getView chooses which pair and whether the second layout show, going
 * by the entity's user code and user number. It also tags both unbind buttons with the row
 * position. A subclass supplies cilck, which both unbind buttons call, and can read the row from
 * the clicked button's tag.
 */
package vellania.health.activity.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.activity.settings.entity.BindingEntity;

import java.util.List;

public abstract class BindingAdapter extends BaseAdapter{

  private List<BindingEntity> list;
  private Context context;
  public BindingAdapter(Context context,List<BindingEntity> list){
    this.context=context;
    this.list=list;
  }
  @Override
  public int getCount(){
    return list.size();
  }
  @Override
  public Object getItem(int position){
    return list.get(position);
  }

  @Override
  public long getItemId(int position){
    return position;
  }

  class ViewHolder{
    TextView tvFacilityType,tvFacilityNum;
    Button btnTvName1,btnRelieve1;
    Button btnTvName2,btnRelieve2;
    LinearLayout lLayout1,lLayout2;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent){
    ViewHolder holder = null;
    View view;
    // A fresh view caches its child lookups in a ViewHolder; a recycled view reuses the holder
    // stored in its tag.
    if (convertView==null){// 一个item视图都没有加载过
      holder=new ViewHolder();
      view=LayoutInflater.from(context).inflate(R.layout.activity_health_settings_binding_item2, null);

      holder.tvFacilityType=(TextView)view.findViewById(R.id.tv_facility_type);
      holder.tvFacilityNum=(TextView)view.findViewById(R.id.tv_facility_num);
      holder.btnTvName1=(Button) view.findViewById(R.id.btn_tv_name1);
      holder.btnRelieve1=(Button)view.findViewById(R.id.btn_relieve1);
      holder.btnTvName2=(Button)view.findViewById(R.id.btn_tv_name2);
      holder.btnRelieve2=(Button)view.findViewById(R.id.btn_relieve2);
      holder.lLayout1=(LinearLayout)view.findViewById(R.id.lLayout1);
      holder.lLayout2=(LinearLayout)view.findViewById(R.id.lLayout2);
      view.setTag(holder);
    }else{
      view=convertView;
      holder=(ViewHolder) view.getTag();
    }
    // Tags are rewritten on every bind so a recycled button reports its current row to cilck, not
    // the row it was first built for.
    holder.btnRelieve1.setTag(position);
    holder.btnRelieve2.setTag(position);
    BindingEntity entity=list.get(position);
    String xTypeName=entity.getXtype();
    String macId=entity.getMacID();
    String userCode=entity.getUserCode();
    String userNumber=entity.getUserNumber();
    String owner=entity.getUserName();

    holder.tvFacilityType.setText(xTypeName);
    holder.tvFacilityNum.setText(macId);
    // A null or empty owner shows "----" on both name buttons.
    if("".equals(owner)||owner==null){
      holder.btnTvName1.setText("----");
      holder.btnTvName2.setText("----");
    }else{
      holder.btnTvName1.setText(owner);
      holder.btnTvName2.setText(owner);
    }
    // Code "1" shows name button 2 with unbind 1, code "2" shows name button 1 with unbind 2, and
    // any other code hides all four; e.g. code "1" leaves btnTvName2 and btnRelieve1 visible.
    if("1".equals(userCode)){
      holder.btnTvName2.setVisibility(View.VISIBLE);
      holder.btnRelieve1.setVisibility(View.VISIBLE);
    }else{
      holder.btnTvName2.setVisibility(View.GONE);
      holder.btnRelieve1.setVisibility(View.GONE);
    }
    if("2".equals(userCode)){
      holder.btnTvName1.setVisibility(View.VISIBLE);
      holder.btnRelieve2.setVisibility(View.VISIBLE);
    }else{
      holder.btnTvName1.setVisibility(View.GONE);
      holder.btnRelieve2.setVisibility(View.GONE);
    }

    // Number "1" with code "1" hides the second layout and number "2" shows it; for other values
    // lLayout2 keeps the visibility the recycled view already had.
    if("1".equals(userNumber)&&"1".equals(userCode)) {
      holder.lLayout2.setVisibility(View.GONE);
      holder.btnRelieve1.setVisibility(View.VISIBLE);
    }else if("2".equals(userNumber)){
      holder.lLayout2.setVisibility(View.VISIBLE);
    }

    //解绑按钮的点击事件
    holder.btnRelieve1.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v){
        cilck(v);
      }
    });
    holder.btnRelieve2.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v){
        cilck(v);
      }
    });
    return view;
  }

  public abstract void cilck(View v);
}
