/*
 * Checks the transport order details screen and the order cards on the home screen against the
 * seeded store data. openDetails opens the details from a card's view button and waits until the
 * progress bar is gone, because the data is loaded after the activity is set up. Each test then
 * reads texts and visibilities by view id. Several tests reseed the store before login to change
 * the configuration, the charges, the deviations or the note. The rest check links, navigation,
 * card sections and how the note editor writes back to the store.
 */
package com.quanoria.alystra.cr.delivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderNoteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Order details, links in order text, the note. */
public class OrderDetailsTest extends DeliveryTest {

    /**
     * Cards are found by transport order number, so the number is read from the order with this
     * oid first.
     */
    private TransportOrderActivity openDetails(long oid) {
        HomeActivity home = loginWithOrders().get();
        card(home, order(oid).getTransportOrderIdentifier().getTransportOrderNumber()).findViewById(R.id.btnViewOrder).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        TransportOrderActivity details = Robolectric.buildActivity(TransportOrderActivity.class, intent).setup().get();
        // Fields are read only after the progress bar turns GONE. Earlier reads could see the
        // views before the order's data has filled them.
        await(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return details;
    }

    /**
     * Returns the raw View visibility constant, so asserts compare it with VISIBLE or GONE.
     */
    private static int shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void detailsShowTheConfiguredCards() {
        TransportOrderActivity d = openDetails(1001);
        assertEquals("500001", text(d, R.id.txtTransportOrderNumber));
        assertEquals("Nordic Freight AB", text(d, R.id.txtCustomer));
        assertEquals("NF001", text(d, R.id.txtSubCustomer));
        assertEquals("Nordic Freight Terminal\nGöteborg", text(d, R.id.txtLocationNameA));
        assertEquals("Partille Service\nPartille", text(d, R.id.txtLocationNameB));
        // Gross prices leave out the MAIN row; language 0 is Swedish, so a decimal comma.
        assertEquals(View.VISIBLE, shown(d, R.id.ll_customerPrice));
        assertEquals("281,25", text(d, R.id.txtCustomerPrice));
        assertEquals(View.VISIBLE, shown(d, R.id.ll_carrierPrice));
        // Both price rows show two decimals, and with the default properties both the customer and
        // the carrier row are visible.
        assertEquals("225,00", text(d, R.id.txtCarrierPrice));
        assertEquals("1950 Aerosols, flammable", text(d, R.id.txtDangerousSubstance));
        assertEquals(View.VISIBLE, shown(d, R.id.cardWasteContainer));
        assertEquals(View.VISIBLE, shown(d, R.id.card_activities));
        // Order 1001 has no deviations or documents, so those cards stay hidden while the
        // container and activity cards show.
        assertEquals(View.GONE, shown(d, R.id.cardDeviations));
        assertEquals(View.GONE, shown(d, R.id.cardDocuments));
        // The note is cut at 30 characters; a tap shows it whole.
        assertEquals("Customer prefers morning deliv" + d.getString(R.string.show_more), text(d, R.id.txtNotes));
        // Tapping the note toggles it, and the full text then ends with the show-less label
        // instead.
        d.findViewById(R.id.txtNotes).performClick();
        assertEquals("Customer prefers morning delivery." + d.getString(R.string.show_less), text(d, R.id.txtNotes));
    }

    @Test
    public void configurationTurnsCardsOffAndPricesToNet() throws Exception {
        reseed(seed -> {
            // The properties are changed before login, so the details screen is built with them.
            // Only the net customer price shows, with no carrier price and no container, activity
            // or document cards.
            generalProperties(seed).addProperty("SHOW_CUSTOMER_PRICE_INFO", "NET_PRICE");
            generalProperties(seed).addProperty("SHOW_CARRIER_PRICE_INFO", "NO_PRICE");
            generalProperties(seed).addProperty("CONTAINER", false);
            generalProperties(seed).addProperty("ORDER_ACTIVITIES_MODULE", false);
            generalProperties(seed).addProperty("DOCUMENT_MANAGEMENT_SUPPORT", false);
            // A 0.2 discount on every charge of order 1003 gives the net price checked below. The
            // EXTRA_STOP row's 312.5 × (1 − 0.2) = 250.00.
            seedOrder(seed, 1003).getAsJsonObject("order").getAsJsonArray("transportCharges")
                    .forEach(c -> c.getAsJsonObject().addProperty("discountRate", 0.2));
        });
        TransportOrderActivity d = openDetails(1003);
        assertEquals(View.VISIBLE, shown(d, R.id.ll_customerPriceNet));
        assertEquals("250,00", text(d, R.id.txtCustomerPriceNet));
        assertEquals(View.GONE, shown(d, R.id.ll_customerPrice));
        assertEquals(View.GONE, shown(d, R.id.ll_carrierPrice));
        assertEquals(View.GONE, shown(d, R.id.cardWasteContainer));
        assertEquals(View.GONE, shown(d, R.id.card_activities));
        assertEquals(View.GONE, shown(d, R.id.cardDocuments));
    }

    @Test
    public void deviationSummaryListsTheTypes() {
        TransportOrderActivity d = openDetails(1003);
        assertEquals(View.VISIBLE, shown(d, R.id.cardDeviations));
        assertEquals(View.VISIBLE, shown(d, R.id.cardDocuments));
        // The deviation summary is filled after the screen opens, so the test waits for the
        // more-deviations icon before reading the text.
        await(() -> shown(d, R.id.imageMoreDeviations) == View.VISIBLE);
        assertEquals("Damaged goods", text(d, R.id.txtDeviations));
    }

    @Test
    public void deviationSummaryCountsBeyondThree() throws Exception {
        reseed(seed -> {
            // Four copies of the first deviation record, each with a new type, make five
            // deviations in all.
            var records = seedOrder(seed, 1003).getAsJsonArray("deviationRecords");
            for (String type : new String[] {"Late", "Wrong address", "Refused", "Missing"}) {
                var copy = records.get(0).deepCopy().getAsJsonObject();
                copy.addProperty("deviationType", type);
                records.add(copy);
            }
        });
        TransportOrderActivity d = openDetails(1003);
        await(() -> shown(d, R.id.imageMoreDeviations) == View.VISIBLE);
        // With five types, the first three are listed and the rest are counted: 5 − 3 = 2 gives
        // "and 2 more".
        assertEquals("Damaged goods, Late, Wrong address and 2 more", text(d, R.id.txtDeviations));
    }

    @Test
    public void phoneNumberInTheNoteDials() throws Exception {
        // The note is replaced before login, so the card on the home screen shows the new text.
        reseed(seed -> seedOrder(seed, 1001).addProperty("note", "Call 031-22 33 44 on arrival"));
        HomeActivity home = loginWithOrders().get();
        TextView note = card(home, 500001).findViewById(R.id.notes_tv_text);
        // Only the phone number becomes a link. Clicking its URLSpan starts ACTION_VIEW with a
        // tel: URI that keeps the spaces.
        URLSpan[] links = ((Spanned) note.getText()).getSpans(0, note.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(note);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:031-22 33 44", dial.getData().toString());
    }

    @Test
    public void firstAndLastStopNavigate() {
        HomeActivity home = loginWithOrders().get();
        // Each field in the card's flex box holds its value as child 1. Only values with a click
        // listener navigate.
        ViewGroup fields = card(home, 500001).findViewById(R.id.flexBoxRoot);
        String[] expected = {"daddr=57.7202,11.9436", "daddr=57.7395,12.1064"};
        int found = 0;
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextView value = (TextView) ((ViewGroup) fields.getChildAt(i)).getChildAt(1);
            if (value.hasOnClickListeners()) {
                value.performClick();
                Intent nav = shadowOf(home).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, nav.getAction());
                // Clickable values come in card order, first stop then last. Each opens a maps URL
                // with that stop's coordinates as daddr, and found must end at 2.
                assertEquals("http://maps.google.com/maps?" + expected[found++], nav.getData().toString());
            }
        }
        assertEquals(2, found);
    }

