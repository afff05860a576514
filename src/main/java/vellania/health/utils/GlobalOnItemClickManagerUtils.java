/*
 * Supplies one click listener for emotion grids that edits a single attached EditText: the last
 * grid cell acts as backspace, and any other cell inserts its emotion name at the cursor.
 * getInstance returns a lazily created singleton, and attachToEditText must run before the first
 * click.
 */
package vellania.health.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import vellania.health.adapter.EmotionGridViewAdapter;

public class GlobalOnItemClickManagerUtils {

	private static GlobalOnItemClickManagerUtils instance;
	
	private EditText mEditText;
	/**
	 * Static and overwritten on every getInstance call, so the most recent caller's context is
	 * used for the emotion content.
	 */
	private static Context mContext;

	public static GlobalOnItemClickManagerUtils getInstance(Context context){
		mContext = context;
		if(instance == null){
			synchronized (GlobalOnItemClickManagerUtils.class) {
				if(instance == null){
					instance = new GlobalOnItemClickManagerUtils();
				}
			}
		}
		return instance ;
	}
	
	public void attachToEditText(EditText editText){
		mEditText = editText ;
	}
	

	public AdapterView.OnItemClickListener getOnItemClickListener(){
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapter = parent.getAdapter() ;
				// Clicks from grids backed by any other adapter are ignored.
				if(adapter instanceof EmotionGridViewAdapter){
					EmotionGridViewAdapter viewAdapter = (EmotionGridViewAdapter)adapter ;
					// The last cell is treated as a delete key; only a key-down event is
					// dispatched.
					if(position == viewAdapter.getCount()-1){
						mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					}else{
						String emotionName = viewAdapter.getItem(position) ;
						int currentPosition = mEditText.getSelectionStart();
						StringBuilder sb = new StringBuilder(mEditText.getText().toString());
						sb.insert(currentPosition, emotionName);
						// Passes the full new text through CommonUtil.getEmotionContent and
						// replaces the field's content with the result.
						mEditText.setText(CommonUtil.getEmotionContent(mContext,mEditText, sb.toString()));
						// Moves the cursor past the inserted name: with the cursor at 2 and a
						// 4-char name, it lands at 6.
						mEditText.setSelection(currentPosition+emotionName.length());
					}
				}
			}
		} ;
	}
}
