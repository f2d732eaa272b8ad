/*
 * Sets up the toolbar, bound views and status bar colour, then fills three text views from the
 * launching intent; the only other behaviour is that the toolbar's back arrow closes the screen
 * like the system back button.
 */
package com.quanoria.alystra.cr.views.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.Utils;

/**
 * Shows one message of the inbox: sender, time and text from the "message", "sender" and
 * "dateTime" extras.
 */
public class MessageActivity extends AppCompatActivity {

  /**
   * Filled by ButterKnife.bind through MessageActivity_ViewBinding; they stay null until that call
   * in onCreate.
   */
  @BindView(R.id.message_tv_sender) TextView sender;
  @BindView(R.id.message_tv_dateTime) TextView dateTime;
  @BindView(R.id.message_tv_message) TextView message;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_message);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    // Must follow setContentView, because the binding looks the views up in the window's decor
    // view and throws if a required view is missing.
    ButterKnife.bind(this);
    setTitle(getString(R.string.label_message));
    // Status bar colouring needs API 21; the translucent flag is cleared and the system-bar flag
    // set so the colour is actually drawn.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    String senderText = getIntent().getStringExtra("sender");
    // With no sender extra the field is removed from the layout (GONE) rather than left blank.
    if (senderText == null) {
      sender.setVisibility(View.GONE);
    } else {
      sender.setText(senderText);
    }
    dateTime.setText(Utils.getTimeAndStringFromLongTimestamp(getIntent().getStringExtra("dateTime")));
    message.setText(getIntent().getStringExtra("message"));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
