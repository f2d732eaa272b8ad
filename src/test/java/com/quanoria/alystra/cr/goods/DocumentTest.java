/*
 * Tests an order's documents across the home card, the document list, the details viewer and the
 * add screen. Each next screen is built from the intent the previous one started, so the tests
 * check the extras passed along as well as what is shown. Order oid 1003 (card 500003) starts with
 * two documents, one JPG and one PDF, and oid 1001 with none. Each add is verified by waiting for
 * the test server's document store to reach three entries and then reading its last one.
 */
package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.AddDocumentActivity;
import com.quanoria.alystra.cr.views.activities.DocumentDetailsActivity;
import com.quanoria.alystra.cr.views.activities.DocumentListActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** An order's documents and photos. */
public class DocumentTest extends GoodsBase {

    /**
     * Builds the document list for an order and waits until its loading indicator is gone. Callers
     * therefore see either the loaded rows or the empty state.
     */
    private DocumentListActivity list(long oid) {
        Intent intent = new Intent(context, DocumentListActivity.class).putExtra("transportOrder", order(oid));
        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.documentList_pb_loading).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Returns the newest document as the final array element. An empty array makes the index -1,
     * so get throws.
     */
    private static JsonObject last(JsonArray documents) {
        return documents.get(documents.size() - 1).getAsJsonObject();
    }

    @Test
    public void cardListsTheOrdersDocuments() {
        HomeActivity home = loginWithOrders().get();
        // Card 500003 belongs to order oid 1003, as the oid carried by the started intent confirms
        // below.
        View card = card(home, 500003);
        LinearLayout rows = card.findViewById(R.id.ll_documentsList);
        // The rows arrive after the card is shown, so the test waits for both before reading them.
        await(() -> rows.getChildCount() == 2);
        // The header is the card label followed by the count in parentheses, so two documents give
        // the label plus "(2)".
        assertEquals(home.getString(R.string.documentsPhotos_card) + "(2)",
                ((TextView) card.findViewById(R.id.tv_documentsHeader)).getText().toString());
        assertEquals("DOC-4701", ((TextView) rows.getChildAt(0).findViewById(R.id.documentItem_tv_identity)).getText().toString());
        assertEquals("PDF", ((TextView) rows.getChildAt(1).findViewById(R.id.documentItem_tv_type)).getText().toString());
        // Clicking a single row opens the whole document list for the card's order, not just that
        // document.
        click(rows.getChildAt(1).findViewById(R.id.documentItem_ll_root));
        Intent intent = next(home);
        assertEquals(DocumentListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1003, ((com.quanoria.alystra.cr.models.TransportOrder) intent.getParcelableExtra("transportOrder"))
                .getTransportOrderIdentifier().getTransportOrderOid());
    }

    @Test
    public void documentListShowsRowsOrItsEmptyState() {
        loginWithOrders();
        DocumentListActivity activity = list(1003);
        RecyclerView recycler = activity.findViewById(R.id.documentList_rv_recycler);
        // Order 1003 shows two rows and hides the empty state. Order 1001, further down, shows no
        // rows and the empty state.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.documentList_tv_emptyState).getVisibility());
        View pdf = recycler.getChildAt(1);
        assertEquals("CMR", ((TextView) pdf.findViewById(R.id.documentList_tv_documentType)).getText().toString());
        // The PDF row's relation uses the price-relation string with 3222, while the photo row
        // relates to transport order 500003.
        assertEquals(activity.getString(R.string.documentsPhotos_relationPrice, "3222"),
                ((TextView) pdf.findViewById(R.id.documentList_tv_relation)).getText().toString());
        assertEquals("dispatch", ((TextView) pdf.findViewById(R.id.documentList_tv_createdBy)).getText().toString());
        assertEquals(activity.getString(R.string.documentsPhotos_relationTransportOrder, "500003"),
                ((TextView) recycler.getChildAt(0).findViewById(R.id.documentList_tv_relation)).getText().toString());

        DocumentListActivity empty = list(1001);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.documentList_rv_recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.documentList_tv_emptyState).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // decodes image bytes for real, so a PDF stays no image
    public void viewShowsAPhotoAndSaysWhenADocumentIsNoImage() {
        loginWithOrders();
        DocumentListActivity activity = list(1003);
        RecyclerView recycler = activity.findViewById(R.id.documentList_rv_recycler);
        click(recycler.getChildAt(0).findViewById(R.id.documentList_b_view));
        Intent intent = next(activity);
        // The view intent carries the document oid and mime type, and JPG leads the details screen
        // to show an image.
        assertEquals(4701, intent.getLongExtra("documentOid", 0));
        assertEquals("JPG", intent.getStringExtra("documentMimeType"));
        DocumentDetailsActivity photo = Robolectric.buildActivity(DocumentDetailsActivity.class, intent).setup().get();
        ImageView image = photo.findViewById(R.id.documentDetails_iv_photo);
        await(() -> image.getDrawable() != null);
        // An intrinsic width of 16 shows the bytes were decoded into a real bitmap.
        assertEquals(16, image.getDrawable().getIntrinsicWidth());

        click(recycler.getChildAt(1).findViewById(R.id.documentList_b_view));
        DocumentDetailsActivity pdf = Robolectric.buildActivity(DocumentDetailsActivity.class, next(activity)).setup().get();
        // The PDF decodes to no image, so the screen reports it with a snackbar showing
        // label_document_not_shown.
        await(() -> !snackbars(pdf).isEmpty());
        assertEquals(pdf.getString(R.string.label_document_not_shown), snackbars(pdf).get(0));
    }

