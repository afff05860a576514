/*
 * Binds one sent chat message into the item_chat_send layout; ChatAdapter uses it for every
 * message type other than 1. For message types 1 to 3 it shows one area: text with emoji codes
 * converted, an image loaded through Glide, or a voice bubble showing the recording length. Image
 * and voice taps are passed to the ChatAdapter.onItemClickListener supplied when the holder was
 * created.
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

public class ChatSendViewHolder extends ChatViewHolder<MessageInfoEntity> {
    /**
     * Taken from ChatAdapter at creation time; changing the adapter's listener later leaves this
     * field unchanged.
     */
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener listener) {
        super(parent, R.layout.item_chat_send);
        onItemClickListener = listener;
    }

    @Override
    public void setData(final MessageInfoEntity data) {
        // Lookups run on every bind. Each case sets visibility on text, image and voice areas
        // alike so a recycled view never keeps a stale area showing.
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
                // Only messages containing "vellania.health" are loaded as given; any other
                // message gets ApiConstants.IMG_URL in front, e.g. "b.png" becomes IMG_URL +
                // "b.png".
                if (!message.contains("vellania.health")) {
                    message = ApiConstants.IMG_URL +message;
                }
                RequestOptions options = new RequestOptions();
                // Glide shows wzm_chat_default if this load fails.
                options.error(R.drawable.wzm_chat_default);
                Glide.with(getContext()).load(message).apply(options).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the raw stored message, without the IMG_URL
                        // prefix.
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
                        // getDataPosition is evaluated at tap time, so it gives the holder's
                        // position then.
                        onItemClickListener.onVoiceClick(data.getMessage(),getDataPosition());
                    }
                });
                break;
        }
    }
}
