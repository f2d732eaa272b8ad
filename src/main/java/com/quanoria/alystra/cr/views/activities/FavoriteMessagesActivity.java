/*
 * Lets the user pick a stored favorite message or delete one. loadFavorites reads the list from
 * UserMessageController, keeps it in favoriteMessages, shows its texts in the ListView and
 * switches the empty-state text. Both click handlers index into that same field by list position,
 * so the field and the adapter are always rebuilt together. After a deletion, loadFavorites runs
 * again to keep them in step.
 */
package com.quanoria.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.UserMessageController;
import com.quanoria.alystra.cr.models.FavoriteMessage;
import com.quanoria.alystra.cr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved favorite messages. A tap returns the text in the "message" extra with RESULT_OK;
 * a long tap offers to delete the favorite.
 */
public class FavoriteMessagesActivity extends AppCompatActivity {

  @BindView(R.id.favoriteMessages_lv_list) ListView list;
  @BindView(R.id.favoriteMessages_tv_emptyState) TextView emptyState;

  /**
   * A single controller instance serves both reading and deleting for the activity's lifetime.
   */
  private final UserMessageController userMessageController = new UserMessageController();
  /**
   * Replaced on every loadFavorites. ListView positions match indexes here because the adapter is
   * built from this list in the same order.
   */
  private List<FavoriteMessage> favoriteMessages;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_favorite_messages);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    ButterKnife.bind(this);
    setTitle(getString(R.string.favorite));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    // The chosen text goes back to the caller in the "message" extra, and finish closes the screen
    // right after.
    list.setOnItemClickListener((parent, view, position, id) -> {
      Intent returnIntent = new Intent();
      returnIntent.putExtra("message", favoriteMessages.get(position).getMessage());
      setResult(RESULT_OK, returnIntent);
      finish();
    });
    // Returning true consumes the long press, so the ordinary click handler does not also fire and
    // return the message.
    list.setOnItemLongClickListener((parent, view, position, id) -> {
      // The row is captured before the dialog opens, so the confirmation deletes the row that was
      // pressed.
      final FavoriteMessage favoriteMessage = favoriteMessages.get(position);
      new AlertDialog.Builder(this)
          .setMessage(getString(R.string.label_delete_favorite))
          .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            userMessageController.deleteFavoriteMessage(favoriteMessage);
            // Reloading from the controller, instead of removing the row locally, makes the list
            // show what storage holds after the delete.
            loadFavorites();
          })
          .setNegativeButton(getString(R.string.no), null)
          .show();
      return true;
    });
    loadFavorites();
  }

  private void loadFavorites() {
    favoriteMessages = userMessageController.getFavoriteMessages();
    // The adapter gets plain strings in the order of favoriteMessages; for example, favorites [A,
    // B] give row 0 for A and row 1 for B.
    List<String> texts = new ArrayList<>();
    for (FavoriteMessage favoriteMessage : favoriteMessages) {
      texts.add(favoriteMessage.getMessage());
    }
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
    // With no favorites the empty-state text is shown; otherwise it is hidden.
    emptyState.setVisibility(favoriteMessages.isEmpty() ? View.VISIBLE : View.GONE);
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
