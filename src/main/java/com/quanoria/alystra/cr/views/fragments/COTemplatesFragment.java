/*
 * Lists vehicle customer-order templates either as a swiping pager with a position counter or as a
 * vertical list, depending on a stored view-type preference, and creates orders from them. Both
 * adapters get this fragment as their click listener, so a template's create action comes back
 * through createOrder. createOrder sends a create request and reports the outcome in a toast. The
 * refresh menu action fetches templates from the server and replaces every stored COTemplate in
 * Realm with the multistop ones from the response. It then asks the pager adapter, if one exists,
 * to reload. onCreateView must run first, because it binds the views and creates whichever adapter
 * the chosen mode needs; the other adapter field stays null.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.adapters.COTemplatePagerAdapter;
import com.quanoria.alystra.cr.adapters.OrderTemplateListAdapter;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.customerOrderTemplate.COTemplate;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.viewControllers.OrderTemplateViewController;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.CreateMultiStopCOFromTemplateRequest;
import com.quanoria.alystra.cr.volley.requests.GetVehicleCOTemplatesRequest;
import com.quanoria.alystra.cr.volley.responses.CreateMultiStopCOFromTemplateResponse;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class COTemplatesFragment extends Fragment implements OrderTemplateViewController.OrderTemplateCLickListener {
    public static String TAG = "COTemplatesFragment";

    @BindView(R.id.templatesCounter) TextView templatesCounter;
    @BindView(R.id.templatesPager) ViewPager templatesPager;
    @BindView(R.id.templatesList) RecyclerView templatesList;
    @BindView(R.id.templatesProgress) ProgressBar templatesProgress;

    /**
     * Only one of these two adapters is created per view, chosen by the view-type preference; the
     * other remains null.
     */
    COTemplatePagerAdapter templatePagerAdapter;
    OrderTemplateListAdapter templateListAdapter;

    /**
     * Creates the fragment without setting any arguments.
     */
    static COTemplatesFragment newInstance(int num) {
        COTemplatesFragment f = new COTemplatesFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the framework would not call onCreateOptionsMenu and onPrepareOptionsMenu,
        // which add and tint the refresh action.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_co_templates, container, false);
        // Binding must come before any use of the bound view fields below; it fills them through
        // COTemplatesFragment_ViewBinding.
        ButterKnife.bind(this, v);
        getActivity().setTitle(getResources().getString(R.string.templates));

        // A missing preference (null) falls back to pager mode; any stored value other than
        // "PAGER" selects the list.
        String viewType = new CPreferenceManager(getContext()).getStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE);

        if (viewType == null || "PAGER".equals(viewType)) {
            templatesPager.setVisibility(View.VISIBLE);
            templatesList.setVisibility(View.GONE);
            templatesCounter.setVisibility(View.VISIBLE);

            // A negative margin of 70 pixels makes neighbouring pages overlap the current one, and
            // the 50-pixel fading edge softens their sides.
            templatesPager.setPageMargin(-70);
            templatesPager.setHorizontalFadingEdgeEnabled(true);
            templatesPager.setFadingEdgeLength(50);
            templatePagerAdapter = new COTemplatePagerAdapter(getActivity(), this);
            templatesPager.setAdapter(templatePagerAdapter);
            // The counter is 1-based, so with 5 templates it starts as "1/5". It is only set here
            // and on page selection, so after a refresh the total changes only when another page
            // is selected.
            templatesCounter.setText("1/" + templatePagerAdapter.getCount());

            templatesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position is 0-based, so selecting position 2 of 5 templates shows "3/5".
                    templatesCounter.setText((position + 1) + "/" + templatePagerAdapter.getCount());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            templatesPager.setVisibility(View.GONE);
            templatesList.setVisibility(View.VISIBLE);
            templatesCounter.setVisibility(View.GONE);

            // The list adapter also gets this fragment as its click listener, so list mode reaches
            // createOrder too.
            templateListAdapter = new OrderTemplateListAdapter(this);
            templatesList.setLayoutManager(new LinearLayoutManager(getContext()));
            templatesList.setItemAnimator(new DefaultItemAnimator());
            templatesList.setAdapter(templateListAdapter);
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_templates, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Relies on menu_templates defining action_refresh; otherwise findItem returns null and
        // the next line throws.
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        Drawable drawable = refreshItem.getIcon();
        if(drawable != null) {
            // mutate gives this icon its own state, so the white filter does not tint other users
            // of the same drawable resource.
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            // No error listener is passed, so only a successful response changes the stored
            // templates or the pager.
            RequestManager.Companion.getInstance().addToRequestQueue(new GetVehicleCOTemplatesRequest(
                    response -> {
                        Log.v("GetVehicleCOTemplates", "response = " + response);
                        Realm realm = null;
                        try {
                            // The Realm instance is closed in finally, so it is released even if
                            // the transaction throws.
                            realm = App.getInstance().getRealm();
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Deleting all templates first makes the store mirror the
                                    // latest response; a null or empty response leaves it empty.
                                    realm.delete(COTemplate.class);
                                    if (response != null && response.getOrderTemplates() != null && response.getOrderTemplates().size() > 0) {
                                        for (COTemplate item : response.getOrderTemplates()) {
                                            // The scheme is matched without regard to case;
                                            // templates with any other or a null scheme are not
                                            // stored.
                                            if ("MULTISTOP".equalsIgnoreCase(item.getTransportLegScheme())) {
                                                realm.insertOrUpdate(item);
                                            }
                                        }
                                    }
                                }
                            });
                        } finally {
                            if (realm != null) {
                                realm.close();
                            }
                        }

                        // the pager adapter only exists in pager mode
                        if (templatePagerAdapter != null) {
                            // loadTemplates is called only after the transaction has finished and
                            // the instance is closed.
                            templatePagerAdapter.loadTemplates();
                            templatePagerAdapter.notifyDataSetChanged();
                        }
                    },
                    null));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called back by either adapter when an order is requested from a template. It shows the
     * progress bar and sends the request with the stored user's unit id and the formatted date.
     * The bar is hidden again on both success and error.
     */
    @Override
    public void createOrder(long templateOid, long customerOid, Calendar date, String state) {
        User user = new User();
        user.loadUser(getContext());

        templatesProgress.setVisibility(View.VISIBLE);

        // Formats in the device's default time zone with milliseconds, and Z adds a numeric offset
        // such as +0100.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        RequestManager.Companion.getInstance().addToRequestQueue(new CreateMultiStopCOFromTemplateRequest(user.getUnitId(), templateOid, customerOid, sf.format(date.getTime()), state, new Response.Listener<CreateMultiStopCOFromTemplateResponse>() {
            @Override
            public void onResponse(CreateMultiStopCOFromTemplateResponse response) {
                // The bar is hidden before the isAdded check, so it is reset even when no toast
                // can be shown.
                templatesProgress.setVisibility(View.GONE);
                // The answer can come after the fragment was detached, which has no context then.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), R.string.order_creation_success, Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                templatesProgress.setVisibility(View.GONE);

                // -1 means no code could be read: there was no network response or no body, or the
                // body was not JSON or had no integer errorCode.
                int errorCode = -1;

                if (error.networkResponse != null && error.networkResponse.data != null) {
                    // The body bytes are decoded with the platform default charset.
                    String errorResponseString = new String(error.networkResponse.data);
                    Log.e("CreateCOFromTemplate", "Error Response: " + errorResponseString);

                    try {
                        JSONObject json = new JSONObject(errorResponseString);
                        errorCode = json.getInt("errorCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Returning here keeps getContext and getResources from being used after the
                // fragment was detached.
                if (!isAdded()) {
                    return;
                }

                // Code 1012 is shown with the not-dispatched success text rather than as a
                // failure. Any other parsed code is appended to the failure text; for example,
                // code 17 shows "<fail text> (17)".
                if (errorCode == 1012) {
                    Toast.makeText(getContext(), R.string.order_creation_success_not_dispatched, Toast.LENGTH_SHORT).show();
                } else if (errorCode != -1) {
                    String template = "%1$s (%2$d)";
                    String message = getResources().getText(R.string.order_creation_fail).toString();
                    Toast.makeText(getContext(), String.format(template, message, errorCode), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.order_creation_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }
}
