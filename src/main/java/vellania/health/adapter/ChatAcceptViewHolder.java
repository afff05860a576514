/*
 * Binds one received chat message into the item_chat_accept layout; ChatAdapter uses it for
 * messages whose type is 1. For message types 1 to 3 it shows exactly one area: emoji-converted
 * text, an image loaded with Glide, or a voice bubble with its recording length. Image and voice
 * taps go to the ChatAdapter.onItemClickListener given at construction, carrying the raw message
 * text and, for voice, the holder's position.
 */
package vellania.health.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import vellania.health.R;
import vellania.health.net.api.ApiConstants;
import vellania.health.entity.MessageInfoEntity;
import vellania.health.utils.EmotionUtils;

public class ChatAcceptViewHolder extends ChatViewHolder<MessageInfoEntity> {
    /**
     * Copied from ChatAdapter when the holder is created, so a listener set on the adapter
     * afterwards does not reach holders that already exist.
     */
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener listener) {
        super(parent, R.layout.item_chat_accept);
        onItemClickListener = listener;
    }

    @Override
    public void setData(final MessageInfoEntity data) {
        // Views are looked up on each bind; every branch sets all three areas' visibility because
        // a recycled holder may still show a different message type.
        TextView contentTextView = itemView.findViewById(R.id.chat_item_content_text);
        TextView voiceTextView = itemView.findViewById(R.id.recording_time_length);
        ImageView imageView = itemView.findViewById(R.id.image_message);
        LinearLayout contentLayout = itemView.findViewById(R.id.chat_item_layout_content);
        LinearLayout voiceLayout = itemView.findViewById(R.id.chat_item_layout_voice);

        // 1: 文本, 2: 图片, 3: 语音
        switch (data.getMessageType()) {
            case 1:
                contentLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                //转译表情符
                contentTextView.setText(EmotionUtils.getSmiledText(getContext(), data.getMessage()));
                break;
            case 2:
                contentLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                String message = data.getMessage();
                // A message without "vellania.health" in it is treated as a relative path and
                // prefixed with ApiConstants.IMG_URL, e.g. "a.jpg" becomes IMG_URL + "a.jpg".
                if (!message.contains("vellania.health")) {
                    message = ApiConstants.IMG_URL +message;
                }
                RequestOptions options = new RequestOptions();
                // The wzm_chat_default drawable is shown when Glide fails to load the image.
                options.error(R.drawable.wzm_chat_default);
                Glide.with(getContext()).load(message).apply(options).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the message as stored, not the prefixed URL built above.
                        onItemClickListener.onImageClick(data.getMessage());
                    }
                });
                break;
            case 3:
                contentLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                voiceTextView.setText(data.getRecordingLength());
                voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not when the row was bound.
                        onItemClickListener.onVoiceClick(data.getMessage(),getDataPosition());
                    }
                });
                break;
        }
    }
}
