/*
 * Backs an editable medicine form. The string list fixes the number of rows, and a parallel list
 * of TuWenJson.DataBean entries, one per row, holds each row's typed name and dose and its count.
 * Text watchers and the minus and plus buttons write into the entry of the row a view currently
 * shows, so entries survive view recycling. getjson hands the caller that live list. Delete and
 * unit clicks go to listeners that the host registers.
 */
package vellania.health.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.entity.TuWenJson;

import java.util.ArrayList;
import java.util.List;

public class TuWenAddYaoAdapter extends BaseAdapter {

    /**
     * Aligned by index with list: entry i belongs to row i.
     */
    List<TuWenJson.DataBean> DataBean=new ArrayList<>();

    private Context context;
    private Activity mActivity;
    private List<String> list;

    private ShowDialogOnclickListener onShowDialog;
    private DelItemOnclickListener onDelItem;



    public TuWenAddYaoAdapter(Context context, Activity activity,List<String> list){
        this.context=context;
        mActivity=activity;
        this.list=list;

        // One empty entry per starting row, so list must not be null here.
        for (int i = 0; i < list.size(); i++) {
            TuWenJson.DataBean dataBean=new TuWenJson.DataBean();
            DataBean.add(dataBean);
        }
    }

    public void setShowDialogOnclickListener(ShowDialogOnclickListener onShowDialog){
        this.onShowDialog=onShowDialog;
    }

    public void setOnDelItemOnclickListener(DelItemOnclickListener onDelItem){
        this.onDelItem=onDelItem;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        final ViewHolder viewHolder;
       final TuWenJson.DataBean json=DataBean.get(position);
        if(convertView==null){
            convertView=View.inflate(context,R.layout.item_tuwenaddyao,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // One watcher each, added once: it writes into the entry of the row the view shows now
            // (none while the view is given that row's text).
            viewHolder.etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(viewHolder.json!=null) viewHolder.json.setMedicineName(s.toString());

                }
            });
            viewHolder.etJl.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(viewHolder.json!=null) viewHolder.json.setMdose(s.toString());
                }
            });
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Cleared before the setText calls below, because those calls fire the watchers. If the
        // old binding were left in place, showing row B in a view last used for row A would copy
        // B's text into A's entry.
        viewHolder.json=null;
        viewHolder.etName.setText(json.getMedicineName());
        viewHolder.etJl.setText(json.getMdose());
        // A row with no count yet takes defNum, the layout's initial text, so the count the host
        // reads back matches what the row shows.
        if(json.getMCount()==null) json.setMCount(viewHolder.defNum);
        viewHolder.etNum.setText(json.getMCount());
        viewHolder.json=json;
        viewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDelItem must be set before this click, or it throws NullPointerException. The
                // listener gets this row's position and the current row count.
                onDelItem.delItemClick(v,position,getCount());
            }
        });
        viewHolder.butJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed from the shown text, so text that is not an integer throws
                // NumberFormatException. Only results above zero are applied: from 1, the step to
                // 0 is dropped and the row keeps 1.
                int anInt = Integer.parseInt(viewHolder.etNum.getText().toString());
                anInt--;
                if(anInt>0){
                    viewHolder.etNum.setText(String.valueOf(anInt));
                    json.setMCount(String.valueOf(anInt));
                }
            }
        });
        viewHolder.butAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int anInt = Integer.parseInt(viewHolder.etNum.getText().toString());
                anInt++;
                // From Integer.MAX_VALUE the increment wraps to a negative value, which this check
                // drops.
                if(anInt>0){
                    viewHolder.etNum.setText(String.valueOf(anInt));
                    json.setMCount(String.valueOf(anInt));
                }
            }
        });
        viewHolder.unitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onShowDialog must be set before this click, or it throws NullPointerException.
                onShowDialog.showDialogClick(v,position);
            }
        });
        return convertView;
    }

    public void upListData(List<String> list){
        this.list=list;
        // Keeps one entry per row: rows kept keep what was typed, a new row gets an empty entry,
        // and entries of rows no longer shown are dropped.
        while (DataBean.size() < this.list.size()) {
            DataBean.add(new TuWenJson.DataBean());
        }
        while (DataBean.size() > this.list.size()) {
            DataBean.remove(DataBean.size() - 1);
        }
        notifyDataSetChanged();
    }


    /**
     * The live list is returned, not a copy, so the caller sees later edits and its own changes
     * reach the rows.
     */
    public List<TuWenJson.DataBean> getjson(){
        Log.e("wjl", "getjson: "+DataBean.toString());
        return DataBean;
    }

    /**
     * Drops only the entry. Call this first, then upListData with the row already gone from the
     * list, because upListData trims from the end. For example, with rows A, B and C, remove(1)
     * leaves entries A and C, and passing the two-row list then trims nothing.
     */
    public List<TuWenJson.DataBean> remove(int position){
        Log.e("wjl", "remove: "+position+"     "+DataBean.toString() );
        DataBean.remove(position);
        Log.e("wjl", "remove: "+position+"     "+DataBean.toString() );
        return DataBean;
    }

    class ViewHolder{
        TuWenJson.DataBean json;
        EditText etName,etJl;
        ImageView imgDel;
        Button butJian,butAdd;
        TextView etNum;
        String defNum;
        LinearLayout unitLayout;

        public ViewHolder(View view){
            etName=(EditText)view.findViewById(R.id.etName);
            etJl=(EditText)view.findViewById(R.id.etJl);
            imgDel=(ImageView)view.findViewById(R.id.imgDel);
            butJian=(Button)view.findViewById(R.id.butJian);
            butAdd=(Button)view.findViewById(R.id.butAdd);
            etNum=(TextView)view.findViewById(R.id.etNum);
            unitLayout=(LinearLayout)view.findViewById(R.id.unit_layout);
            // Read at construction, before any bind sets a count, so defNum is the text the layout
            // gives etNum.
            defNum=etNum.getText().toString();

        }
    }

    /**
     * Receives the clicked view, the row position and the row count at the time of the click.
     */
    public interface DelItemOnclickListener{
        public void delItemClick(View view,int position,int size);
    }

    public interface ShowDialogOnclickListener{
        public void showDialogClick(View view, int position);
    }


}
