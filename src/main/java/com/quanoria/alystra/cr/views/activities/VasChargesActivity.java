/*
 * Shows and edits the value-added service (VAS) charges of a transport order passed in the
 * "transportOrder" extra. On create it shows the order's charges and fetches the services offered
 * for the order's service and customer. The adapter gets both lists and calls updateVas for a
 * charge. A quantity change or a new VAS is sent as a PutUpdateValueAddedServicesRequest, and on
 * success the whole transport order is fetched again and its charges are copied into the same list
 * the adapter holds. The add action appears only in the OPERATIVE_AGREED, OPERATIVE_STARTED and
 * OPERATIVE_FINISHED states, and the "isAddNew" extra opens the add dialog by itself once the
 * services have loaded.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.VasChargeListAdapter;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.ValueAddedService;
import com.quanoria.alystra.cr.models.VasCharge;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.GetValueAddedServicesRequest;
import com.quanoria.alystra.cr.volley.requests.PutUpdateValueAddedServicesRequest;
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderResponse;
import com.quanoria.alystra.cr.volley.responses.GetValueAddedServiceResponse;
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class VasChargesActivity extends AppCompatActivity implements VasChargeListAdapter.ClickListener {
    public static String TAG = VasChargesActivity.class.getSimpleName();

    /**
     * The same list object is shared with the adapter, so loads clear and refill it instead of
     * replacing it.
     */
    List<ValueAddedService> valueAddedServices;

    /**
     * The order's own charge list, also shared with the adapter. Refreshes use clear and addAll so
     * the adapter keeps seeing this object.
     */
    List<VasCharge> vasCharges;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.txtEmptyState) TextView txtEmptyState;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    VasChargeListAdapter vasChargeListAdapter;
    TransportOrder transportOrder;

    /**
     * Holds whichever dialog was shown last, quantity or new VAS, so request callbacks can dismiss
     * it.
     */
    AlertDialog quantityDialog;

    /**
     * When true, the add dialog opens after the services load. It is reset after that one opening.
     */
    boolean isAddNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_vas_charges);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        ButterKnife.bind(this);

        setTitle(getString(R.string.vas));

        transportOrder = getIntent().getParcelableExtra("transportOrder");
        // Stays false unless the extra is sent.
        if (getIntent().hasExtra("isAddNew"))
            isAddNew = getIntent().getBooleanExtra("isAddNew", false);

        valueAddedServices = new ArrayList<>();
        vasCharges = transportOrder.getOrder().getVasCharges();

        // The services list is still empty here and gets filled in place when the request returns.
        vasChargeListAdapter = new VasChargeListAdapter(this, vasCharges, valueAddedServices, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(vasChargeListAdapter);

        if (transportOrder.getOrder().getVasCharges().size()==0)
            txtEmptyState.setVisibility(View.VISIBLE);
        else
            txtEmptyState.setVisibility(View.GONE);
        // Started after the adapter is set, because the response handler notifies it.
        getValueAddedServices();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The constant is on the left, so a null state gives false. The method returns true either
        // way, so the menu shows, just without the add item when updates are not allowed.
        boolean canUpdate = "OPERATIVE_AGREED".equals(transportOrder.getState()) || "OPERATIVE_STARTED".equals(transportOrder.getState()) || "OPERATIVE_FINISHED".equals(transportOrder.getState());
        if (canUpdate) {
            getMenuInflater().inflate(R.menu.menu_vas_charges, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_new) {
            showAddNewVas();
        }

        return super.onOptionsItemSelected(item);
    }

    public void getValueAddedServices(){
        setLoading(true);
        // Services are asked for by the order's service oid and its customer's oid.
        GetValueAddedServicesRequest request = new GetValueAddedServicesRequest(transportOrder.getServiceOid(),transportOrder.getOrder().getCustomerId().getOid(), new Response.Listener<GetValueAddedServiceResponse>() {
            @Override
            public void onResponse(GetValueAddedServiceResponse response) {
                setLoading(false);
                // Clearing first keeps repeated loads from adding the same services twice. A null
                // response or null list leaves the list empty.
                valueAddedServices.clear();
                if (response != null && response.getValueAddedServices() != null)
                    valueAddedServices.addAll(response.getValueAddedServices());
                Log.d(TAG, "Size: " +valueAddedServices.size());
                vasChargeListAdapter.notifyDataSetChanged();
                // The add dialog builds its choices from the services list, so the automatic
                // opening waits for this response. On error it is not opened and isAddNew stays
                // true.
                if (isAddNew){
                    showAddNewVas();
                    isAddNew = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setLoading(false);
            }
        });

        RequestManager.Companion.getInstance().addToRequestQueue(request);

    }

    public void setLoading(boolean isLoading){
        if(isLoading)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateVas(VasCharge charge) {
        showDialogToTakeInput(charge);
    }

    private void showDialogToTakeInput(VasCharge charge) {
        final VasCharge vasCharge = charge;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // The title joins three parts with spaces, e.g. the update string, the charge's identifier
        // id, then the quantity string.
        alert.setTitle(getString(R.string.update) + " " + vasCharge.getIdentifier().getId() + " " + getString(R.string.quantity));

        LayoutInflater factory = LayoutInflater.from(this);
        final View layout_dialog = factory.inflate(R.layout.dialog_change_quantity, null);
        final EditText input = (EditText) layout_dialog.findViewById(R.id.fldInput);
        // Appending "" turns the int into a String, because setText with an int would treat it as
        // a string resource id.
        input.setText(vasCharge.getQuantity() + "");
        alert.setView(layout_dialog);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The parsed value is sent as it is, with no range check in this method.
                int newQuantity = Utils.parseInt(input.getText().toString());
                updateVasQuantity(vasCharge, newQuantity);
            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        // Not cancelable, so only the two buttons close it.
        alert.setCancelable(false);
        quantityDialog = alert.show();
    }

    private void updateVasQuantity(VasCharge vasCharge, int newQuantity) {
        setLoading(true);
        // UPDATE names the existing charge by its VAS info oid and sends null in place of a
        // service name.
        PutUpdateValueAddedServicesRequest request = new PutUpdateValueAddedServicesRequest(PutUpdateValueAddedServicesRequest.UpdateValueAddedServiceAction.UPDATE,
                transportOrder.getOrder().getOrderIdentifier().getOid(),
                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                null,
                vasCharge.getVasInfoIdentifier().getOid(), newQuantity,
                new Response.Listener<SimpleStatusResponse>() {
                    @Override
                    public void onResponse(SimpleStatusResponse response) {
                        if (quantityDialog!=null)
                            quantityDialog.dismiss();
                        Toast.makeText(VasChargesActivity.this, R.string.quantity_is_updated, Toast.LENGTH_SHORT).show();

                        // After a successful update the whole transport order is fetched again,
                        // and no local change is made to the charge.
                        GetTransportOrderRequest getTransportOrderRequest = new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), new Response.Listener<GetTransportOrderResponse>() {
                            @Override
                            public void onResponse(GetTransportOrderResponse response) {
                                setLoading(false);

                                // Replaces the contents of the shared list, so the adapter shows
                                // the server's charges after notifyDataSetChanged.
                                vasCharges.clear();
                                vasCharges.addAll(response.getTransportOrder().getOrder().getVasCharges());
                                Log.d(TAG,"New size: " + response.getTransportOrder().getOrder().getVasCharges().size());
                                vasChargeListAdapter.notifyDataSetChanged();
                                // Unlike in onCreate, the empty state follows the list after each
                                // refresh.
                                txtEmptyState.setVisibility(vasCharges.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                setLoading(false);
                            }
                        });

                        RequestManager.Companion.getInstance().addToRequestQueue(getTransportOrderRequest);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is dismissed too, so the user has to open it again to
                // retry.
                if (quantityDialog!=null)
                    quantityDialog.dismiss();
                Toast.makeText(VasChargesActivity.this, "Quantity could not be  updated", Toast.LENGTH_SHORT).show();
                setLoading(false);
            }
        });

        RequestManager.Companion.getInstance().addToRequestQueue(request);
    }

    private void showAddNewVas() {
        // Offers only services that have no charge yet and allow quantity changes. For example,
        // with services A, B and C, where A is already charged and C does not allow changes, only
        // B is listed.
        final List<ValueAddedService> valueAddedServicesNotUsed = new ArrayList<>();
        for (int i=0;i<valueAddedServices.size();i++){
            if (!isVasCharged(valueAddedServices.get(i)) && valueAddedServices.get(i).isAllowQuantityChange()){
                valueAddedServicesNotUsed.add(valueAddedServices.get(i));
            }
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.new_vas));

        LayoutInflater factory = LayoutInflater.from(this);
        final View layout_dialog = factory.inflate(R.layout.dialog_new_vas, null);
        final EditText input = (EditText) layout_dialog.findViewById(R.id.fldQuantity);
        final MaterialSpinner spinner = (MaterialSpinner) layout_dialog.findViewById(R.id.spinner);

        ArrayAdapter<ValueAddedService> valueAddedServiceArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, valueAddedServicesNotUsed);
        valueAddedServiceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(valueAddedServiceArrayAdapter);

        alert.setView(layout_dialog);


        // A placeholder. The real OK handling is attached to the button after show(), and it does
        // not close the dialog.
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setCancelable(false);
        quantityDialog = alert.show();
        // Replaces the default OK handler so the dialog stays open while input is invalid
        final Button okButton = quantityDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton is only usable after show() has created the dialog, which is why this comes
        // after the show call.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int newQuantity = Utils.parseInt(input.getText().toString());
                String vasId = null;
                // Position 0 is treated as no selection, and later positions map to the list at
                // one less. For example, position 2 picks valueAddedServicesNotUsed.get(1).
                if (spinner.getSelectedItemPosition() > 0){
                    vasId = valueAddedServicesNotUsed.get(spinner.getSelectedItemPosition() - 1).getName();
                }

                // Quantity is checked before the service, so a zero quantity shows the
                // select-quantity message even when no service is chosen. After either message the
                // dialog stays open.
                if (newQuantity==0)
                    Toast.makeText(VasChargesActivity.this, getString(R.string.select_quantity), Toast.LENGTH_SHORT).show();
                else if (vasId==null)
                    Toast.makeText(VasChargesActivity.this, getString(R.string.select_vas_id), Toast.LENGTH_SHORT).show();
                else
                    crearteVasQuantity(vasId, newQuantity);
            }
        });
    }

    private void crearteVasQuantity(String vasId, int newQuantity) {
        setLoading(true);
        // CREATE names the service by its name and sends -1 as the VAS info oid, since no charge
        // exists yet.
        PutUpdateValueAddedServicesRequest request = new PutUpdateValueAddedServicesRequest(PutUpdateValueAddedServicesRequest.UpdateValueAddedServiceAction.CREATE,
                transportOrder.getOrder().getOrderIdentifier().getOid(),
                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                vasId,
                -1, newQuantity,
                new Response.Listener<SimpleStatusResponse>() {
                    @Override
                    public void onResponse(SimpleStatusResponse response) {
                        if (quantityDialog!=null)
                            quantityDialog.dismiss();
                        Toast.makeText(VasChargesActivity.this, getString(R.string.vas_is_added), Toast.LENGTH_SHORT).show();

                        // As in the update path, the whole transport order is fetched again and
                        // its charges are copied into the shared list.
                        GetTransportOrderRequest getTransportOrderRequest = new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), new Response.Listener<GetTransportOrderResponse>() {
                            @Override
                            public void onResponse(GetTransportOrderResponse response) {
                                setLoading(false);

                                vasCharges.clear();
                                vasCharges.addAll(response.getTransportOrder().getOrder().getVasCharges());
                                Log.d(TAG,"New size: " + response.getTransportOrder().getOrder().getVasCharges().size());
                                vasChargeListAdapter.notifyDataSetChanged();
                                txtEmptyState.setVisibility(vasCharges.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                setLoading(false);
                            }
                        });

                        RequestManager.Companion.getInstance().addToRequestQueue(getTransportOrderRequest);
                        setLoading(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VasChargesActivity.this, "New Vas could not be added", Toast.LENGTH_SHORT).show();
                setLoading(false);
            }
        });

        RequestManager.Companion.getInstance().addToRequestQueue(request);
    }

    /**
     * A service counts as charged when any charge's identifier id equals the service's name. The
     * search is linear over the charges.
     */
    private boolean isVasCharged(ValueAddedService valueAddedService) {
        for (int i=0;i<vasCharges.size();i++){
            if (vasCharges.get(i).getIdentifier().getId().equals(valueAddedService.getName())){
                return true;
            }
        }
        return false;
    }
}
