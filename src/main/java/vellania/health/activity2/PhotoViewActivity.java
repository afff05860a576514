package vellania.health.activity2;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import vellania.health.R;
import vellania.health.net.api.ApiConstants;

/**
 * 图片大图显示
 */

public class PhotoViewActivity extends BaseActivity2 {

    private PhotoView photoView;

    @Override
    protected int initLayout() {
        return R.layout.activity_photo_layout;
    }

    @Override
    protected void initView() {
        photoView = (PhotoView) findViewById(R.id.iv_photo);
    }

    @Override
    protected void initData() {
        String imageUlr = getIntent().getStringExtra("imageUlr");
        // The imageUlr extra must be present. Values that do not contain "vellania.health" are
        // treated as upload paths and appended to the server base.
        if (!imageUlr.contains("vellania.health")) {
            imageUlr = ApiConstants.IMG_URL + imageUlr;
        }
        Log.e("devlog", imageUlr);
        RequestOptions options = new RequestOptions();
        Glide.with(this).load(imageUlr).apply(options).into(photoView);
    }

    @Override
    protected void setListener() {

    }
}
