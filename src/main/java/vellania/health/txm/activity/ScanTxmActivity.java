/*
 * Polls the camera preview for a frame every 200 ms while the screen is in the foreground, shows
 * each frame and tries to decode a barcode from it with ZXing. onResume starts the loop and
 * onPause removes it, so scanning stops in the background. The first successful decode sets the
 * result and finishes the activity.
 */
package vellania.health.txm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import camera.CameraPreview;
import vellania.health.R;

/**
 * 扫描条形码：逐帧识别相机画面，识别成功后返回 RESULT_OK，extra "resultString" 为条码内容
 */
public class ScanTxmActivity extends Activity {
	private ImageView mPreview;
	private final Handler mHandler = new Handler();
	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			Bitmap frame = CameraPreview.takeFrame();
			if (frame != null) {
				mPreview.setImageBitmap(frame);
				String text = decode(frame);
				if (text != null) {
					Intent intent = new Intent();
					intent.putExtra("resultString", text);
					setResult(RESULT_OK, intent);
					finish();
					return;
				}
			}
			// Reposts itself when there was no frame or no barcode; only a successful decode ends
			// the loop.
			mHandler.postDelayed(this, 200);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_txm);
		mPreview = (ImageView) findViewById(R.id.preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.post(mScan);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mScan);
	}

	/**
	 * 识别一帧中的条码，没有则返回 null
	 */
	private static String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One ARGB int per pixel, e.g. 640 by 480 gives 307200 entries, copied row by row with a
		// stride equal to the width.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new MultiFormatReader().decode(bitmap).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
