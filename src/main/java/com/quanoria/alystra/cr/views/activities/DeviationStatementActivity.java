/*
 * Shows a read-only text summary of a transport order deviation passed in the launching intent.
 * onCreate sets up the layout, toolbar, view binding and status-bar colour, reads the parcelable
 * stored under "transportOrderDeviation", then calls fillData. fillData builds one styled
 * CharSequence from each present piece of order, deviation, place and stakeholder data, passing
 * every entry through concatLabelAndValue, and puts the result in a single TextView. The toolbar's
 * Up button leaves the screen through onBackPressed.
 */
package com.quanoria.alystra.cr.views.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.Deviation;
import com.quanoria.alystra.cr.models.StakeHolderConfirmation;
import com.quanoria.alystra.cr.models.TransportOrderDeviation;
import com.quanoria.alystra.cr.utils.Utils;

public class DeviationStatementActivity extends AppCompatActivity {
    /**
     * Holds the whole summary text. ButterKnife.bind in onCreate assigns it, so it is null before
     * that call.
     */
    @BindView(R.id.deviationStatement_tv_summary) TextView tv_summary;
    private TransportOrderDeviation transportOrderDeviation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_deviation_statement);
        Toolbar toolbar = findViewById(R.id.deviationStatement_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Must follow setContentView, since the binding looks up tv_summary in the window's view
        // tree.
        ButterKnife.bind(this);
        setTitle(getString(R.string.deviationStatement_title));
        // The status-bar calls need API 21, so older versions keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }

        // This is null when the intent carries no such extra, and fillData then returns without
        // touching the summary.
        transportOrderDeviation = getIntent().getParcelableExtra("transportOrderDeviation");

        fillData();
    }

    /**
     * Entries appear in a fixed order: order number, type, cause, measure, description, image
     * count, place, name, organization and identity. Each entry is added only when its value and
     * every object on the path to it are non-null, so a missing deviation or stakeholder skips
     * that whole group. For example, a deviation with only cause text and two photos yields a
     * cause entry and an images entry reading 2.
     */
    public void fillData() {
        CharSequence txt = "";
        // With no deviation the method returns before setText, so the TextView keeps its layout
        // text.
        if(transportOrderDeviation == null)return;

        // Prefixing an empty string turns the order number into text.
        if(transportOrderDeviation.getOrderNumber() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_orderNumber,""+transportOrderDeviation.getOrderNumber()));

        Deviation deviation = transportOrderDeviation.getDeviation();
        if(deviation != null){
            if(deviation.getType() != null && deviation.getType().getName() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_type,deviation.getType().getName()));
            if(deviation.getCause() != null && deviation.getCause().getCause() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_cause,deviation.getCause().getCause()));
            if(deviation.getAction() != null && deviation.getAction().getAction() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_measure,deviation.getAction().getAction()));
            if(deviation.getComment() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_description,deviation.getComment()));
            // Only a positive photo count adds an entry, and it shows the number of photos, not
            // the photos themselves.
            if(deviation.getPhotos().size() > 0) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_images,""+deviation.getPhotos().size()));

        }

        if(transportOrderDeviation.getOrderPort() != null && transportOrderDeviation.getOrderPort().getPartyName() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_place,transportOrderDeviation.getOrderPort().getPartyName()));

        StakeHolderConfirmation confirmation = transportOrderDeviation.getStakeholder();
        if(confirmation != null){
            if(confirmation.getName() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_name,confirmation.getName()));
            if(confirmation.getOrganization() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_organization,confirmation.getOrganization()));
            if(confirmation.getIdentity() != null) txt = TextUtils.concat(txt, concatLabelAndValue(R.string.deviationStatement_identity,confirmation.getIdentity()));
        }

        tv_summary.setText(txt);
    }


    /**
     * Returns newline, bold label, newline, value, newline. For example, a label "Cause" and value
     * "Late" give "\nCause\nLate\n", so consecutive entries end up separated by a blank line.
     */
    private CharSequence concatLabelAndValue(int resource, CharSequence value){
        String label = getString(resource);
        SpannableString ss1= new SpannableString(label);
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spannable.SPAN_INTERMEDIATE);
        // TextUtils.concat keeps the bold span set on ss1, which plain String concatenation would
        // drop.
        CharSequence txt = TextUtils.concat("\n",ss1,"\n",value,"\n");
        return txt;
    }

    /**
     * The toolbar's navigation icon arrives with the item id android.R.id.home. Every other item
     * falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
