/*
 * Lists subcustomer names in a RecyclerView and reports the tapped one to a ClickListener. When a
 * subcustomer is not mandatory, an extra first row shows "-", the rest shift down by one, and
 * tapping that first row reports null.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.alystra.cr.R;

import java.util.List;

public class SubCustomerAdapter extends RecyclerView.Adapter<SubCustomerAdapter.ViewHolder> {

    public static String TAG = "SubCustomerAdapter";
    private Context context;
    private boolean mandatorySubcustomer;
    private List<String> subcustomers;
    private ClickListener clickListener;

    /**
     * mandatorySubcustomer decides whether rows map one-to-one to names or are offset by the empty
     * first row.
     */
    public SubCustomerAdapter(Context context, List<String> subcustomers, ClickListener clickListener, boolean mandatorySubcustomer) {
        this.subcustomers = subcustomers;
        this.context = context;
        this.clickListener = clickListener;
        this.mandatorySubcustomer = mandatorySubcustomer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        Context context = parent.getContext();
        LayoutInflater inflater;
        View view;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.quantity_spinner_item, parent, false);
        viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       // when a subcustomer is not mandatory the first row is an empty choice
       holder.txtSubcustomer.setText(mandatorySubcustomer ? subcustomers.get(position) : position == 0 ? "-" : subcustomers.get(position - 1));

       // The click recomputes the same mapping from the position captured at bind time. Example
       // with names [A, B] and not mandatory: rows are "-", A, B; position 0 reports null and
       // position 2 reports B.
       holder.txtSubcustomer.setOnClickListener( (View v) -> {

           if (clickListener != null) {
               String selectedSubcustomer = mandatorySubcustomer ? subcustomers.get(position) : position == 0 ? null : subcustomers.get(position - 1);
               clickListener.onClick(selectedSubcustomer);
           }

       });

    }

    @Override
    public int getItemCount() {
        // One extra row for the empty choice when a subcustomer is optional.
        return mandatorySubcustomer ?subcustomers.size() : subcustomers.size() + 1 ;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never recycled into a different
        // position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtSubcustomer;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must itself be a TextView, since it is cast directly.
            txtSubcustomer = (TextView) itemView;
        }
    }

    public interface ClickListener {
        void onClick(String subcustomer);
    }
}
