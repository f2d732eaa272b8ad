/*
 * Checks how orders built from server-style JSON derive their state flags, planned start and
 * consignment number, how TransportOrderSorting orders lists by time, state and first or last
 * location, and how the order controllers read orders kept in Realm. The helper order writes JSON
 * text and parses it through OrderController.getTransportOrderByJson. The helper sorted runs one
 * sort method on a mutable list and returns the TO numbers in their resulting order. The Realm
 * tests first write TransportOrderPersistent rows through store, then read them back through
 * OrderController or TransportOrderController.
 */
package com.quanoria.alystra.cr.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.controllers.TransportOrderController;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderCollection;
import com.quanoria.alystra.cr.models.TransportOrderPersistent;
import com.quanoria.alystra.cr.utils.TransportOrderSorting;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

/** The rules of the order model, its sorting and the order controllers, on the in-memory Realm. */
public class OrderRulesTest extends StandInTest {

    /** An order as the server sends it: number, state, planned start and the party of each port. */
    private static TransportOrder order(long number, String state, String plannedStart, String... parties) {
        // Each party becomes one port object carrying only partyName, so an order built with no
        // parties has an empty ports array.
        StringBuilder ports = new StringBuilder();
        for (String party : parties) {
            // A comma goes only before the second and later objects: parties "a" and "b" give
            // {partyName: 'a'},{partyName: 'b'}.
            ports.append(ports.length() == 0 ? "" : ",").append("{partyName: '").append(party).append("'}");
        }
        // One number fills oid, transportOrderOid and transportOrderNumber, so a test can look an
        // order up by any of them. A null planned start is written as a bare JSON null, and any
        // other value is quoted.
        return new OrderController().getTransportOrderByJson("{transportOrderIdentifier: {oid: " + number + ", transportOrderOid: " + number
                + ", transportOrderNumber: " + number + "}, state: '" + state + "', plannedStartTime: " + (plannedStart == null ? null : "'" + plannedStart + "'")
                + ", ports: [" + ports + "]}");
    }

    /**
     * The sort is expected to reorder the very list it receives, because the numbers are read from
     * that list after the call.
     */
    private static List<Long> sorted(Consumer<ArrayList<TransportOrder>> sort, TransportOrder... orders) {
        // The orders are copied into a fresh ArrayList because Arrays.asList gives a fixed-size
        // view, and the sort methods take an ArrayList.
        ArrayList<TransportOrder> list = new ArrayList<>(Arrays.asList(orders));
        sort.accept(list);
        List<Long> numbers = new ArrayList<>();
        for (TransportOrder o : list) numbers.add(o.getTransportOrderIdentifier().getTransportOrderNumber());
        return numbers;
    }

    /**
     * Each state is parsed into an order, and its five flags are compared with the matching row of
     * the table.
     */
    @Test
    public void stateDecidesNewAgreedStartedFinishedAndEditable() {
        // OPERATIVE_PENDING is the case that sets none of the flags.
        String[] states = {"OPERATIVE_DISPATCHED", "OPERATIVE_AGREED", "OPERATIVE_STARTED", "OPERATIVE_FINISHED", "OPERATIVE_COMPLETED", "OPERATIVE_PENDING"};
        // Both FINISHED and COMPLETED count as finished. Only the agreed and started rows are
        // editable.
        boolean[][] expected = {
                // new, agreed, started (ongoing), finished, editable
                {true, false, false, false, false},
                {false, true, false, false, true},
                {false, false, true, false, true},
                {false, false, false, true, false},
                {false, false, false, true, false},
                {false, false, false, false, false}};
        for (int i = 0; i < states.length; i++) {
            TransportOrder o = order(1, states[i], null);
            boolean[] got = {o.isNewTransportOrder(), o.isAgreedTransportOrder(), o.isStartedTransportOrder(), o.isFinishedTransportOrder(), o.isEditableTransportOrder()};
            // The state name is the assertion message, so a failing row names its state.
            assertTrue(states[i], Arrays.equals(expected[i], got));
            // For every state, ongoing must equal started, which is why the table has only one
            // column for both.
            assertEquals(o.isStartedTransportOrder(), o.isOngoingTransportOrder());
        }
    }

    @Test
    public void plannedStartAndConsignmentNumberReadZeroWhenMissing() {
        // A timestamp with milliseconds and a numeric zone offset is read as epoch milliseconds.
        assertEquals(1547593200000L, order(1, "", "2019-01-16T00:00:00.000+0100").getPlannedStartTimeMilliSec());
        // A day.month.year string yields 0 rather than an error, just like a missing start.
        assertEquals(0L, order(1, "", "16.01.2019").getPlannedStartTimeMilliSec());
        assertEquals(0L, order(1, "", null).getPlannedStartTimeMilliSec());
        // The JSON has no consignment field, so this checks the default read for an absent number.
        assertEquals(0L, order(1, "", null).getConsignmentIdNumber());
    }

