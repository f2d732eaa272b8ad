/*
 * Exercises the charge rows of transport order 1003, whose card number is 500003. It covers inline
 * quantity edits on the home card, the pager of charge rows, and the row editor for creating,
 * editing, duplicating and deleting rows, with a document upload. Screens open either from a card
 * or straight from an intent carrying the order. After each save the test reads the rows the store
 * keeps on customer order 2003. The charge screen starts the editor for a result: editor() checks
 * that request before building the editor from its intent. page() turns the pager until the wanted
 * row's page is attached before it is read.
 */
package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.ChargeDetailsActivity;
import com.quanoria.alystra.cr.views.activities.DocumentDetailsActivity;
import com.quanoria.alystra.cr.views.activities.EditChargeRowActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Charge rows of an order. */
public class ChargeTest extends GoodsBase {

    /**
     * The rows are read anew on every call, so each assert sees the store's current rows rather
     * than an earlier snapshot.
     */
    private static JsonArray serverCharges() {
        return server.store().customerOrder(2003).getAsJsonArray("transportCharges");
    }

    /**
     * Finds a stored row by its debit row oid, or returns null when none matches; the delete test
     * relies on that null to show the row is gone.
     */
    private static JsonObject serverCharge(long debitRow) {
        for (int i = 0; i < serverCharges().size(); i++) {
            JsonObject c = serverCharges().get(i).getAsJsonObject();
            if (c.getAsJsonObject("debitRowIdentifier").get("oid").getAsLong() == debitRow) {
                return c;
            }
        }
        return null;
    }

    /**
     * Builds the charge screen straight from an intent carrying the order, bypassing the card.
     * Each caller logs in first.
     */
    private ChargeDetailsActivity chargeScreen(long oid) {
        Intent intent = new Intent(context, ChargeDetailsActivity.class).putExtra("transportOrder", order(oid));
        return Robolectric.buildActivity(ChargeDetailsActivity.class, intent).setup().get();
    }

