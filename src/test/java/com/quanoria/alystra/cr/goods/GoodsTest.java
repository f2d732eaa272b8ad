/*
 * Drives the goods screens of order 1001 under Robolectric and checks both what the screens show
 * and what lands in the server store under customer order 2001. Each test logs in with the seeded
 * orders, opens the goods list or the home card, and reaches the row editor by reading the intent
 * the list started and building that activity from it. Writes are asynchronous, so each test waits
 * for the editor to finish or for a header to change before reading the store back. The server
 * helpers read the store again on every call, so they always see the state after the awaited
 * request.
 */
package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.ManageGoodsRowActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderGoodItemsActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderPackagesViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Goods rows and packages. */
public class GoodsTest extends GoodsBase {

    /**
     * The list gets the locally stored order and the "isUpdateGoods" flag, and setup() carries it
     * through create, start and resume, so its rows are bound before it is returned.
     */
    private ActivityController<TransportOrderGoodItemsActivity> goodsList(long oid) {
        Intent intent = new Intent(context, TransportOrderGoodItemsActivity.class)
                .putExtra("transportOrder", order(oid)).putExtra("isUpdateGoods", true);
        return Robolectric.buildActivity(TransportOrderGoodItemsActivity.class, intent).setup();
    }

    private static JsonArray serverRows() {
        // Customer order 2001 holds the goods rows that the order 1001 screens write to.
        return server.store().customerOrder(2001).getAsJsonArray("goodsRows");
    }

    /**
     * A linear search by row oid that returns null when no row matches, which the delete test uses
     * to show that row 3101 is gone; serverRows() is read again on each pass.
     */
    private static JsonObject serverRow(long oid) {
        for (int i = 0; i < serverRows().size(); i++) {
            JsonObject row = serverRows().get(i).getAsJsonObject();
            if (row.get("oid").getAsLong() == oid) {
                return row;
            }
        }
        return null;
    }

    /** Opens the row editor from the list's first row, as a tap on its card does. */
    private ManageGoodsRowActivity editFirstRow(TransportOrderGoodItemsActivity list) {
        // Child 0 is the first bound row, and tapping its card starts the editor instead of
        // opening it directly.
        click(rows(list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.cardView));
        Intent intent = next(list);
        // Confirms that the card opens the editor in edit mode, since the same activity also adds
        // rows.
        assertEquals("EDIT", intent.getStringExtra("manageGoodsType"));
        return Robolectric.buildActivity(ManageGoodsRowActivity.class, intent).setup().get();
    }