    @Test
    public void timeSortPutsUnplannedFirstAndKeepsTies() {
        TransportOrderSorting sorting = new TransportOrderSorting();
        // Order 4 has no planned start and reads 0, so it comes first. Order 3 has the earlier
        // hour. Orders 1 and 2 share a time and keep their input order, so ties are kept as given.
        assertEquals(List.of(4L, 3L, 1L, 2L), sorted(sorting::sortOrdersByTime,
                order(3, "", "2019-01-16T08:00:00.000+0100"), order(1, "", "2019-01-16T09:00:00.000+0100"),
                order(4, "", null), order(2, "", "2019-01-16T09:00:00.000+0100")));
    }

    @Test
    public void stateSortPutsNewAgreedStartedThenFinishedThenTheRest() {
        // Trace: the new (DISPATCHED) orders 2 and 6 keep their input order, then agreed 4, then
        // started 1. The finished group follows as COMPLETED 3 and FINISHED 7, in input order.
        // Pending 5, which matches no flag, comes last.
        assertEquals(List.of(2L, 6L, 4L, 1L, 3L, 7L, 5L), sorted(new TransportOrderSorting()::sortOrdersByEvents,
                order(1, "OPERATIVE_STARTED", null), order(2, "OPERATIVE_DISPATCHED", null), order(3, "OPERATIVE_COMPLETED", null),
                order(4, "OPERATIVE_AGREED", null), order(5, "OPERATIVE_PENDING", null), order(6, "OPERATIVE_DISPATCHED", null),
                order(7, "OPERATIVE_FINISHED", null)));
    }

    @Test
    public void locationSortsPutBlankLastAndBreakCaseTiesByNumber() {
        TransportOrderSorting sorting = new TransportOrderSorting();
        // no port reads "-", first; then ignoring case: "bay" before "Depot"
        assertEquals(List.of(4L, 3L, 2L), sorted(sorting::sortByFirstLocation,
                order(3, "", null, "bay"), order(2, "", null, "Depot"), order(4, "", null)));
        // equal ignoring case: by TO number; no port reads "", last
        assertEquals(List.of(1L, 2L, 4L, 5L), sorted(sorting::sortByLastLocation,
                order(5, "", null), order(4, "", null, "x", "Depot"), order(2, "", null, "a", "depot"), order(1, "", null, "z", "Bay")));
    }

    /**
     * insertOrUpdate replaces any row already stored under the same oid. The try-with-resources
     * closes this Realm instance after each write.
     */
    private static void store(long oid, String json) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Rows are written inside a transaction because Realm rejects writes made outside one.
            realm.executeTransaction(r -> r.insertOrUpdate(new TransportOrderPersistent(oid, json)));
        }
    }

    @Test
    public void storedOrdersThatReadAsNothingAreLeftOut() {
        // Gson turns a parsed order back into JSON, so the stored text has the shape the
        // controller reads back.
        store(1, new com.google.gson.Gson().toJson(order(1, "OPERATIVE_AGREED", null)));
        // Row 2 holds empty text. The test expects the list to skip it and the lookup by oid to
        // return null.
        store(2, "");
        OrderController orders = new OrderController();
        assertEquals(1, orders.getTransportOrders(context).size());
        // This overload looks the order up through another order object that carries oid 1.
        assertEquals(1, orders.getTransportOrderByOid(context, order(1, "", null)).getTransportOrderIdentifier().getTransportOrderNumber());
        assertNull(orders.getTransportOrderByOid(context, 2));
    }

    @Test
    public void collectionRowsMarkTheirOrders() {
        // Three agreed orders are stored under oids 1 to 3. Only the first two get collection rows
        // below.
        for (long oid = 1; oid <= 3; oid++) store(oid, new com.google.gson.Gson().toJson(order(oid, "OPERATIVE_AGREED", null)));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // The second constructor argument is what isAddToCollectionBySearch reports for
                // that order, as the assertions below show.
                r.insert(new TransportOrderCollection(1, false));
                r.insert(new TransportOrderCollection(2, true));
            });
        }
        TransportOrderController orders = new TransportOrderController();
        assertTrue(orders.getTransportOrderByOid(context, 1).isAddedToCollection());
        assertFalse(orders.getTransportOrderByOid(context, 1).isAddToCollectionBySearch());
        assertTrue(orders.getTransportOrderByOid(context, 2).isAddToCollectionBySearch());
        // Order 3 has no collection row, so it reads as not added.
        assertFalse(orders.getTransportOrderByOid(context, 3).isAddedToCollection());
    }
}
