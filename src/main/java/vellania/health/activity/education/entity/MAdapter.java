/*
 * A list adapter that turns MyArticleData entries into rows using one of four layouts: text only,
 * one picture, three pictures, or a topic row. getItemViewType picks a code of 0, 1, 3 or 10 from
 * the entry's Atype and from which of its three image fields are non-empty. getView inflates the
 * layout for that code, fills in the title, author, time and read count, and passes image
 * addresses to PicassoUtils, first storing each address in the ImageView's tag. The list is kept
 * by reference, so getCount and getItem always read its current contents.
 */
package vellania.health.activity.education.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.utils.bitmaputils.PicassoUtils;

import java.util.List;

public class MAdapter extends BaseAdapter {

	private List<MyArticleData> lists;
	private Context context;

	public MAdapter(List<MyArticleData> lists, Context context) {
		this.lists = lists;
		this.context = context;

	}

	@Override
	public int getCount() {
		return lists.size();

	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);

	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an item's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row layout is inflated on every call, so the convertView held here is replaced in
		// cases 0, 1, 3 and 10 and is returned unchanged only through the default branch.
		View view = convertView;
		// getItemViewType returns only 0, 1, 3 or 10, so the default branch is not reached with
		// the current type rules.
		int type = getItemViewType(position);
		final MyArticleData dataBean = lists.get(position);
		switch (type) {
		case 0://无图片
			
			view = LayoutInflater.from(context).inflate(R.layout.item_wu, null);
			
			TextView tv_title_wu=(TextView) view.findViewById(R.id.tv_title);
			TextView tv_name_wu=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_time_wu=(TextView) view.findViewById(R.id.tv_time);
			TextView tv_count_wu=(TextView) view.findViewById(R.id.tv_count);
			
			// Only this branch null-checks its views, so the text-only layout still binds if one
			// of these ids is absent from it.
			if(tv_title_wu!=null){
				tv_title_wu.setText(dataBean.getArticle_Title());
			}
			
			if(tv_name_wu!=null){
				tv_name_wu.setText(dataBean.getArticle_Author());
			}
			if(tv_time_wu!=null){
				tv_time_wu.setText(dataBean.getArticle_ReleaseTime());
			}
			if(tv_count_wu!=null){
				setCountText(tv_count_wu, dataBean.getArticle_ReadCount());
			}
			
			break;
		case 1://一张图片
			
			view = LayoutInflater.from(context).inflate(R.layout.item_yi, null);
			
			TextView tv_title_yi=(TextView) view.findViewById(R.id.tv_title);
			TextView tv_name_yi=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_time_yi=(TextView) view.findViewById(R.id.tv_time);
			TextView tv_count_yi=(TextView) view.findViewById(R.id.tv_count);
			ImageView iv_yi=(ImageView) view.findViewById(R.id.ivpic);
			
			tv_title_yi.setText(dataBean.getArticle_Title());
			tv_name_yi.setText(dataBean.getArticle_Author());
			tv_time_yi.setText(dataBean.getArticle_ReleaseTime());
			setCountText(tv_count_yi, dataBean.getArticle_ReadCount());
			// 取第一张非空图片
			if (dataBean.getArticle_Img1() == null
					|| "".equals(dataBean.getArticle_Img1())) {
				if (dataBean.getArticle_Img2() == null
						|| "".equals(dataBean.getArticle_Img2())) {
					if (dataBean.getArticle_Img3() == null
							|| "".equals(dataBean.getArticle_Img3())) {

					} else {
						iv_yi.setTag(dataBean.getArticle_Img3());
					}
				} else {
					iv_yi.setTag(dataBean.getArticle_Img2());
				}
			} else {
				iv_yi.setTag(dataBean.getArticle_Img1());
			}

			// Loads the tagged address at 200 by 160 with the two drawables passed to
			// PicassoUtils, and skips the load when no tag was set.
			if (iv_yi.getTag() != null && !"".equals(iv_yi.getTag())) {
		
		PicassoUtils.newInstance(context,R.drawable.default_theme, R.drawable.loaderror).loadImage(iv_yi.getTag().toString(), 200, 160, iv_yi);
			
			}
			
			break;
		// This layout is used only when all three images are non-empty, and each tag carries the
		// image with the matching index.
		case 3://三张图片
			view = LayoutInflater.from(context).inflate(R.layout.item_san, null);
			TextView tv_title_san=(TextView) view.findViewById(R.id.tv_title);
			TextView tv_name_san=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_time_san=(TextView) view.findViewById(R.id.tv_time);
			TextView tv_count_san=(TextView) view.findViewById(R.id.tv_count);
			ImageView iv_san_1=(ImageView) view.findViewById(R.id.ivpic);
			ImageView iv_san_2=(ImageView) view.findViewById(R.id.ivpic1);
			ImageView iv_san_3=(ImageView) view.findViewById(R.id.ivpic2);
			
			tv_title_san.setText(dataBean.getArticle_Title());
			tv_name_san.setText(dataBean.getArticle_Author());
			tv_time_san.setText(dataBean.getArticle_ReleaseTime());
			setCountText(tv_count_san, dataBean.getArticle_ReadCount());
			iv_san_1.setTag(dataBean.getArticle_Img1());
			iv_san_2.setTag(dataBean.getArticle_Img2());
			iv_san_3.setTag(dataBean.getArticle_Img3());

			if (iv_san_1.getTag() != null && !"".equals(iv_san_1.getTag())) {
				
				PicassoUtils.newInstance(context,R.drawable.default_theme, R.drawable.loaderror).loadImage(iv_san_1.getTag().toString(), 200, 160, iv_san_1);
			
			}
			if (iv_san_2.getTag() != null && !"".equals(iv_san_2.getTag())) {
				
				PicassoUtils.newInstance(context,R.drawable.default_theme, R.drawable.loaderror).loadImage(iv_san_2.getTag().toString(), 200, 160, iv_san_2);
			}
			if (iv_san_3.getTag() != null && !"".equals(iv_san_3.getTag())) {
				
				PicassoUtils.newInstance(context,R.drawable.default_theme, R.drawable.loaderror).loadImage(iv_san_3.getTag().toString(), 200, 160, iv_san_3);
			}
			break;
		// Chosen whenever Atype is 1, whatever the images are. Only the title, the time and Img1
		// are shown, and Img1 may be empty here, so the load below is guarded.
		case 10:
			// 专题
			
			view = LayoutInflater.from(context).inflate(R.layout.item_zhuanti, null);

			TextView tv_title_zt =(TextView) view.findViewById(R.id.tv_title);
			TextView tv_time_zt=(TextView) view.findViewById(R.id.tv_time);
			
			ImageView iv_zt=(ImageView) view.findViewById(R.id.ivpic);
			
			tv_title_zt.setText(dataBean.getArticle_Title());
			tv_time_zt.setText(dataBean.getArticle_ReleaseTime());
			iv_zt.setTag(dataBean.getArticle_Img1());
			
			if(iv_zt.getTag()!=null&&(!"".equals(iv_zt.getTag())&&iv_zt.getTag().toString()!=null&&!"".equals(iv_zt.getTag().toString()))){
				PicassoUtils.newInstance(context,R.drawable.default_theme, R.drawable.loaderror).loadImage(iv_zt.getTag().toString(), 200, 160, iv_zt);
			}
			
			
			break;
		default:
			break;
		}

