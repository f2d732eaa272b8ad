/*
 * Robolectric tests of the history screen, which opens from drawer entry 2. Each period chip and
 * the custom-day and date-range pickers download finished orders, and the tests read the TO
 * numbers shown after the list-updated snackbar. The expected lists are computed from today's
 * date, because the seed's two finished orders lie one and three days back. A second test expands
 * a history card and checks that its details load.
 */
package com.quanoria.alystra.cr.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.fragments.OrderHistoryFragment;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The finished orders of a period. */
public class OrderHistoryTest extends OrdersTestBase {

    /**
     * Waits for the history fragment in the frame and clears snackbars, so the first awaitSnackbar
     * in a test sees a fresh one.
     */
    private HomeActivity history() {
        HomeActivity home = loginWithOrders().get();
        drawer(home, 2);
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof OrderHistoryFragment);
        dismissSnackbars();
        return home;
    }

    /** Picks a period chip and waits for its download; answers the TO numbers listed. */
    private static List<String> pick(HomeActivity home, int chip) {
        home.findViewById(chip).performClick();
        return shown(home);
    }

    /**
     * Reads only the rows the RecyclerView has attached as children. Each row's header texts are
     * appended in row order.
     */
    private static List<String> shown(HomeActivity home) {
        awaitSnackbar(home, R.string.order_list_updated);
        dismissSnackbars();
        RecyclerView rows = home.findViewById(R.id.orderList);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            numbers.addAll(texts(rows.getChildAt(i), R.id.valOrderHeader));
        }
        return numbers;
    }

    /**
     * A day counts when it is neither before from nor after to, so both ends are inclusive.
     * Example: on a Wednesday, this week is Monday to Wednesday and holds yesterday (500006),
     * while three days back is Sunday, which falls in last week (500007).
     */
    private static List<String> expected(LocalDate from, LocalDate to) {
        List<String> numbers = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (!today.minusDays(1).isBefore(from) && !today.minusDays(1).isAfter(to)) numbers.add("500006");
        if (!today.minusDays(3).isBefore(from) && !today.minusDays(3).isAfter(to)) numbers.add("500007");
        return numbers;
    }

    @Test
    public void historyOfEachPeriod() throws Exception {
        HomeActivity home = history();
        assertEquals(List.of(), pick(home, R.id.orderHistory_tv_today));
        assertEquals(List.of("500006"), pick(home, R.id.orderHistory_tv_yesterday));
        // with(DayOfWeek.MONDAY) gives the Monday of the current ISO week, which is today itself
        // on a Monday.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        assertEquals(expected(monday, LocalDate.now()), pick(home, R.id.orderHistory_tv_thisWeek));
        assertEquals(expected(monday.minusDays(7), monday.minusDays(1)), pick(home, R.id.orderHistory_tv_lastWeek));

        // a second tap leaves the period (no download); custom days: back to three days ago
        home.findViewById(R.id.orderHistory_tv_lastWeek).performClick();
        // The second tap clears the list to zero items, with no snackbar to wait for.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.orderList)).getAdapter().getItemCount());
        home.findViewById(R.id.orderHistory_tv_customDay).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = days.findViewById(R.id.numberPicker);
        // Custom days run up to 30.
        assertEquals(30, picker.getMaxValue());
        // Three days back reaches both finished orders, one and three days old.
        picker.setValue(3);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("500006", "500007"), shown(home));

        // a date range from the calendar: three days ago to two days ago
        home.findViewById(R.id.orderHistory_tv_customDate).performClick();
        await(() -> true);
        MaterialDatePicker<?> range = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MaterialDatePicker) range = (MaterialDatePicker<?>) f;
        }
        // The picker's selector is a private field, reached by reflection so a range can be chosen
        // without driving the calendar view.
        Field selector = MaterialDatePicker.class.getDeclaredField("dateSelector");
        selector.setAccessible(true);
        DateSelector<?> days2 = (DateSelector<?>) selector.get(range);
        // The range selector takes the first selection as start and the second as end.
        // MaterialDatePicker keeps days as UTC midnight millis, hence atStartOfDay in UTC.
        days2.select(LocalDate.now().minusDays(3).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        days2.select(LocalDate.now().minusDays(2).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        range.getView().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // Three to two days back takes in only the order from three days ago.
        assertEquals(List.of("500007"), shown(home));
    }

    @Test
    public void expandingAHistoryOrderLoadsItsDetails() {
        HomeActivity home = history();
        assertEquals(List.of("500006"), pick(home, R.id.orderHistory_tv_yesterday));
        View card = ((RecyclerView) home.findViewById(R.id.orderList)).getChildAt(0);
        // History cards start collapsed, without the view-order button or status actions.
        assertEquals(View.GONE, card.findViewById(R.id.btnViewOrderLayout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.orderCard_ll_acceptedActionLayout).getVisibility());
        card.findViewById(R.id.orderlist_ll_showDetails_layout).performClick();
        // Details load asynchronously after the tap, so the test waits for the view-order button.
        await(() -> card.findViewById(R.id.btnViewOrderLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.orderlist_ll_showDetails_layout).getVisibility());
        assertTrue(card.<ViewGroup>findViewById(R.id.blockRoot).getChildCount() > 0);
        assertTrue(card.findViewById(R.id.goods_ll_block).isShown());
    }
}