    @Test
    public void noteIsReplacedAndAppended() {
        HomeActivity home = loginWithOrders().get();
        // The edit button opens the note screen, with the order's current note in the edit field.
        card(home, 500001).findViewById(R.id.notes_iv_edit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        TransportOrderNoteActivity notes = Robolectric.buildActivity(TransportOrderNoteActivity.class, intent).setup().get();
        assertEquals("Customer prefers morning delivery.", text(notes, R.id.notes_et_edit));
        ((EditText) notes.findViewById(R.id.notes_et_edit)).setText("Deliver after 9.");
        ((EditText) notes.findViewById(R.id.notes_et_append)).setText("Gate code 1234.");
        // Menu item 1 saves. The edited text and the appended line are joined with a newline into
        // the stored note.
        shadowOf(notes).clickMenuItem(1);
        await(notes::isFinishing);
        assertEquals("Deliver after 9.\nGate code 1234.", server.store().transportOrder(1001).get("note").getAsString());
    }

    @Test
    public void instructionsAndNotesExpandOnTheCard() {
        HomeActivity home = loginWithOrders().get();
        View card = card(home, 500003);
        View notes = card.findViewById(R.id.notes_tv_text);
        // The notes text starts hidden. Its header toggles it, and an order without a note shows a
        // dash.
        assertEquals(View.GONE, notes.getVisibility());
        card.findViewById(R.id.ll_notesHeaderLayout).performClick();
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals("-", text(card, R.id.notes_tv_text));
        card.findViewById(R.id.ll_notesHeaderLayout).performClick();
        assertEquals(View.GONE, notes.getVisibility());
        card = card(home, 500002);
        // The instructions section expands the same way on the card of order 500002.
        card.findViewById(R.id.ll_instructionsHeaderLayout).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.instructions_tv_text).getVisibility());
        assertEquals("Load from ramp 3.", text(card, R.id.instructions_tv_text));
    }
}