    /** The pager page of the charge row with this article code. */
    private static View page(ChargeDetailsActivity activity, String article) {
        // A ViewPager only keeps pages near the current item as children. So the loop moves to
        // each index, lets the main looper run, and searches the attached children by their
        // article text. A page returned earlier may be detached once another index is shown.
        ViewPager pager = activity.findViewById(R.id.chargesPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            await(() -> true);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View p = pager.getChildAt(c);
                if (article.equals(((TextView) p.findViewById(R.id.txtArticle)).getText().toString())) {
                    return p;
                }
            }
        }
        // The error names the article that no page showed.
        throw new AssertionError("no page " + article);
    }

    private static EditChargeRowActivity editor(Activity from) {
        // A row tap starts the editor for a result. The request code must be 2020, and its intent
        // is then used to build the editor.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(2020, request.requestCode);
        return Robolectric.buildActivity(EditChargeRowActivity.class, request.intent).setup().get();
    }

    /** Taps the charge row with this article code and opens the editor it asks for. */
    private static EditChargeRowActivity rowEditor(ChargeDetailsActivity charges, String article) {
        // The tap goes on the page's root layout, which is what asks for the editor.
        click(page(charges, article).findViewById(R.id.ll_chargeDetail_root));
        return editor(charges);
    }

    private static void select(Spinner spinner, String item) {
        SpinnerAdapter adapter = spinner.getAdapter();
        // The loop starts at 1, so the spinner's first entry is never picked. Items are matched by
        // String.valueOf of the adapter item, and await lets selection handling run before the
        // next step.
        for (int i = 1; i < adapter.getCount(); i++) {
            if (item.equals(String.valueOf(adapter.getItem(i)))) {
                spinner.setSelection(i);
                await(() -> true);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void save(EditChargeRowActivity editor) {
        // A save must close the editor with RESULT_OK. A validation warning would leave it open,
        // so those cases use clickMenuItem and warning() instead.
        shadowOf(editor).clickMenuItem(R.id.action_charge_update);
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void inlineQuantityOnTheCard() throws Exception {
        HomeActivity home = loginWithOrders().get();
        LinearLayout rows = card(home, 500003).findViewById(R.id.ll_quantitiesList);
        // The card of order 500003 lists two charge rows, and the first one is shown read-only.
        assertEquals(2, rows.getChildCount());
        View freight = rows.getChildAt(0), stop = rows.getChildAt(1);
        assertEquals(View.VISIBLE, freight.findViewById(R.id.quantityItem_ll_uneditable).getVisibility());
        assertEquals("EXTRA_STOP", ((TextView) stop.findViewById(R.id.quantityItem_tv_article)).getText().toString());
        ((EditText) stop.findViewById(R.id.quantityItem_et_quantity)).setText("1");
        assertEquals(View.GONE, stop.findViewById(R.id.quantityItem_ll_buttons).getVisibility());
        ((EditText) stop.findViewById(R.id.quantityItem_et_quantity)).setText("3");
        assertEquals(View.VISIBLE, stop.findViewById(R.id.quantityItem_ll_buttons).getVisibility());
        // The request queue is captured before and after the save click, so the set difference is
        // exactly the request that click queued.
        Set<Object> earlier = queued();
        stop.findViewById(R.id.quantityItem_tv_save).performClick();
        Set<Object> sent = queued();
        sent.removeAll(earlier);
        // the body names transport order 1003 by its oid and its number, each in its own field
        JsonObject id = JsonParser.parseString(new String(((Request<?>) sent.iterator().next()).getBody(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("transportOrderIdentifier");
        assertEquals(1003, id.get("transportOrderOid").getAsLong());
        assertEquals(500003, id.get("transportOrderNumber").getAsLong());
        // Once the save returns, the row view at index 1 is replaced. The test waits for a new
        // child before checking that 3 is stored and shown as 3.0.
        await(() -> rows.getChildAt(1) != stop);
        assertEquals(3, serverCharge(3222).get("quantity").getAsDouble(), 0);
        assertEquals("3.0", ((EditText) rows.getChildAt(1).findViewById(R.id.quantityItem_et_quantity)).getText().toString());

        // An emptied quantity is not sent, so the row is not rebuilt from the server.
        View row = rows.getChildAt(1);
        ((EditText) row.findViewById(R.id.quantityItem_et_quantity)).setText("");
        // After the requests queued since this snapshot are done, the very same view still sits at
        // index 1, so nothing rebuilt the row.
        Set<Object> before = queued();
        click(row.findViewById(R.id.quantityItem_tv_save));
        awaitRequests(before);
        assertSame(row, rows.getChildAt(1));
    }

    @Test
    public void chargeRowsScreenFromTheCard() {
        HomeActivity home = loginWithOrders().get();
        click(card(home, 500003).findViewById(R.id.quantities_iv_fullscreen));
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The fullscreen icon starts the charge screen for a result with request code 2021, not
        // the editor's 2020.
        assertEquals(2021, request.requestCode);
        ChargeDetailsActivity charges = Robolectric.buildActivity(ChargeDetailsActivity.class, request.intent).setup().get();
        // The counter shows the current page over the page count, so it reads 1/2 at the start.
        assertEquals("1/2", ((TextView) charges.findViewById(R.id.chargesCounter)).getText().toString());
        View stop = page(charges, "EXTRA_STOP");
        assertEquals("STOP", ((TextView) stop.findViewById(R.id.txtArticleGroup)).getText().toString());
        assertEquals("Extra stop", ((TextView) stop.findViewById(R.id.txtDescription)).getText().toString());
        assertEquals("1.0 pcs", ((TextView) stop.findViewById(R.id.txtQuantity)).getText().toString());
        // The expected price is formatted with String.format under the default locale, with two
        // decimals, matching the screen's text.
        assertEquals(String.format("%.2f", 312.5), ((TextView) stop.findViewById(R.id.txtCustomerPrice)).getText().toString());
        ((ViewPager) charges.findViewById(R.id.chargesPager)).setCurrentItem(1);
        // Moving to index 1 updates the counter to 2/2.
        assertEquals("2/2", ((TextView) charges.findViewById(R.id.chargesCounter)).getText().toString());
    }

    @Test
    public void latestDocumentOfAChargeRow() {
        loginWithOrders();
        ChargeDetailsActivity charges = chargeScreen(1003);
        View stop = page(charges, "EXTRA_STOP");
        // page() has just moved the pager to FREIGHT, which has no document button. The stop page
        // is then fetched again, because the view found first may be detached.
        assertEquals(View.GONE, page(charges, "FREIGHT").findViewById(R.id.chargeDetail_b_documents).getVisibility());
        stop = page(charges, "EXTRA_STOP");
        assertEquals(View.VISIBLE, stop.findViewById(R.id.chargeDetail_b_documents).getVisibility());
        click(stop.findViewById(R.id.chargeDetail_b_documents));
        // The document lookup answers asynchronously, so the test waits until some activity has
        // been started.
        await(() -> shadowOf(charges).peekNextStartedActivity() != null);
        Intent intent = next(charges);
        assertEquals(DocumentDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the oid and mime type of the charge row's latest document, 4702 as
        // PDF.
        assertEquals(4702, intent.getLongExtra("documentOid", 0));
        assertEquals("PDF", intent.getStringExtra("documentMimeType"));
    }

    @Test
    public void createChargeRowFromTheVehiclesArticles() throws Exception {
        loginWithOrders();
        ChargeDetailsActivity charges = chargeScreen(1003);
        shadowOf(charges).clickMenuItem(R.id.action_create_charge_row);
        ShadowActivity.IntentForResult request = shadowOf(charges).getNextStartedActivityForResult();
        // The create item starts the editor with chargeEditType set to new.
        assertEquals("new", request.intent.getStringExtra("chargeEditType"));
        EditChargeRowActivity editor = Robolectric.buildActivity(EditChargeRowActivity.class, request.intent).setup().get();
        // The TIME group must be picked before the WAIT article can be found in the article
        // spinner. Picking WAIT shows its unit, h.
        select(editor.findViewById(R.id.editCharge_ms_articleGroupSpinner), "TIME");
        select(editor.findViewById(R.id.editCharge_ms_articleSpinner), "WAIT Waiting time");
        assertEquals("h", ((TextView) editor.findViewById(R.id.editCharge_tv_quantityUnit)).getText().toString());
        ((EditText) editor.findViewById(R.id.editCharge_et_quantity)).setText("2.5");
        // References and free texts sit in folded sections that are clicked open before their
        // fields are filled.
        click(editor.findViewById(R.id.editCharge_ll_referencesFolder));
        select(editor.findViewById(R.id.editCharge_ms_referenceTypeSpinner), "TICKET");
        ((EditText) editor.findViewById(R.id.editCharge_et_referenceValue)).setText("123455");
        click(editor.findViewById(R.id.editCharge_ll_freeTextsFolder));
        ((EditText) editor.findViewById(R.id.editCharge_et_freeText1)).setText("Waited at gate 4");
        // The new row has no id yet: its document goes on the order.
        JsonObject document = saveWithReceipt(editor);
        assertEquals(0, document.getAsJsonArray("debitRows").size());
        assertEquals(500003, document.getAsJsonArray("transportOrders").get(0).getAsJsonObject().get("transportOrderNumber").getAsLong());

        // The new row is appended as the third stored row, holding the article, quantity,
        // reference and free text as typed.
        assertEquals(3, serverCharges().size());
        JsonObject row = serverCharges().get(2).getAsJsonObject();
        assertEquals("WAIT", row.getAsJsonObject("article").get("id").getAsString());
        assertEquals(2.5, row.get("quantity").getAsDouble(), 0);
        assertEquals("TICKET", row.getAsJsonObject("reference").get("referenceName").getAsString());
        assertEquals("123455", row.getAsJsonObject("reference").get("referenceValue").getAsString());
        assertEquals("Waited at gate 4", row.get("freeText1").getAsString());
        // Passing RESULT_OK back to the charge screen makes it close with RESULT_OK itself, so the
        // card can reload.
        shadowOf(charges).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(charges.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(charges).getResultCode());
    }

    @Test
    public void editChargeRowKeepsItsReferenceType() {
        loginWithOrders();
        ChargeDetailsActivity charges = chargeScreen(1003);
        EditChargeRowActivity editor = rowEditor(charges, "EXTRA_STOP");
        // The existing EXTRA_STOP row opens with quantity 1.0, and its article cannot be changed.
        assertEquals("1.0", ((EditText) editor.findViewById(R.id.editCharge_et_quantity)).getText().toString());
        assertFalse(editor.findViewById(R.id.editCharge_ms_articleSpinner).isEnabled());
        ((EditText) editor.findViewById(R.id.editCharge_et_quantity)).setText("2");
        select(editor.findViewById(R.id.editCharge_ms_referenceTypeSpinner), "PO");
        ((EditText) editor.findViewById(R.id.editCharge_et_referenceValue)).setText("AB-12345");
        save(editor);
        // Row 3222 is the stored EXTRA_STOP row. After the save it holds quantity 2 and reference
        // type PO.
        JsonObject row = serverCharge(3222);
        assertEquals(2, row.get("quantity").getAsDouble(), 0);
        assertEquals("PO", row.getAsJsonObject("reference").get("referenceName").getAsString());

        // opened again later, the row shows its reference type and value
        refetch(1003);
        // A new charge screen and editor are built after refetch, so the reference shown comes
        // from the saved row. Saving without changes must keep the value.
        charges = chargeScreen(1003);
        editor = rowEditor(charges, "EXTRA_STOP");
        assertEquals("PO", ((Spinner) editor.findViewById(R.id.editCharge_ms_referenceTypeSpinner)).getSelectedItem());
        assertEquals("AB-12345", ((EditText) editor.findViewById(R.id.editCharge_et_referenceValue)).getText().toString());
        save(editor);
        assertEquals("AB-12345", serverCharge(3222).getAsJsonObject("reference").get("referenceValue").getAsString());
    }

    @Test
    public void duplicateWithoutQuantitiesThenDeleteAfterWarning() {
        loginWithOrders();
        ChargeDetailsActivity charges = chargeScreen(1003);
        EditChargeRowActivity editor = rowEditor(charges, "EXTRA_STOP");
        shadowOf(editor).clickMenuItem(R.id.action_charge_duplicate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answering no to copying quantities leaves the copy's quantity empty. It also stores
        // false under COPY_QUANTITIES_CHARGE_DUPLICATION.
        click(dialog.findViewById(R.id.radio_no));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertEquals("", ((EditText) editor.findViewById(R.id.editCharge_et_quantity)).getText().toString());
        assertFalse(new com.quanoria.alystra.cr.utils.CPreferenceManager(context).getBooleanValue("COPY_QUANTITIES_CHARGE_DUPLICATION"));
        ((EditText) editor.findViewById(R.id.editCharge_et_quantity)).setText("4");
        // The duplicate is saved as a third row with the same article, while row 3222 keeps its
        // quantity of 1.
        save(editor);
        assertEquals(3, serverCharges().size());
        assertEquals("EXTRA_STOP", serverCharges().get(2).getAsJsonObject().getAsJsonObject("article").get("id").getAsString());
        assertEquals(1, serverCharge(3222).get("quantity").getAsDouble(), 0);

        charges = chargeScreen(1003);
        editor = rowEditor(charges, "EXTRA_STOP");
        // Deleting a row that has a quantity shows the quantity warning. Confirming removes row
        // 3222, which leaves two rows.
        shadowOf(editor).clickMenuItem(R.id.action_charge_delete);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.charge_details_delete_warning_quantity),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(editor::isFinishing);
        assertNull(serverCharge(3222));
        assertEquals(2, serverCharges().size());
    }

    /** Picks a PDF receipt in the editor's documents folder and saves; the screen closes after the upload's toast. */
    private JsonObject saveWithReceipt(EditChargeRowActivity editor) throws Exception {
        // The documents folder must be opened before its type, identity and file fields are used.
        click(editor.findViewById(R.id.editCharge_ll_documentsFolder));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editCharge_ll_documentsLayout).getVisibility());
        ((Spinner) editor.findViewById(R.id.editCharge_s_documentType)).setSelection(3);   // RECEIPT
        ((EditText) editor.findViewById(R.id.editCharge_et_identity)).setText("R-881");
        // Select file starts a chooser for a result with request code 2345. The test answers with
        // a file URI of a PDF written to the cache, and the preview shows its name.
        click(editor.findViewById(R.id.editCharge_ll_selectFile));
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2345, chooser.requestCode);
        java.io.File pdf = new java.io.File(context.getCacheDir(), "ferry-receipt.pdf");
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4 receipt".getBytes());
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pdf)));
        assertEquals("ferry-receipt.pdf", ((TextView) editor.findViewById(R.id.editCharge_tv_filePreview)).getText().toString());
        shadowOf(editor).clickMenuItem(R.id.action_charge_update);
        // Saving uploads the document. The test waits until the store holds three documents and a
        // toast has shown, then runs the clock one second, after which the editor is finishing.
        await(() -> server.store().documents().size() == 3 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(editor.isFinishing());
        // The uploaded document is the third in the store, at index 2.
        return server.store().documents().get(2).getAsJsonObject();
    }

    @Test
    public void documentIsAttachedToTheSavedChargeRow() throws Exception {
        loginWithOrders();
        ChargeDetailsActivity charges = chargeScreen(1003);
        EditChargeRowActivity editor = rowEditor(charges, "EXTRA_STOP");
        // An existing row shows the overwrite warning for its document as soon as the editor
        // opens.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editCharge_tv_documentOverwriteWarning).getVisibility());
        JsonObject d = saveWithReceipt(editor);
        assertEquals("RECEIPT", d.get("documentType").getAsString());
        assertEquals("R-881", d.get("documentId").getAsString());
        assertEquals("PDF", d.get("mimeType").getAsString());
        // A saved row's document is tied to its debit row, 3222 here, unlike a new row's, which
        // has no debit row yet.
        assertEquals(3222, d.getAsJsonArray("debitRows").get(0).getAsJsonObject().get("oid").getAsLong());
        assertEquals(editor.getString(R.string.addDocument_done), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    /**
     * Reads the latest dialog's message and dismisses it. Each failed save in a row then yields
     * its own warning.
     */
    private static String warning() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return text;
    }

    @Test
    public void newChargeRowNeedsArticleQuantityInRangeAndAValidReference() {
        loginWithOrders();
        ChargeDetailsActivity charges = chargeScreen(1003);
        shadowOf(charges).clickMenuItem(R.id.action_create_charge_row);
        EditChargeRowActivity editor = editor(charges);
        // Saving with nothing picked warns about the article group first, and then, once a group
        // is chosen, about the article. The checks run in that order.
        shadowOf(editor).clickMenuItem(R.id.action_charge_update);
        assertEquals(editor.getString(R.string.editChargeSelectArticleGroupHint), warning());
        select(editor.findViewById(R.id.editCharge_ms_articleGroupSpinner), "STOP");
        shadowOf(editor).clickMenuItem(R.id.action_charge_update);
        assertEquals(editor.getString(R.string.editChargeSelectArticleHint), warning());
        select(editor.findViewById(R.id.editCharge_ms_articleSpinner), "EXTRA_STOP Extra stop");
        EditText quantity = editor.findViewById(R.id.editCharge_et_quantity);
        // With 6 above the range and a PO value of AB12345 without the dash that AB-12345 has, one
        // save gives two results. The dialog names the reference format, and the range error is
        // set on the quantity field itself.
        quantity.setText("6");   // the article allows 0..5
        select(editor.findViewById(R.id.editCharge_ms_referenceTypeSpinner), "PO");
        ((EditText) editor.findViewById(R.id.editCharge_et_referenceValue)).setText("AB12345");
        shadowOf(editor).clickMenuItem(R.id.action_charge_update);
        assertEquals(editor.getString(R.string.editChargeIncorrectReferenceFormat), warning());
        assertEquals(editor.getString(R.string.editCharge_rangeValidationWarning, 0.0, 5.0), quantity.getError().toString());
        quantity.setText("5");
        select(editor.findViewById(R.id.editCharge_ms_referenceTypeSpinner), "TICKET");
        ((EditText) editor.findViewById(R.id.editCharge_et_referenceValue)).setText("123456");   // fails the check digit
        shadowOf(editor).clickMenuItem(R.id.action_charge_update);
        assertEquals(editor.getString(R.string.editChargeIncorrectReferenceNumber), warning());
        await(() -> true);
        // None of the failed saves reached the store: there are still two rows, and the editor
        // stays open.
        assertEquals(2, serverCharges().size());
        assertFalse(editor.isFinishing());
    }
}
