/*
 * Shows XMPP chat messages in a RecyclerView, laying each row out as either sent by the local user
 * or sent by someone else. The adapter holds the caller's message list by reference, and
 * setMessages only swaps that reference. For each row, onBindViewHolder takes the author from the
 * last "/" segment of the sender address and adds a date taken from the message's delay extension,
 * or the current time when the message has none.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.Utils;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {
    public static String TAG = "ChatMessageAdapter";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chatMessage_ll_theirMessage)
        LinearLayout theirMessage;
        @BindView(R.id.chatMessage_tv_theirAuthor)
        TextView theirAuthor;
        @BindView(R.id.chatMessage_tv_theirText)
        TextView theirText;
        @BindView(R.id.chatMessage_ll_myMessage)
        LinearLayout myMessage;
        @BindView(R.id.chatMessage_tv_myAuthor)
        TextView myAuthor;
        @BindView(R.id.chatMessage_tv_myText)
        TextView myText;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The caller's list itself, not a copy, so any changes the caller makes to it show up in
     * getItemCount and on the next bind.
     */
    private List<Message> messages;
    private String userName;

    public ChatMessageAdapter(List<Message> messages, String userName) {
        this.messages = messages;
        this.userName = userName;
    }

    @Override
    public ChatMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.chat_message_list_item, parent, false);
        return new ChatMessageAdapter.ViewHolder(contactView);

    }

    @Override
    public void onBindViewHolder(ChatMessageAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        Message message = messages.get(position);
        // Takes the part after the last "/": a sender "room/alice" gives "alice", and an address
        // with no "/" gives the whole string.
        String messageAuthor = message.getFrom().asUnescapedString().split("/")[message.getFrom().asUnescapedString().split("/").length - 1];
        // The leading space separates the author from the date, so the author line reads like
        // "alice 12:30".
        StringBuilder messageData = new StringBuilder(" ");
        // The urn:xmpp:delay extension carries the original send time of stored or delivered-later
        // messages.
        DelayInformation inf = (DelayInformation) message.getExtensionElement("delay", "urn:xmpp:delay");
        if (inf != null) {
            Date sendDate = inf.getStamp();
            messageData.append(Utils.getChatMessageDateTimeFromSeconds(holder.myMessage.getContext(), sendDate));
        } else {
            // Without a delay stamp, the current time is used, so the shown time is the time of
            // binding and can change when the row is bound again.
            messageData.append(Utils.getChatMessageDateTimeFromSeconds(holder.myMessage.getContext(), new Date()));
        }
        // This is a case-insensitive whole-name test, so userName "ann" does not match author
        // "joanne".
        if (messageAuthor.equalsIgnoreCase(userName)) {
            // Both panes are toggled on every bind so that a reused holder never shows both
            // layouts at once.
            holder.theirMessage.setVisibility(View.GONE);
            holder.myMessage.setVisibility(View.VISIBLE);
            holder.myAuthor.setText(userName + messageData);
            holder.myText.setText(message.getBody());
        } else {
            holder.theirMessage.setVisibility(View.VISIBLE);
            holder.myMessage.setVisibility(View.GONE);
            holder.theirAuthor.setText(messageAuthor + messageData);
            holder.theirText.setText(message.getBody());
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so a holder is never reused for a different
        // position.
        return position;
    }

    public void setMessages(List<Message> messages) {
        // Only the reference is replaced; nothing is redrawn until the caller notifies the adapter
        // of the change.
        this.messages = messages;
    }
}
