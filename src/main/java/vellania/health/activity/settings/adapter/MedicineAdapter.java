/*
 * Binds SelectMedicineEntity rows, each with an editable name and amount, a unit spinner, a
 * pick-medicine control and a remove control. Every user action goes to abstract callbacks that a
 * subclass implements. Each control carries its row position as a tag so the callbacks can find
 * the entity. getView detaches the previous text watchers before filling recycled fields and then
 * attaches fresh ones, so its own setText calls do not reach nameEditAfter or numEditAfter.
 */
package vellania.health.activity.settings.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.entity.SelectMedicineEntity;

import java.util.List;

public abstract class MedicineAdapter extends BaseAdapter {
	List<SelectMedicineEntity> list;
	Context context;
	public MedicineAdapter(List<SelectMedicineEntity> list,Context context){
		this.list=list;
		this.context=context;
	}
	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged, so the ListView keeps
	 * its old rows until a caller does.
	 */
	public void setData(List<SelectMedicineEntity> list){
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
	class ViewHolder {
			EditText etName, etNum;
			Spinner spUnit;
			TextView btSelect;
			TextView tv_minus;
			/**
			 * The watchers now attached to the two fields, kept so the next bind can remove them
			 * before rewriting the text.
			 */
			TextWatcher nameWatcher, numWatcher;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {// 一个item视图都没有加载过
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.medicine_item,
					null);
			holder.etName = (EditText) view.findViewById(R.id.et_name_item);
			holder.etNum = (EditText) view.findViewById(R.id.et_num_item);
			holder.btSelect = (TextView) view
					.findViewById(R.id.select_medicine);
			holder.spUnit = (Spinner) view
					.findViewById(R.id.spinnerUnits_item);
			holder.tv_minus=(TextView)view.findViewById(R.id.tv_minus);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		SelectMedicineEntity entity = list.get(position);
		// Removing first matters: the tags still hold the previous position here, so old watchers
		// would report this row's stored text as an edit to that row, and each bind would stack
		// one more watcher.
		holder.etName.removeTextChangedListener(holder.nameWatcher);
		holder.etNum.removeTextChangedListener(holder.numWatcher);
		holder.etName.setText(entity.getMedicineName());
		holder.etNum.setText(entity.getNumber());
		// The callbacks get a view, not a position, and read the row from its tag.
		holder.etNum.setTag(position);
		holder.etName.setTag(position);
		holder.btSelect.setTag(position);
		holder.tv_minus.setTag(position);
		holder.spUnit.setTag(position);
		//选择药品按钮
		holder.btSelect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				click(v);//选择药品 
			}
		});
		holder.tv_minus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				remove(v);//去掉这一项 
			}
		});
		holder.etName.addTextChangedListener(holder.nameWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Callbacks receive etName, whose tag holds the row position.
				nameEditAfter(holder.etName, s.toString());
			}
		});
		holder.etNum.addTextChangedListener(holder.numWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The amount watcher also passes etName, which carries the same position tag as
				// etNum.
				numEditAfter(holder.etName, s.toString());
			}
		});
		
		// A new unit adapter is built from R.array.menu_unit on every bind.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(context, R.array.menu_unit,
						android.R.layout.simple_spinner_dropdown_item);  
		holder.spUnit.setAdapter(adapter);
		// entity.getPosition() holds the row's unit index into R.array.menu_unit.
		holder.spUnit.setSelection(entity.getPosition());
		holder.spUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView, int position,
					long id) {
				// position here is the chosen unit index, not the row; the row comes from the
				// spinner's tag.
				selected(holder.spUnit, position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {				
			}
		});
		return view;
	}
	public abstract void selected(View v,int position);
	public abstract void click(View v);
	public abstract void remove(View v);
	public abstract void nameEditAfter(View v,String s);
	public abstract void numEditAfter(View v,String s);
}