    @Test
    public void addPhotoFromTheCardsAddButton() throws Exception {
        HomeActivity home = loginWithOrders().get();
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View card = card(home, 500003);
        await(() -> ((LinearLayout) card.findViewById(R.id.ll_documentsList)).getChildCount() == 2);
        click(card.findViewById(R.id.iv_documentsAdd));
        AddDocumentActivity activity = Robolectric.buildActivity(AddDocumentActivity.class, next(home)).setup().get();
        // Submit starts disabled and becomes enabled once an image is attached below.
        assertTrue(!activity.findViewById(R.id.addDocument_b_submit).isEnabled());
        ((Spinner) activity.findViewById(R.id.addDocument_s_documentType)).setSelection(2);   // PHOTO
        ((EditText) activity.findViewById(R.id.addDocument_et_identity)).setText("GATE");
        ((EditText) activity.findViewById(R.id.addDocument_et_identity)).append("#");
        ((EditText) activity.findViewById(R.id.addDocument_et_identity)).append("7");
        ((EditText) activity.findViewById(R.id.addDocument_et_description)).setText("Seal at unloading");

        click(activity.findViewById(R.id.addDocument_iv_selectImage));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        File picked = jpeg(new File(context.getCacheDir(), "seal.jpg"), Color.GREEN);
        // The gallery result is a file URI to a green JPEG written in the cache directory.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> activity.findViewById(R.id.addDocument_b_submit).isEnabled());
        click(activity.findViewById(R.id.addDocument_b_submit));
        // The test waits for both the third stored document and a toast, since the toast text is
        // checked next.
        await(() -> server.store().documents().size() == 3 && ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.addDocument_done), ShadowToast.getTextOfLatestToast());
        JsonObject d = last(server.store().documents());
        assertEquals("PHOTO", d.get("documentType").getAsString());
        // Typed as GATE, then #, then 7, the identity is stored as GATE7, so the # never stays in
        // the field.
        assertEquals("GATE7", d.get("documentId").getAsString());
        assertEquals("JPG", d.get("mimeType").getAsString());
        assertEquals("Seal at unloading", d.get("description").getAsString());
        // The document is linked to transport order number 500003, the card it was added from.
        assertEquals(500003, d.getAsJsonArray("transportOrders").get(0).getAsJsonObject().get("transportOrderNumber").getAsLong());
        // A base64File longer than 100 characters shows the image was encoded, without pinning its
        // bytes.
        assertTrue(d.get("base64File").getAsString().length() > 100);
        // The main looper is idled for one second before checking that the screen is finishing, so
        // it closes after a delay rather than right after the toast.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addPdfFromTheDocumentList() throws Exception {
        loginWithOrders();
        DocumentListActivity listScreen = list(1001);
        click(listScreen.findViewById(R.id.documentList_b_addDocument));
        AddDocumentActivity activity = Robolectric.buildActivity(AddDocumentActivity.class, next(listScreen)).setup().get();
        click(activity.findViewById(R.id.addDocument_iv_attachFile));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The attach button starts its chooser with request code 2345. The file comes back as a
        // URI in the result's data.
        assertEquals(2345, chooser.requestCode);
        File pdf = new File(context.getCacheDir(), "delivery-note.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 delivery note".getBytes());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The chosen file's name is shown as the preview before submitting.
        assertEquals("delivery-note.pdf", ((TextView) activity.findViewById(R.id.addDocument_tv_filePreview)).getText().toString());
        click(activity.findViewById(R.id.addDocument_b_submit));
        await(() -> server.store().documents().size() == 3);

        JsonObject d = last(server.store().documents());
        assertEquals("PDF", d.get("mimeType").getAsString());
        // No type was chosen on this path, and the document is stored as POD with a PDF mime type.
        assertEquals("POD", d.get("documentType").getAsString());
        assertEquals("delivery-note.pdf", d.get("fileName").getAsString());
        // The generated documentId ends with capturedDateTimeStamp, which ties the two together
        // without fixing the clock value.
        assertTrue(d.get("documentId").getAsString().endsWith(d.get("capturedDateTimeStamp").getAsString()));
        // Decoding base64File gives back exactly the bytes written, so the PDF is sent unchanged.
        assertEquals("%PDF-1.4 delivery note", new String(Base64.decode(d.get("base64File").getAsString(), Base64.DEFAULT)));
        // Added from the list for order 1001, the document still carries at least one transport
        // order link.
        assertNotNull(d.getAsJsonArray("transportOrders").get(0));
    }
}
