/*
 * Grid adapter for media picked with the picture selector library. Each cell shows the cropped,
 * compressed or original image, a play icon for videos and a delete control. displayWidth sets the
 * total width and a mode that decides how much margin comes off before the width is split into
 * three square cells. A cell with an empty path shows the add-image placeholder and hides delete.
 * Taps reach OnItemClickListener as add, item or delete events, identified by layout position.
 */
package vellania.health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import vellania.health.R;

/**
 * 自定义九宫图工具类
 */

public class GridNineImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    /**
     * Mode 0 subtracts 104dp before dividing by three; any other value subtracts 129dp.
     */
    private int type;
    /**
     * Total width in pixels; displayWidth must set it before cells bind, since a width of 0 gives
     * a negative side.
     */
    private int width;
    public OnItemClickListener mItemClickListener;

    public GridNineImageAdapter() {
        super(R.layout.gv_filter_image);
    }

    public void displayWidth(int width, int type) {
        this.width = width;
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, LocalMedia item) {
        ImageView mImg = (ImageView) helper.getView(R.id.fiv);
        ImageView ivPlay = (ImageView) helper.getView(R.id.iv_player);
        String path = "";
        // Cropped-only media uses the crop path. Compressed media uses the compress path, whether
        // or not it was cropped. Everything else uses the original path.
        if (item.isCut() && !item.isCompressed()) {
            // 裁剪过
            path = item.getCutPath();
        } else if (item.isCompressed() || item.isCut() && item.isCompressed()) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = item.getCompressPath();
        } else {
            // 原图
            path = item.getPath();
        }

        if (type == 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImg.getLayoutParams();
            // E.g. width 1080px at density 3: 104dp is 312px, so each side is (1080 − 312) / 3 =
            // 256px.
            lp.height = (width - dip2px(mContext, 104)) / 3;
            lp.width = (width - dip2px(mContext, 104)) / 3;
            mImg.setLayoutParams(lp);
            // The play icon gets the same params so it covers the whole image.
            ivPlay.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImg.getLayoutParams();
            // Same example in this mode: 129dp is 387px, so each side is (1080 − 387) / 3 = 231px.
            lp.height = (width - dip2px(mContext, 129)) / 3;
            lp.width = (width - dip2px(mContext, 129)) / 3;
            mImg.setLayoutParams(lp);
            ivPlay.setLayoutParams(lp);
        }
        // An empty path marks the cell as the add-picture slot.
        if (TextUtils.isEmpty(path)) {
            helper.setVisible(R.id.ll_del, false);
            Glide.with(mContext)
                    .load(R.mipmap.add_img)
                    .into(mImg);
        } else {
            helper.setVisible(R.id.ll_del, true);
            Glide.with(mContext)
                    .load(path)
                    .into(mImg);
        }
        // 处理如果是音频视频文件
        int mimeType = item.getPictureType();
        // Only video media shows the play icon; audio and images hide it.
        switch (PictureMimeType.pictureToVideo(mimeType)) {
            case PictureConfig.TYPE_VIDEO:
                ivPlay.setVisibility(View.VISIBLE);
                break;
            case PictureConfig.TYPE_AUDIO:
                ivPlay.setVisibility(View.GONE);
                break;
            default:
                ivPlay.setVisibility(View.GONE);
                break;
        }
        helper.getView(R.id.ll_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The layout position is read at click time, so it reflects the current order
                    // of cells.
                    mItemClickListener.onDeletePicClick(helper.getLayoutPosition());
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the last cell counts as "add" only when that LocalMedia's path is null;
                // every other tap is reported as an item click.
                if (helper.getLayoutPosition() == mData.size() - 1 && mData.get(mData.size() - 1).getPath() == null) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onAddPicClick();
                    }
                } else {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(helper.getLayoutPosition(), v);
                    }
                }
            }
        });
    }

    /**
     * item里面子控件的点击事件
     */
    public interface OnItemClickListener {
        void onAddPicClick();

        void onItemClick(int position, View v);

        void onDeletePicClick(int position);
    }

    /**
     * 设置item子View的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 104dp at density 2.75 is
        // 286.0, giving 286.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
