/*
 * Lists documents in a RecyclerView, one card per entry, and sends the card's view and delete taps
 * back through DocumentCallBack. onCreateViewHolder inflates the card, and the ViewHolder binds
 * its views. onBindViewHolder fills each text field with "-" for absent values, picks an icon from
 * the media type and describes the first linked record. Click listeners are replaced on every
 * bind, so each one refers to the document bound at that moment.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.volley.responses.GetDocumentsResponse;

import java.util.List;

/**
 * DocumentsAdapter to handle list of documents
 */
public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {
    public static String TAG = "TransportOrderDeviationDetailAdapter";
    /**
     * Used only to read the relation format strings from resources.
     */
    private Context context;
    private List<GetDocumentsResponse.Document> documents;

    private DocumentCallBack documentCallBack;

    /**
     * Both methods receive the document's oid. view also receives its mime type string, which may
     * be null.
     */
    public interface DocumentCallBack {
        void view(long documentId, String mediaType);
        void delete(long documentId);
    }

    /**
     * Constructor
     */
    public DocumentsAdapter(Context context, List<GetDocumentsResponse.Document> documents, DocumentCallBack documentCallBack) {
        this.documents = documents;
        this.context = context;
        this.documentCallBack = documentCallBack;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public DocumentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // Inflation uses the parent's context with attachToRoot false, since RecyclerView adds the
        // row itself.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater
                .inflate(R.layout.card_documents_list_item, parent, false);

        // Return a new holder instance
        DocumentsAdapter.ViewHolder viewHolder = new DocumentsAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(DocumentsAdapter.ViewHolder holder,
                                 int position) {
        GetDocumentsResponse.Document document = this.documents.get(position);

        // document type
        if (document.getDocumentType() != null) {
            // Concatenating with "" turns the value into its string form, whatever its type.
            holder.documentList_tv_documentType.setText("" + document.getDocumentType());
        } else {
            holder.documentList_tv_documentType.setText("-");
        }

        // media type
        if (document.getMimeType() != null) {
            holder.documentList_tv_mediaType.setText("" + document.getMimeType());
            // Matching is exact and case-sensitive: "PDF" gets the attachment icon, while "pdf" or
            // "PNG" fall to the else branch.
            if (document.getMimeType().equals("JPEG") || document.getMimeType().equals("JPG") || document.getMimeType().equals("GIF")) {
                // set icon photo
                holder.documentList_iv_mediaType.setImageResource(R.drawable.baseline_photo_camera_black_48);
            } else if (document.getMimeType().equals("DOC") || document.getMimeType().equals("DOCX") || document.getMimeType().equals("PDF")) {
                // set icon attach_file
                holder.documentList_iv_mediaType.setImageResource(R.drawable.baseline_attach_file_black_48);

            } else {
                // Resource id 0 removes any drawable previously shown in the ImageView.
                holder.documentList_iv_mediaType.setImageResource(0);
            }
        } else {
            // With no mime type, only the text changes and the icon is left as it was.
            holder.documentList_tv_mediaType.setText("-");
        }

        // id
        if (document.getDocumentId() != null) {
            holder.documentList_tv_identity.setText("" + document.getDocumentId());
        } else {
            holder.documentList_tv_identity.setText("-");
        }

        // date time
        if (document.getCurrentDateTimeStamp() != null) {
            holder.documentList_tv_dateTime.setText("" + document.getCurrentDateTimeStamp());
        } else {
            holder.documentList_tv_dateTime.setText("-");
        }

        // relation
        if (document.getDebitRows() != null && document.getDebitRows().size() > 0 && document.getDebitRows().get(0) != null) {
            // Only one relation is shown, in priority order: debit row, then transport order, then
            // order, each taken from the first list element. A document with both a debit row and
            // a transport order shows just the debit row's oid.
            holder.documentList_tv_relation.setText(String.format(context.getResources().getString(R.string.documentsPhotos_relationPrice), document.getDebitRows().get(0).getOid()));
        } else if (document.getTransportOrders() != null && document.getTransportOrders().size() > 0 && document.getTransportOrders().get(0) != null) {
            holder.documentList_tv_relation.setText(String.format(context.getResources().getString(R.string.documentsPhotos_relationTransportOrder), document.getTransportOrders().get(0).getTransportOrderNumber()));
        } else if (document.getOrders() != null && document.getOrders().size() > 0 && document.getOrders().get(0) != null) {
            holder.documentList_tv_relation.setText(String.format(context.getResources().getString(R.string.documentsPhotos_relationOrder), document.getOrders().get(0).getOrderNumber()));
        } else {
            holder.documentList_tv_relation.setText("-");
        }

        // created by
        if (document.getCreatedBy() != null && document.getCreatedBy().getUserId() != null) {
            // Shows "-" when either the creator or its user id is null.
            holder.documentList_tv_createdBy.setText("" + document.getCreatedBy().getUserId());
        } else {
            holder.documentList_tv_createdBy.setText("-");
        }

        // description
        if (document.getDescription() != null) {
            holder.documentList_tv_description.setText("" + document.getDescription());
        } else {
            holder.documentList_tv_description.setText("-");
        }

        // view document
        holder.documentList_b_view.setOnClickListener(view -> {
            // The lambda captures this bind's document, and a null callback makes the tap do
            // nothing. The id passed is getOid(), not the getDocumentId() value shown as the
            // identity.
            if (documentCallBack != null) {
                documentCallBack.view(document.getOid(), document.getMimeType());
            }
        });

        // delete document
        holder.documentList_b_delete.setOnClickListener(view -> {
            if (documentCallBack != null) {
                documentCallBack.delete(document.getOid());
            }
        });

        // delete button is disabled
        holder.documentList_b_delete.setEnabled(false);
        // This runs after the listener is set, so each bound row ends with a disabled,
        // non-activated delete button. A disabled button does not pass taps on to its listener.
        holder.documentList_b_delete.setActivated(false);
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list each time RecyclerView asks for it.
        return this.documents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is never reused for a different position.
        return position;
    }

    /**
     * View holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // Required a view lookup for all views within layout
        @BindView(R.id.documentList_tv_documentType)
        TextView documentList_tv_documentType;

        @BindView(R.id.documentList_tv_mediaType)
        TextView documentList_tv_mediaType;

        @BindView(R.id.documentList_iv_mediaType)
        ImageView documentList_iv_mediaType;

        @BindView(R.id.documentList_tv_identity)
        TextView documentList_tv_identity;

        @BindView(R.id.documentList_tv_dateTime)
        TextView documentList_tv_dateTime;

        @BindView(R.id.documentList_tv_relation)
        TextView documentList_tv_relation;

        @BindView(R.id.documentList_tv_createdBy)
        TextView documentList_tv_createdBy;

        @BindView(R.id.documentList_tv_description)
        TextView documentList_tv_description;

        @BindView(R.id.documentList_b_view)
        Button documentList_b_view;

        @BindView(R.id.documentList_b_delete)
        Button documentList_b_delete;

        /**
         * Constructor with bind
         * @param itemView
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields, and throws at holder creation if the card layout lacks
            // one of the ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
