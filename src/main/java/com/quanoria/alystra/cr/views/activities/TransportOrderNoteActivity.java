/*
 * The order arrives in the intent and its note fills the edit field; the Save action decides in
 * save what to send. sendNote posts one update and, on success, either sends the pending append
 * text as a second request or closes with RESULT_OK. Each request shows its own progress HUD,
 * dismissed when that request answers; errors leave the screen open for another try.
 */
package com.quanoria.alystra.cr.views.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.UpdateNoteType;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.PutUpdateNoteRequest;

/**
 * Edits the note of the transport order passed in "transportOrder". A changed note replaces the
 * old one on the server; text in the append field is added after it.
 */
public class TransportOrderNoteActivity extends AppCompatActivity {

  /**
   * Item id of the Save action added in onCreateOptionsMenu and matched in onOptionsItemSelected.
   */
  private static final int MENU_SAVE = 1;

  @BindView(R.id.notes_et_edit) EditText edit;
  @BindView(R.id.notes_et_append) EditText append;

  private TransportOrder transportOrder;
  /**
   * The note as loaded, with null turned into an empty string, so save can detect an edit by plain
   * equals.
   */
  private String originalNote;

  /**
   * Replaced by each showProgress; hideProgress dismisses whichever HUD was shown last.
   */
  KProgressHUD hud;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_transport_order_note);
    Toolbar toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }
    ButterKnife.bind(this);
    setTitle(getString(R.string.label_notes));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    // The extra is required: the next line dereferences the order.
    transportOrder = getIntent().getParcelableExtra("transportOrder");
    originalNote = transportOrder.getNote() != null ? transportOrder.getNote() : "";
    edit.setText(originalNote);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Always shown as an action in the toolbar rather than in the overflow menu.
    menu.add(0, MENU_SAVE, 0, getString(R.string.label_save))
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else if (item.getItemId() == MENU_SAVE) {
      save();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void save() {
    Utils.hideKeyboard(this, edit);
    String editedNote = edit.getText().toString();
    String appendText = append.getText().toString();
    // Example with original note "A": edit "C" and append "B" send REPLACE "C" then APPEND "B";
    // edit "A" and append "B" send only APPEND "B"; edit "A" and an empty append send nothing.
    if (!editedNote.equals(originalNote)) {
      // The append text, if any, follows once the replaced note is stored.
      sendNote(editedNote, UpdateNoteType.REPLACE, appendText);
    } else if (appendText.length() > 0) {
      sendNote(appendText, UpdateNoteType.APPEND, "");
    } else {
      // Nothing changed, so the screen closes without setting a result.
      finish();
    }
  }

  /**
   * appendAfter is sent as an APPEND after this request succeeds; the chained call passes an empty
   * string, so at most two requests run in a row.
   */
  private void sendNote(String note, String updateNoteType, String appendAfter) {
    showProgress();
    RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateNoteRequest(note,
        transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), updateNoteType,
        response -> {
          hideProgress();
          if (appendAfter.length() > 0) {
            sendNote(appendAfter, UpdateNoteType.APPEND, "");
          } else {
            // RESULT_OK is set only after the last request in the chain has succeeded.
            setResult(RESULT_OK);
            finish();
          }
        },
        error -> {
          hideProgress();
          // Besides the network case, a rejected login gets its own message; all other errors show
          // the invalid-response text.
          ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
          if (errorType == ErrorType.NO_NETWORK) {
            ViewUtil.showNoNetworkError(this, edit);
          } else if (errorType == ErrorType.INVALID_LOGIN) {
            ViewUtil.showSnackBar(this, edit, getString(R.string.error_code_1002), 2);
          } else {
            ViewUtil.showSnackBar(this, edit, getString(R.string.invalid_response), 2);
          }
        }));
  }

  public void showProgress() {
    hud = KProgressHUD.create(this)
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .show();
  }

  public void hideProgress() {
    // Guards a call made before any HUD was created.
    if (hud != null) {
      hud.dismiss();
    }
  }
}