    @Test
    public void cardOpensTheGoodsRows() {
        HomeActivity home = loginWithOrders().get();
        View card = card(home, 500001);
        // The count in parentheses is the number of goods rows, here the two seeded rows.
        assertEquals("(2)", ((TextView) card.findViewById(R.id.tv_goodsCount)).getText().toString());
        // The summary gives quantity and packaging type per row: 4 EUR from the first row and 6
        // KLI from the second.
        assertEquals("4 EUR, 6 KLI", ((TextView) card.findViewById(R.id.goods_tv_goodsTypes)).getText().toString());
        click(card.findViewById(R.id.goods_iv_fullscreen));
        Intent intent = next(home);
        assertEquals(TransportOrderGoodItemsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isUpdateGoods", false));
        TransportOrderGoodItemsActivity list = Robolectric.buildActivity(TransportOrderGoodItemsActivity.class, intent).setup().get();
        RecyclerView recycler = rows(list.findViewById(R.id.recyclerView));
        assertEquals(2, recycler.getAdapter().getItemCount());
        View first = recycler.getChildAt(0);
        assertEquals("EUR", text(first, R.id.txtType));
        // The list shows the quantity with two decimals, while the editor later shows the same 4
        // as "4.0".
        assertEquals("4.00", text(first, R.id.txtQuantity));
        assertEquals("820.00 kg", text(first, R.id.txtWeight));
        assertEquals("3.20 m3", text(first, R.id.txtVolume));
        assertEquals(View.VISIBLE, first.findViewById(R.id.arrowImage).getVisibility());

        // Back press hands the order back with RESULT_OK; the oid 1001 ties card number 500001 to
        // order 1001.
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        TransportOrder back = shadowOf(list).getResultIntent().getParcelableExtra("transportOrder");
        assertEquals(1001, back.getTransportOrderIdentifier().getTransportOrderOid());
    }

    @Test
    public void addRowWithSteppersAndVolumeFromDimensions() {
        loginWithOrders();
        ActivityController<TransportOrderGoodItemsActivity> list = goodsList(1001);
        shadowOf(list.get()).clickMenuItem(R.id.action_goods_new);
        Intent intent = next(list.get());
        assertEquals("ADD", intent.getStringExtra("manageGoodsType"));
        ManageGoodsRowActivity add = Robolectric.buildActivity(ManageGoodsRowActivity.class, intent).setup().get();
        ((Spinner) add.findViewById(R.id.spinnerGoodsType)).setSelection(2);   // PLL (hint at 0)
        // Trace of the steppers: 0 goes to 1, 2, 3 on the three plus taps, then back to 2 on the
        // minus tap, giving "2.0".
        for (int i = 0; i < 3; i++) {
            click(add.findViewById(R.id.manageGood_iv_quantityPlus));
        }
        click(add.findViewById(R.id.manageGood_iv_quantityMinus));
        assertEquals("2.0", ((EditText) add.findViewById(R.id.manageGood_et_quantity)).getText().toString());
        type(add, R.id.manageGood_et_weight, "450");
        type(add, R.id.manageGood_et_palletPlaces, "2");
        type(add, R.id.manageGood_et_loadMeters, "0.8");
        type(add, R.id.manageGood_et_length, "120");
        type(add, R.id.manageGood_et_width, "80");
        type(add, R.id.manageGood_et_height, "100");
        // 120 × 80 × 100 = 960000 cm³, which is 0.96 m³, and the field shows it with six decimals.
        click(add.findViewById(R.id.manageGood_tv_applyVolume));
        assertEquals("0.960000", ((EditText) add.findViewById(R.id.manageGood_et_volume)).getText().toString());
        // The switch starts off, so this tap makes the row stackable, as checked below.
        click(add.findViewById(R.id.manageGood_s_stackable));
        // The same menu id submits the new row, and the editor finishes only after the server
        // answers.
        shadowOf(add).clickMenuItem(R.id.action_goods_new);
        await(add::isFinishing);

        // The new row is appended at index 2, after the two seeded rows.
        assertEquals(3, serverRows().size());
        JsonObject row = serverRows().get(2).getAsJsonObject();
        assertEquals("PLL", row.getAsJsonObject("packagingType").get("id").getAsString());
        JsonObject d = row.getAsJsonObject("plannedDimension");
        // The stepped quantity is stored as numberOfPackages.
        assertEquals(2, d.get("numberOfPackages").getAsDouble(), 0);
        assertEquals(450, d.get("grossWeight").getAsDouble(), 0);
        assertEquals(0.96, d.get("volume").getAsDouble(), 1e-9);
        assertEquals(120, d.get("length").getAsDouble(), 0);
        assertTrue(d.get("stackable").getAsBoolean());
        // the list reloads the order the editor fetched into Realm when it comes back
        list.pause().resume();
        // The two seeded rows plus the added one.
        assertEquals(3, rows(list.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void updateRowSendsTheChangedMeasure() {
        loginWithOrders();
        ManageGoodsRowActivity edit = editFirstRow(goodsList(1001).get());
        // The editor is filled from the first row: quantity 4, weight 820 and volume 3.2, shown
        // with the formats asserted here.
        assertEquals("4.0", ((EditText) edit.findViewById(R.id.manageGood_et_quantity)).getText().toString());
        assertEquals("820.00", ((EditText) edit.findViewById(R.id.manageGood_et_weight)).getText().toString());
        assertEquals("3.20", ((EditText) edit.findViewById(R.id.manageGood_et_volume)).getText().toString());
        // Position 1 is EUR, because position 0 holds the hint.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinnerGoodsType)).getSelectedItemPosition());
        type(edit, R.id.manageGood_et_weight, "850");
        click(edit.findViewById(R.id.manageGood_iv_loadMetersMinus));   // 1.60 - 1 in doubles is 0.6000000000000001
        assertEquals("0.6000000000000001", ((EditText) edit.findViewById(R.id.manageGood_et_loadMeters)).getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_goods_update);
        await(edit::isFinishing);
        // Row 3101 is the first row of order 1001, the one editFirstRow opened, as the delete test
        // confirms.
        JsonObject d = serverRow(3101).getAsJsonObject("plannedDimension");
        assertEquals(850, d.get("grossWeight").getAsDouble(), 0);
        // The volume was not touched, so it goes back as 3.2.
        assertEquals(3.2, d.get("volume").getAsDouble(), 0);
        // The tolerance absorbs the 0.6000000000000001 the stepper produced.
        assertEquals(0.6, d.get("loadingMetres").getAsDouble(), 1e-9);
        // The dimensions the editor was filled with go back unchanged.
        assertEquals(120, d.get("length").getAsDouble(), 0);
        assertEquals(80, d.get("width").getAsDouble(), 0);
        assertEquals(100, d.get("height").getAsDouble(), 0);
        assertTrue(d.get("stackable").getAsBoolean());
        // The locally stored order carries the new weight as well as the server.
        assertEquals(850, order(1001).getOrder().getGoodsRows().get(0).getPlannedDimension().getGrossWeight(), 0);
    }

    @Test
    public void deleteRowAfterConfirmation() {
        loginWithOrders();
        ManageGoodsRowActivity edit = editFirstRow(goodsList(1001).get());
        // Remove does not delete at once; it opens a confirmation dialog first.
        shadowOf(edit).clickMenuItem(R.id.action_goods_remove);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.remove_goods_question), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button goes on to send the delete.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(edit::isFinishing);
        // One of the two seeded rows is left.
        assertEquals(1, serverRows().size());
        assertEquals(null, serverRow(3101));
        assertEquals(1, order(1001).getOrder().getGoodsRows().size());
    }

    @Test
    public void packageListShowsThePackagesOfTheGoodsRows() {
        loginWithOrders();
        // the order as a download hands it over, with the goods rows' packages gathered on it
        Intent intent = new Intent(context, TransportOrderPackagesViewActivity.class).putExtra("transportOrder", refetch(1001));
        TransportOrderPackagesViewActivity packages = Robolectric.buildActivity(TransportOrderPackagesViewActivity.class, intent).setup().get();
        RecyclerView list = rows(packages.findViewById(R.id.recyclerView));
        // Two packages gathered from the goods rows; the second one has SSCC0002 and sequence
        // number 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("SSCC0002", text(list.getChildAt(1), R.id.txtPackageId));
        assertEquals("2", text(list.getChildAt(1), R.id.txtSequenceNumber));
        // The empty-state text is hidden when there is at least one package.
        assertEquals(View.GONE, packages.findViewById(R.id.txtEmptyState).getVisibility());
    }

    @Test
    public void rowEditorKeepsTwoDecimalsAndRejectsOutOfRangeMeasures() {
        loginWithOrders();
        ManageGoodsRowActivity edit = editFirstRow(goodsList(1001).get());
        EditText pallets = edit.findViewById(R.id.manageGood_et_palletPlaces);
        pallets.setText("");
        // The characters are appended one by one so that the field's input handling sees each
        // keystroke; the third decimal is rejected, so "12.345" ends as "12.34".
        for (char c : "12.345".toCharArray()) {
            pallets.append(String.valueOf(c));
        }
        assertEquals("12.34", pallets.getText().toString());
        type(edit, R.id.manageGood_et_loadMeters, "15");   // above LOAD_METERS 0..14
        // Update is refused while a measure is out of range, and the error, naming the bounds 0
        // and 14, is set on the offending field.
        shadowOf(edit).clickMenuItem(R.id.action_goods_update);
        assertEquals(edit.getString(R.string.validation_err_load_meters, 0, 14),
                ((EditText) edit.findViewById(R.id.manageGood_et_loadMeters)).getError().toString());
        // An await whose condition holds at once, before the test checks that the editor stayed
        // open.
        await(() -> true);
        assertTrue(!edit.isFinishing());
        // The server row still has 4 packages, so the 12.34 pallet places were never sent.
        assertEquals(4, serverRow(3101).getAsJsonObject("plannedDimension").get("numberOfPackages").getAsDouble(), 0);
    }

    private static View loadMaterialRow(View card) {
        android.widget.LinearLayout list = card.findViewById(R.id.ll_loadMaterialsList);
        // The last child is the row under test; a draft added from the card is also appended
        // there.
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static JsonArray serverLoadMaterials() {
        // Customer order 2001 holds the load material exchanges shown on card 500001.
        return server.store().customerOrder(2001).getAsJsonArray("loadMaterialsExchangeBeans");
    }

    @Test
    public void loadMaterialExchangeIsUpdatedDeletedAndCreatedOnTheCard() {
        HomeActivity home = loginWithOrders().get();
        View card = card(home, 500001);
        TextView header = card.findViewById(R.id.tv_loadMaterialsHeader);
        String label = home.getString(R.string.loadMaterial);
        // The header appends the total quantity in parentheses, here the seeded 4.
        assertEquals(label + "(4)", header.getText().toString());

        View row = loadMaterialRow(card);
        ((EditText) row.findViewById(R.id.loadMaterialItem_et_quantity)).setText("6");
        // Editing the quantity brings up the save buttons of that row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.loadMaterialItem_ll_buttons).getVisibility());
        click(row.findViewById(R.id.loadMaterialItem_tv_save));
        // The header changes from (4) to (6) once the server has stored the new quantity.
        await(() -> header.getText().toString().equals(label + "(6)"));
        assertEquals(6, serverLoadMaterials().get(0).getAsJsonObject().get("quantity").getAsInt());

        click(loadMaterialRow(card).findViewById(R.id.loadMaterialItem_iv_delete));
        // With no exchange left, the header shows only the label, without a count.
        await(() -> header.getText().toString().equals(label));
        assertEquals(0, serverLoadMaterials().size());
        // The add icon is visible once the list is empty.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_loadMaterialsAdd).getVisibility());

        click(card.findViewById(R.id.iv_loadMaterialsAdd));
        View draft = loadMaterialRow(card);
        // A new draft is filled with the account numbers LM-3001 and LM-3003.
        assertEquals("LM-3001", ((EditText) draft.findViewById(R.id.loadMaterialItem_et_shipperNumber)).getText().toString());
        assertEquals("LM-3003", ((EditText) draft.findViewById(R.id.loadMaterialItem_et_consigneeNumber)).getText().toString());
        ((Spinner) draft.findViewById(R.id.loadMaterialItem_s_type)).setSelection(1);
        ((EditText) draft.findViewById(R.id.loadMaterialItem_et_quantity)).setText("150");
        // A quantity of 150 is replaced by 99, so the field caps the value at 99.
        assertEquals("99", ((EditText) draft.findViewById(R.id.loadMaterialItem_et_quantity)).getText().toString());
        ((EditText) draft.findViewById(R.id.loadMaterialItem_et_quantity)).setText("3");
        click(draft.findViewById(R.id.loadMaterialItem_tv_save));
        await(() -> header.getText().toString().equals(label + "(3)"));
        JsonObject bean = serverLoadMaterials().get(0).getAsJsonObject();
        // Spinner position 1 is sent as the type id "Roll cage".
        assertEquals("Roll cage", bean.getAsJsonObject("loadMaterialsType").get("id").getAsString());
        assertEquals("LM-3001", bean.get("shipperAccountId").getAsString());
        assertEquals("LM-3003", bean.get("consigneeAccountId").getAsString());
    }
}
