/*
 * RecyclerView adapter for a chat list that picks a holder class from each message's getType: type
 * 1 gets ChatAcceptViewHolder and any other type gets ChatSendViewHolder. The holder then fills
 * itself from the entity. addMessage appends to the list given at construction, which the caller
 * also holds. The click listener reaches holders only in onCreateViewHolder, so
 * addItemClickListener must be called before rows are created.
 */
package vellania.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import vellania.health.entity.MessageInfoEntity;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    private Context context;

    private List<MessageInfoEntity> infoEntities;

    private onItemClickListener onItemClickListener;

    public ChatAdapter(Context context, List<MessageInfoEntity> infoEntities) {
        this.context = context;
        this.infoEntities = infoEntities;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 为接收的消息, 其余为发送的消息
        switch (viewType) {
            case 1:
                return new ChatAcceptViewHolder(parent, onItemClickListener);
            default:
                return new ChatSendViewHolder(parent, onItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // Each bind sets the row view's id to its adapter position.
        holder.itemView.setId(position);
        holder.setData(infoEntities.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return null == infoEntities ? 0 : infoEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        return infoEntities.get(position).getType();
    }

    public void addMessage(MessageInfoEntity infoEntity) {
        infoEntities.add(infoEntity);
        // Refreshes the whole list rather than signalling one insertion, so every visible row
        // rebinds.
        notifyDataSetChanged();
    }

    public void addItemClickListener(onItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onVoiceClick(String fileName,int positon);

        void onImageClick(String imageUrl);
    }

}
