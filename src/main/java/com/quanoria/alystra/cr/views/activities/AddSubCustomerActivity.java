/*
 * Lets the user type a name for a new sub-customer of the customer passed in the launching intent.
 * Each edit is checked against a regular expression and a list of names already in use, and the
 * create menu action is allowed only for a valid name. onCreate reads the extras, shows the format
 * and length hints RegexpUtil computes, compiles the pattern and attaches a text watcher. Choosing
 * create queues a network request, and the screen closes when the response arrives.
 */
package com.quanoria.alystra.cr.views.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.OrderCustomerId;
import com.quanoria.alystra.cr.utils.RegexpUtil;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.CreateSubcustomerRequest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddSubCustomerActivity extends AppCompatActivity
{
	/**
	 * ButterKnife.bind fills these fields in onCreate through AddSubCustomerActivity_ViewBinding,
	 * so they cannot be private and stay null until then.
	 */
	@BindView(R.id.addSubCustomer_customer) TextView labelCustomer;
	@BindView(R.id.addSubCustomer_subCustomer) TextView labelSubCustomer;
	@BindView(R.id.addSubCustomer_et_subCustomerName) EditText subCustomerName;
	@BindView(R.id.addSubCustomer_tv_incorrect) TextView incorrect;
	@BindView(R.id.addSubCustomer_tv_format) TextView format;
	@BindView(R.id.addSubCustomer_tv_length) TextView length;

	private OrderCustomerId customerId;
	private List<String> existingSubCustomerNames;
	private String regexp;
	private String formatLabel;
	private Pattern pattern;

	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.updateDefaultLanguage(getBaseContext());
		setContentView(R.layout.activity_add_sub_customer);

		Toolbar toolbar = findViewById(R.id.addSubCustomerToolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setTitle(getString(R.string.addSubCustomer_title));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}

		// Must come after setContentView, because the binding looks views up in the window's decor
		// view, and before the labels below are set.
		ButterKnife.bind(this);

		// The customerId extra has to be present, because its name is read right away and its oid
		// is needed when the request is sent.
		customerId = getIntent().getParcelableExtra("customerId");
		existingSubCustomerNames = getIntent().getStringArrayListExtra("existingSubCustomers");

		labelCustomer.setText(customerId.getName());
		labelSubCustomer.setText(customerId.getSubCustomer());
		regexp = getIntent().getStringExtra("regexp");

		RegexpUtil regexpUtil = new RegexpUtil(regexp);
		formatLabel = regexpUtil.getFormatLabel();
		format.setText(formatLabel);
		length.setText(regexpUtil.getLength() + "");

		pattern = Pattern.compile(regexp);

		subCustomerName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Validation runs on every change, deletions included, so the create item follows
				// the current text.
				checkInputAndRefreshUpdateButton();
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_create_subcustomer, menu);
		// Kept so validation can toggle the create item later; until this runs, the field is null
		// and validation only updates the warning label.
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// This runs each time the framework prepares the menu, so the create item starts disabled
		// and is turned off again until the next text change enables it.
		menu.findItem(R.id.action_create_subcustomer).setEnabled(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
			super.onBackPressed();
		else if(item.getItemId() == R.id.action_create_subcustomer)
		{
			createSubcustomer();
		}
		return super.onOptionsItemSelected(item);
	}

	private void checkInputAndRefreshUpdateButton()
	{
		final String input = subCustomerName.getText().toString();
		// contains compares with exact, case-sensitive equality; a missing extra leaves the list
		// null and skips the duplicate check.
		boolean isExistingSubCustomerName = (existingSubCustomerNames != null) && (existingSubCustomerNames.contains(input));

		Matcher m = pattern.matcher(input);

		// This relies on the menu stored in onCreateOptionsMenu, which may not exist yet.
		MenuItem itemCreate = (menu != null) ? menu.findItem(R.id.action_create_subcustomer) : null;

		// find accepts a match anywhere in the text unless the expression is anchored: with
		// [0-9]{3}, the input ab1234 contains 123 and passes. Empty input fails without calling
		// find.
		if(input.length() > 0 && !isExistingSubCustomerName && m.find())
		{
			if (itemCreate != null)
				itemCreate.setEnabled(true);
			incorrect.setVisibility(View.GONE);
		}
		else
		{
			if (itemCreate != null)
				itemCreate.setEnabled(false);
			incorrect.setVisibility(View.VISIBLE);
			// If a name is both a duplicate and badly formatted, the duplicate warning wins; empty
			// input shows the format message.
			incorrect.setText(getString(isExistingSubCustomerName ? R.string.addSubCustomer_subCustomerAlreadyExistsWarning : R.string.addSubCustomer_incorrectFormat));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	public void createSubcustomer()
	{
		// Sends the customer's oid and the current text with two false flags. Success closes the
		// screen; a failure is only printed as a stack trace, and the screen stays open with
		// create still enabled.
		RequestManager.Companion.getInstance().addToRequestQueue(new CreateSubcustomerRequest(customerId.getOid(), subCustomerName.getText().toString(), false, false,
				response -> finish(),
				error -> error.printStackTrace()
		));
	}
}
