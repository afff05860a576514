/*
 * Shows health advice entries, each a map with "Title" and "HealthPrescription", as single text
 * rows of the form 【title】text. Each row's text view carries its map as a tag. Tapping the row
 * reads that tag back and opens a dialog titled with the title, showing the advice split by
 * formatContent into one bullet per line.
 */
package vellania.health.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vellania.health.R;

import java.util.List;
import java.util.Map;

public class HealthListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<Map<String,Object>> mList; 

	public HealthListAdapter(Context context,List<Map<String,Object>> list) {
		mContext = context;
		mList= list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConstructionHolder construction = null;
		if (null == convertView) {
			construction = new ConstructionHolder();
			convertView = mInflater.inflate(R.layout.activity_health_item, null);
			construction.mTextBody = (TextView) convertView.findViewById(R.id.textBody);
			convertView.setTag(construction);
		} else {
			construction = (ConstructionHolder) convertView.getTag();
		}
		
		construction.mTextBody.setText("【"+mList.get(position).get("Title") +"】"+ mList.get(position).get("HealthPrescription"));
		// The click handler reads the map from this tag, so the dialog shows whichever entry a
		// recycled view is currently bound to.
		construction.mTextBody.setTag(mList.get(position));
		
		construction.mTextBody.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);  
				// Both values are cast to text types, so both keys must hold strings, and
				// formatContent also needs non-null advice text, because split on null throws.
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				alertDialog.setTitle((CharSequence) map.get("Title"));
				alertDialog.setMessage(formatContent((String) map.get("HealthPrescription"))); 
		         
				
				alertDialog.setNegativeButton("取消",  
		             new DialogInterface.OnClickListener() {  
		                 @Override  
		                 public void onClick(DialogInterface di, int i) {  
		                     di.dismiss();  
		                 }  
		             });  
				
				alertDialog.create().show(); 
			}
		});
		
		return convertView;
	}
	
	
	// puts each "●" item on its own line
	private String formatContent(String content){
		 StringBuilder sb = new StringBuilder();
		    for (String part: content.split("●")) {
		        if (sb.length() > 0) sb.append('\n');
		        if (part.length() > 0) sb.append('●').append(part);
		    }
		    return sb.toString();
	}

	public class ConstructionHolder {
		TextView mTextBody;
	}
}
