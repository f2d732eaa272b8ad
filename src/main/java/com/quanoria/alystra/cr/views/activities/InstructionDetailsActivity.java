/*
 * Shows an existing instruction text read-only next to an editable additional instruction, both
 * read from the launching Intent, and hands the additional text back to the caller when the screen
 * is left. onCreate sets up the toolbar, binds the two views and fills them from the extras. The
 * toolbar home button and the system back press both go through onBackPressed, which builds the
 * result Intent and finishes.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.Utils;

public class InstructionDetailsActivity extends AppCompatActivity {

  @BindView(R.id.instructionDetails_tv_existing) TextView existing;
  @BindView(R.id.instructionDetails_et_additional) EditText additional;

  private String instructionStringExisting;
  private String instructionStringAdditional;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_instruction_details);
    Toolbar myToolbar = findViewById(R.id.instructionDetailsToolbar);
    setSupportActionBar(myToolbar);
    myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    // Binding must run after setContentView has inflated the layout and before existing and
    // additional are written below, otherwise both fields are still null.
    ButterKnife.bind(this);
    setTitle(getString(R.string.coTemplateDetails_instruction));
    instructionStringExisting = getIntent().getStringExtra(IntentExtraKeys.INSTRUCTION_TEXT_EXISTING);
    instructionStringAdditional = getIntent().getStringExtra(IntentExtraKeys.INSTRUCTION_TEXT_ADDITIONAL);
    existing.setText(instructionStringExisting);
    additional.setText(instructionStringAdditional);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    Intent returnIntent = new Intent();
    // An empty field is returned as a null extra, so the caller can tell "nothing entered" from
    // text; the key is put in every case.
    returnIntent.putExtra(IntentExtraKeys.INSTRUCTION_TEXT_ADDITIONAL, additional.getText().toString().length() > 0 ? additional.getText().toString() : null);
    // RESULT_OK is set on every exit, even when the text was not changed.
    setResult(RESULT_OK, returnIntent);
    finish();
  }
}
