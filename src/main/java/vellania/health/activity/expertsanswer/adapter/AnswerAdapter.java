/*
 * Binds a list of question records to list rows, reusing inflated rows through a ViewHolder stored
 * in each row's tag. getView reads each QuestionEntity and sets the attention icon from its
 * IsPoint flag. It then fills the name, time, counts and content, and switches between text
 * content and a voice play bar based on the problem type. Attention icon clicks go to the
 * adapter's own onClick and play bar clicks go to an inner listener. Both forward the clicked view
 * to an optional AttentionCallback, which can read the tags set during binding.
 */
package vellania.health.activity.expertsanswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.activity.expertsanswer.entity.QuestionEntity;
import vellania.health.utils.MySetImageUtils;
import vellania.health.view.CircleImageView;

import java.util.List;

public class AnswerAdapter<E> extends BaseAdapter implements OnClickListener {
	private Context context;
	private int resource;
	private List<E> list;
	/**
	 * Compared only against "InteractionActivity" when a row is inflated; that value hides the
	 * attention icon and its count.
	 */
	private String flag;
	/**
	 * Optional; when null, attention and play clicks do nothing.
	 */
	private AttentionCallback mCallback;

	public AnswerAdapter() {
		super();
	}

	public AnswerAdapter(Context context, int resource, List<E> list,
			String flag, AttentionCallback mCallback) {
		super();
		this.context = context;
		this.resource = resource;
		this.list = list;
		this.flag = flag;
		this.mCallback = mCallback;
	}

	/**
	 * mCallback stays null here, so the attention and play click handlers skip it.
	 */
	public AnswerAdapter(Context context, int resource, List<E> list, String flag) {
		super();
		this.context = context;
		this.resource = resource;
		this.list = list;
		this.flag = flag;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(resource, null);
			// Only this layout fills the holder fields that the binding below reads, so resource
			// is expected to be R.layout.new_and_hot_list_item.
			if (resource == R.layout.new_and_hot_list_item) {
				holder.ivHead = (CircleImageView) view.findViewById(R.id.ivhead);
				holder.tvAnswerNum = (TextView) view.findViewById(R.id.tv_answer_num);
				holder.tvAttentionNum = (TextView) view.findViewById(R.id.tv_attention_num);
				holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
				holder.tvName = (TextView) view.findViewById(R.id.tv_name);
				holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
				holder.ivAttention = (ImageView) view.findViewById(R.id.ivAttention);
				holder.ll_play = (LinearLayout) view.findViewById(R.id.ll_play);
				holder.tv2 = (TextView) view.findViewById(R.id.tv2);
				holder.iv2 = (ImageView) view.findViewById(R.id.iv2);
				// The adapter itself handles attention clicks through onClick below. The listener
				// is set once per inflated row and stays with the row when it is recycled.
				holder.ivAttention.setOnClickListener(this);
				if ("InteractionActivity".equals(flag)) {
					// INVISIBLE rather than GONE keeps the space these views take in the row.
					holder.ivAttention.setVisibility(View.INVISIBLE);
					holder.tvAttentionNum.setVisibility(View.INVISIBLE);
				}
			}
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Elements are cast to QuestionEntity, so E must be QuestionEntity for this adapter.
		QuestionEntity question = (QuestionEntity) list.get(position);
		// 当前问题是否被收藏
		final int isPoint = question.getIsPoint();
		// The tag encodes row and state: position 3 with IsPoint 1 gives "3#1", which the
		// attention callback can read from the clicked view.
		holder.ivAttention.setTag(position + "#" + isPoint);
		// Reset first because a recycled row may still show another item's pressed icon. IsPoint
		// values other than 0 or 1 keep this normal icon.
		holder.ivAttention.setImageResource(R.drawable.attention_normal);
		String str = holder.ivAttention.getTag().toString().split("#")[1];
		if ("0".equals(str)) {
			holder.ivAttention.setImageResource(R.drawable.attention_normal);
		} else if ("1".equals(holder.ivAttention.getTag().toString().split("#")[1])) {
			holder.ivAttention.setImageResource(R.drawable.attention_press);
		}

		holder.ivHead.setTag(question.getImgl());
		// The thumb-up count below falls back to "0" only for an empty string: "" shows "0", "12"
		// shows "12".
		holder.tvAnswerNum.setText(question.getQAnswerCount());
		// 判断问题的点赞数是否为空
		holder.tvAttentionNum.setText(!("".equals(question.getQThumbUpCount())) ? question.getQThumbUpCount() : "0");
		holder.tvContent.setText(question.getQProblem());
		holder.tvName.setText(question.getQaskpeople());
		holder.tvTime.setText(question.getQTime());
		// The default portrait is set before any head image load, so a recycled row does not keep
		// the previous item's picture when Imgl is empty.
		holder.ivHead.setImageResource(R.drawable.default_portrait);
		// The voice length gets a closing mark appended, so 15 shows as 15”.
		holder.tv2.setText(question.getQuestions_VoiceLength() + "”");
		String problenType = question.getQuestions_ProblemType();
		// Type "1" rows show the play bar in place of the text. iv2 carries the QProblem string
		// and ll_play carries iv2, so play(v) can reach both from the clicked bar.
		if("1".equals(problenType)) {
			holder.ll_play.setVisibility(View.VISIBLE);
			holder.tvContent.setVisibility(View.GONE);
			holder.iv2.setTag(question.getQProblem());
			holder.ll_play.setTag(holder.iv2);
		} else {
			holder.ll_play.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on every bind; it forwards to play only when a callback was
		// given.
		holder.ll_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.play(v);
				}
			}
		});
		// The head image is handed to MySetImageUtils.setHeadIv only when Imgl is non-null and
		// non-empty.
		if (holder.ivHead.getTag() != null && !"".equals(holder.ivHead.getTag().toString()))
			MySetImageUtils.setHeadIv(context, holder.ivHead, holder.ivHead
					.getTag().toString());
		return view;
	}

	/**
	 * Caches a row's child views; it is stored as the row tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CircleImageView ivHead;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		TextView tvAnswerNum;
		TextView tvAttentionNum;
		ImageView ivAttention;
		LinearLayout ll_play;
		TextView tv2;
		ImageView iv2;
	}

	/**
	 * Receives clicks on ivAttention; v carries the "position#isPoint" tag set in getView.
	 */
	@Override
	public void onClick(View v) {
		if (mCallback != null) {
			mCallback.attentionclick(v);
		}
	}

	/**
	 * Implemented by the host to react to attention and play clicks; each method receives the
	 * clicked view.
	 */
	public interface AttentionCallback {
		public void attentionclick(View v);
		public void play(View v);
	}
}
