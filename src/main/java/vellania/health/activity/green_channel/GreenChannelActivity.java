/*
 * Shows the activity_green_channel layout with no further logic, and back closes the screen by
 * finishing it.
 */
package vellania.health.activity.green_channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import vellania.health.R;

public class GreenChannelActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_green_channel);
	}
	
	public void back(View view){
		finish();
	}
}
