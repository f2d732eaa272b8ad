/*
 * Drives an order's details screen under Robolectric as far as its dangerous-goods summary,
 * follows the intent that the summary card starts, and builds the list screen from that intent.
 * The test then checks the single substance row field by field. Because the list screen is built
 * only from that intent, the test covers both what the details screen passes on and how the list
 * renders it.
 */
package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.DangerousSubstancesDetailsActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** An order's dangerous goods from its details screen. */
public class DangerousGoodsTest extends GoodsBase {

    @Test
    public void detailsSummaryOpensTheDangerousGoodsList() {
        loginWithOrders();
        // The details screen receives the order and its ports as extras. The ports are copied into
        // an ArrayList because putParcelableArrayListExtra accepts only that type.
        Intent intent = new Intent(context, TransportOrderActivity.class).putExtra("transportOrder", order(1001))
                .putParcelableArrayListExtra("orderPorts", new ArrayList<>(order(1001).getPorts()));
        // Robolectric's setup() takes the activity through create, start and resume, so its views
        // exist before they are read.
        TransportOrderActivity details = Robolectric.buildActivity(TransportOrderActivity.class, intent).setup().get();
        View screen = details.getWindow().getDecorView();
        await(() -> text(screen, R.id.txtDangerousSubstance).equals("1950 Aerosols, flammable"));   // the screen fetches the order first
        click(details.findViewById(R.id.cardDangerousSubstances));
        // The intent this click started is the one the list screen below is built from.
        Intent list = next(details);
        assertEquals(DangerousSubstancesDetailsActivity.class.getName(), list.getComponent().getClassName());

        DangerousSubstancesDetailsActivity activity = Robolectric.buildActivity(DangerousSubstancesDetailsActivity.class, list).setup().get();
        RecyclerView recycler = rows(activity.findViewById(R.id.dangerousSubstancesRecyclerView));
        assertEquals(1, recycler.getAdapter().getItemCount());
        View row = recycler.getChildAt(0);
        assertEquals(activity.getString(R.string.dangerous_substance_hazardous_goods), text(row, R.id.txtSubstanceType));
        assertEquals("Aerosols, flammable", text(row, R.id.txtSubstanceSpecification));
        assertEquals("1950", text(row, R.id.txtSubstanceUnNumber));
        assertEquals("2", text(row, R.id.txtSubstanceADRClass));
        // The quantity text shows one decimal place followed by its unit.
        assertEquals("24.0 kg", text(row, R.id.txtSubstanceQuantity));
        assertEquals("4G", text(row, R.id.txtSubstancePackageType));
        assertEquals("2", text(row, R.id.txtSubstancePackageQuantity));
        // A plain hazardous-goods row keeps the waste section hidden, and a non-empty list keeps
        // the empty-state view hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_substanceWasteOrBoth).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dangerousSubstancesEmptyState).getVisibility());
    }
}
