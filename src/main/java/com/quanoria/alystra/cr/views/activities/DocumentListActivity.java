/*
 * Lists the external documents attached to a transport order and lets the user open one or start
 * adding a new one. onCreate binds the views, reads the order from the intent, shows a progress
 * bar and calls loadDocuments. loadDocuments queues a documents request keyed by the order's oid
 * and the owner type "TRANSPORT_ORDER". On success the progress bar is hidden and the documents go
 * to setupRecycler, which builds the adapter. On error the progress bar is hidden and the
 * empty-state text is shown. Tapping a document opens DocumentDetailsActivity, and the add button
 * opens AddDocumentActivity with the same order.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.DocumentsAdapter;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetDocumentsRequest;
import com.quanoria.alystra.cr.volley.responses.GetDocumentsResponse;

import java.util.List;

public class DocumentListActivity extends AppCompatActivity{
    @BindView(R.id.documentList_rv_recycler) RecyclerView documentList_rv_recycler;
    @BindView(R.id.documentList_tv_emptyState) TextView documentList_tv_emptyState;
    @BindView(R.id.documentList_pb_loading) ProgressBar documentList_pb_loading;

    /**
     * Built anew by setupRecycler on each successful response, and null before then.
     */
    DocumentsAdapter documentsAdapter;
    /**
     * Read from the intent in onCreate and forwarded to AddDocumentActivity by addDocument.
     */
    TransportOrder transportOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_document_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        // Binds the @BindView fields and the addDocument click handler, so it must follow
        // setContentView.
        ButterKnife.bind(this);
        setTitle(R.string.documentsPhotos_card);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }
        // An intent without this extra leaves transportOrder null.
        if(getIntent().hasExtra("transportOrder")) {
            transportOrder = getIntent().getParcelableExtra("transportOrder");
        }
        // Shown before the request is queued and hidden again in the response callbacks.
        documentList_pb_loading.setVisibility(View.VISIBLE);
        loadDocuments();
    }


    /**
     * The request is only queued here; the views change later, when the response or error callback
     * runs. Both callbacks hide the progress bar, so it disappears whichever way the request ends.
     */
    private void loadDocuments(){
        GetDocumentsRequest request = new GetDocumentsRequest(
                transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                "TRANSPORT_ORDER",
                response -> {
                    Log.v("docZZ", response.toString());
                    documentList_pb_loading.setVisibility(View.GONE);
                    setupRecycler(response.getExternalDocuments());
                }, error -> {
                    Log.e("docZZ", "Documents request failed", error);
                    documentList_pb_loading.setVisibility(View.GONE);
                    // On failure the recycler never gets an adapter, and the empty-state text is
                    // shown in its place.
                    documentList_tv_emptyState.setVisibility(View.VISIBLE);
        });
        RequestManager.Companion.getInstance().addToRequestQueue(request);
    }

    /**
     * Wires a new adapter into the recycler with a vertical linear layout, then shows the
     * empty-state text only when there are zero documents. For example, an empty list shows the
     * text, while a list of three hides it.
     */
    private void setupRecycler(List<GetDocumentsResponse.Document> documents) {
        documentsAdapter = new DocumentsAdapter(this, documents, new DocumentsAdapter.DocumentCallBack() {
            @Override
            public void view(long documentOid, String documentMimeType) {
                // The details screen receives the document's oid and MIME type under the keys
                // "documentOid" and "documentMimeType".
                startActivity(new Intent(DocumentListActivity.this, DocumentDetailsActivity.class).putExtra("documentOid",documentOid).putExtra("documentMimeType", documentMimeType));
            }
            @Override
            public void delete(long id) {
            }
        });
        documentList_rv_recycler.setLayoutManager(new LinearLayoutManager(this));
        documentList_rv_recycler.setItemAnimator(new DefaultItemAnimator());
        documentList_rv_recycler.setAdapter(documentsAdapter);
        documentList_tv_emptyState.setVisibility(documents.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The toolbar's back arrow arrives as android.R.id.home and closes the screen the same way the
     * Back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called through the debounced listener that DocumentListActivity_ViewBinding attaches. It
     * passes the current order to AddDocumentActivity under the key "transportOrder", even when
     * that order is null.
     */
    @OnClick(R.id.documentList_b_addDocument)
    public void addDocument(){
        Intent intent = new Intent(this, AddDocumentActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        startActivity(intent);
    }
}
