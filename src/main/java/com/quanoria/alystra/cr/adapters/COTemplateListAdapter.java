/*
 * Shows every stored customer order template as a card in a RecyclerView. loadTemplates copies all
 * COTemplate rows from the default Realm into detached objects, and the constructor calls it so
 * the list is filled before the adapter is attached. onCreateViewHolder inflates the card, the
 * holder binds its text views through ButterKnife, and onBindViewHolder fills them with "-" for
 * missing values. A tap on a card is passed to the ClickListener together with that card's
 * template.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.customerOrderTemplate.COTemplate;
import com.quanoria.alystra.cr.models.customerOrderTemplate.Stop;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class COTemplateListAdapter extends RecyclerView.Adapter<COTemplateListAdapter.ViewHolder>{

    public static String TAG = "COTemplateListAdapter";
    List<COTemplate> templates;
    Context context;

    ClickListener clickListener;

    /**
     * Replaces templates with detached copies of every COTemplate, so the objects stay readable
     * after realm.close() in finally. It does not notify the RecyclerView itself.
     */
    public void loadTemplates() {
        Realm realm = Realm.getDefaultInstance();
        try {
            templates =  realm.copyFromRealm(realm.where(COTemplate.class).findAll());
        } finally {
            realm.close();
        }
        // Falls back to an empty list so getItemCount sees zero items rather than null.
        if(templates == null) {
            templates = new ArrayList<>();
        }
    }
    /**
     * Receives the detached template of the tapped card. It is supplied once, through the
     * constructor.
     */
    public interface ClickListener {
        void itemClicked(COTemplate coTemplate);
    }

    /**
     * Loads templates right away, so getItemCount reports the full count as soon as the adapter
     * exists.
     */
    public COTemplateListAdapter(Context context, ClickListener clickListener){
       this.clickListener = clickListener;
       this.context = context;

        loadTemplates();
    }

    /**
     * The generated binding that ButterKnife.bind finds for this class fills the annotated text
     * views. view keeps the whole item so that the click listener covers the entire card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.templateItem_templateName)
        TextView templateName;

        @BindView(R.id.templateItem_customer)
        TextView customer;

        @BindView(R.id.templateItem_subCustomer)
        TextView subCustomer;

        @BindView(R.id.templateItem_firstStop)
        TextView firstStop;

        @BindView(R.id.templateItem_lastStop)
        TextView lastStop;

        @BindView(R.id.templateItem_instruction)
        TextView instruction;

        CardView cardView;
        public View view;

        public ViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            ButterKnife.bind(this, itemView);
        }


    }

    // one view type per position, so a holder is never reused for another item
    @Override
    public int getItemViewType(int position) {
        // With n templates the RecyclerView keeps n separate pools, so each position inflates its
        // own card.
        return position;
    }

    @Override
    public COTemplateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = R.layout.card_co_template_list_item;
        // attachToRoot is false because the RecyclerView adds the item view itself. parent is
        // passed only so the card's layout params are resolved.
        View mView = inflater.inflate(layoutId, parent, false);
        COTemplateListAdapter.ViewHolder viewHolder = new COTemplateListAdapter.ViewHolder(mView);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(COTemplateListAdapter.ViewHolder holder, final int position){

        final COTemplate template = templates.get(position);

        holder.templateName.setText(template.getTemplateName() !=null ? template.getTemplateName() : "-");
        // Expects getCustomer() to be non-null. Only the name and sub-customer values fall back to
        // "-".
        holder.customer.setText(template.getCustomer().getName() != null ? ""+template.getCustomer().getName() : "-");
        holder.subCustomer.setText(template.getCustomer().getSubCustomer() != null ? template.getCustomer().getSubCustomer() : "-");

        // With stops [A, B, C] the card shows A first and C last. With only [A], lastStop keeps
        // its layout text, and the per-position holders keep another template's stops out of it.
        if(template.getStops() != null && template.getStops().size() > 0){
            Stop firstStop = template.getStops().get(0);
            if(firstStop != null){
                holder.firstStop.setText(firstStop.getTemplateString()!=null ? firstStop.getTemplateString() : "-");
            }
        }
        // the last stop is only shown when there is more than one stop
        if(template.getStops() != null && template.getStops().size() > 1){
            Stop lastStop = template.getStops().get(template.getStops().size() -1);
            if(lastStop != null){
                holder.lastStop.setText(lastStop.getTemplateString()!=null ? lastStop.getTemplateString() : "-");
            }
        }
        holder.instruction.setText(template.getCarrierInstruction() !=null ? template.getCarrierInstruction() : "-");

        // A new listener on each bind captures this position's template, so the tap reports the
        // object that was bound.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.itemClicked(template);
            }
        });
    }


    @Override
    public int getItemCount(){
        // Counts the list from the last load. New Realm rows appear only after loadTemplates plus
        // a data-set notification.
        return templates.size();
    }
}
