/*
 * An EditText that has only the two-argument constructor used for layout inflation and adds no
 * behaviour.
 */
package vellania.health.activity.settings.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 药品搜索框
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
