/*
 * Lists matched doctors, one row each with name, optional title, unit name and avatar. The avatar
 * is fetched by URL with Glide, using the default head image as placeholder. Row views are reused
 * through a holder kept as the view's tag.
 */
package vellania.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import vellania.health.R;
import vellania.health.entity.MatchDoctorInfo;

import java.util.List;

public class TWWZpipeiyishengAdatper extends BaseAdapter {

    Context context;
    List<MatchDoctorInfo.DataBean> list;

    public TWWZpipeiyishengAdatper(Context context, List<MatchDoctorInfo.DataBean> list){
        this.context=context;
        this.list=list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler=null;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_twwzppys,null);
            hodler=new ViewHodler(convertView);
            convertView.setTag(hodler);
        }else {
            hodler= (ViewHodler) convertView.getTag();
        }
        hodler.tvName.setText(list.get(position).getUserName());
        String title = list.get(position).getUserTitle();
        // A null or empty title hides the title view. Both branches set visibility because a
        // recycled view may still be hidden from an earlier row.
        if(TextUtils.isEmpty(title)){
            hodler.tvZhiwei.setVisibility(View.GONE);
        }else {
            hodler.tvZhiwei.setVisibility(View.VISIBLE);
            hodler.tvZhiwei.setText(title);
        }
        hodler.tvContent.setText(list.get(position).getUnitName());
        RequestOptions options=new RequestOptions();
        options.placeholder(R.drawable.tu_wen_head);
        // No load starts for an empty URL. Any pending load is then cleared and the placeholder
        // is set directly.
        if(!TextUtils.isEmpty(list.get(position).getUserImg())){
            // Loading into the same ImageView replaces any earlier Glide request for it, so a
            // recycled row does not end up showing the previous doctor's avatar.
            Glide.with(context).load(list.get(position).getUserImg()).apply(options).into(hodler.img);
        }else {
            Glide.with(context).clear(hodler.img);
            hodler.img.setImageResource(R.drawable.tu_wen_head);
        }
        return convertView;
    }

    /**
     * The RecyclerView.ViewHolder base only holds the views here, and its constructor needs a
     * non-null item view.
     */
    class ViewHodler extends RecyclerView.ViewHolder{
        TextView tvName,tvZhiwei,tvContent;
        ImageView img;

        public ViewHodler(View view){
            super(view);
            tvName=(TextView)view.findViewById(R.id.tvName);
            tvZhiwei=(TextView)view.findViewById(R.id.tvZhiwei);
            tvContent=(TextView)view.findViewById(R.id.tvContent);
            img=(ImageView)view.findViewById(R.id.img);
        }
    }
}