		return view;
	}

	@Override
	public int getItemViewType(int position) {

		// The checks run in a fixed order: topic first, then three pictures, then no pictures,
		// then one picture. Null and "" are treated alike.
		int type = lists.get(position).getAtype();

		String img1 = lists.get(position).getArticle_Img1();
		String img2 = lists.get(position).getArticle_Img2();
		String img3 = lists.get(position).getArticle_Img3();
		// A topic entry wins even if it has three images.
		if (type == 1) {// 专题
			return 10;
		}
		if (img1 != null && !"".equals(img1)) {
			// Img1 "a", Img2 "b" and Img3 "c" gives 3. Img1 "a", Img2 "b" and Img3 "" falls
			// through to 1.
			if(img2 != null && !"".equals(img2)&&img3 != null && !"".equals(img3)){
				return 3;
			}
			
		} 
		if (img1 == null || "".equals(img1)) {
			if ((img2 == null || "".equals(img2))
					&& (img3 == null || "".equals(img3))) {
				return 0;
			}
		}

		// Reached when at least one image is non-empty but not all three, for example only Img3
		// set.
		return 1;
	}
	/**
	 * Caps the shown read count: 1000 or more displays "999+", and 999 displays "999". Negative
	 * values are shown as they are. All three picture-style layouts use this method, despite the
	 * parameter name.
	 */
	public void setCountText(TextView tv_count_yi, int count) {
		if(count>=1000){
			tv_count_yi.setText("999+");
		}else{
			tv_count_yi.setText(""+count);
		}
		
	}
}
