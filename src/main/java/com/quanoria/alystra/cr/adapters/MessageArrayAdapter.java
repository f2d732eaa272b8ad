/*
 * Builds one list row per UserMessage, showing the sender, the message text, a new marker and a
 * formatted time. getView inflates a fresh message_list_item row on every call and never reuses
 * convertView, so a view hidden for one message never carries over to another row.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.UserMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageArrayAdapter extends ArrayAdapter<UserMessage> {
    Context context;
    ArrayList<UserMessage> messages;

    public MessageArrayAdapter(Context context, ArrayList<UserMessage> messages) {
        super(context, R.layout.message_list_item, messages);
        this.context = context;
        this.messages = messages;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.message_list_item, parent, false);

        UserMessage currentMessage = messages.get(position);

        TextView txtSender = (TextView) rowView.findViewById(R.id.valSender);
        TextView txtMessage = (TextView) rowView.findViewById(R.id.valMessage);
        TextView txtNew =  (TextView) rowView.findViewById(R.id.valNew);
        TextView txtDateTime =  (TextView) rowView.findViewById(R.id.valDateTime);



        // A null sender hides the sender view; otherwise the sender becomes its text.
        if(currentMessage.getSender() == null) {
            txtSender.setVisibility(View.GONE);
        }else {
            txtSender.setText(currentMessage.getSender());
        }

        // The new marker stays as laid out for new messages and is hidden for all others.
        if(!currentMessage.isNew()){
            txtNew.setVisibility(View.GONE);
        }

        txtMessage.setText(currentMessage.getMessage());

        if(currentMessage.getTimestamp() != null){
            // The timestamp is parsed with milliseconds and a numeric zone offset such as +0100,
            // then reformatted to the minute in the device's default time zone. If parsing fails,
            // the empty catch leaves the date view with its layout text.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            try {
                Date dateStart = format.parse(currentMessage.getTimestamp());
                SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                txtDateTime.setText(dt1.format(dateStart));
            } catch (ParseException e) {

            }
        }


        return rowView;
    }
}
