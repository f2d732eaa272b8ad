/*
 * Spinner adapter over a list of OrderPort objects, each shown by its dropdown text. The closed
 * view and each dropdown row both inflate spinner_item and cast it to TextView, so that layout's
 * root must be a TextView. setPort records a chosen label, and dropdown rows whose text matches
 * it, ignoring case, are drawn bold.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.OrderPort;

import java.util.List;

public class FinishOrPickupOrderPortArrayAdapter extends BaseAdapter implements SpinnerAdapter {
    List<OrderPort> ports;
    Context context;
    String selectedPort;

    public FinishOrPickupOrderPortArrayAdapter(Context context, List<OrderPort> port) {
        this.ports = port;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView text = (TextView) v;
        // An out-of-range position, such as -1, returns the inflated row with no text instead of
        // throwing.
        if (position > -1 && position < ports.size()) {
            text.setText(ports.get(position).getStringForListsDropdownItem());
        }
        return text;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView text = (TextView) v;

        if (position > -1 && position < ports.size()) {
            text.setText(ports.get(position).getStringForListsDropdownItem());

            // Compares against the same display string the row shows, ignoring case, so "Port A"
            // matches "port a". Non-matching rows are explicitly set to normal weight.
            if(selectedPort != null && selectedPort.equalsIgnoreCase(ports.get(position).getStringForListsDropdownItem())) {
                text.setTypeface(null, Typeface.BOLD);
            } else {
                text.setTypeface(null, Typeface.NORMAL);
            }
        }
        return text;
    }

    @Override
    public int getCount() {
        return ports.size();
    }

    @Override
    public OrderPort getItem(int position) {
        return ports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell ports apart.
        return 0;
    }

    /**
     * Affects only the dropdown rows built after this call. The adapter does not notify observers
     * itself.
     */
    public void setPort(String selectedPort) {
        this.selectedPort = selectedPort;
    }
}
