/*
 * Screen for writing and sending a message. The send button is enabled only while the text field
 * holds text, and a click posts that text through the shared request queue. A successful reply
 * opens a dialog that either finishes the screen or saves the text as a favorite and then
 * finishes; known error types show a snackbar instead. A menu item opens the favorites screen for
 * a result, and a chosen favorite is written back into the text field, which re-enables sending
 * through the same text watcher.
 */
package com.quanoria.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.UserMessageController;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.models.FavoriteMessage;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.PostMessageRequest;

import java.util.Random;

public class PostMessageActivity extends AppCompatActivity {

    public static String TAG = "PostMessageActivity";

    /**
     * Request code for the favorites screen; onActivityResult matches it to know the returned
     * intent carries a message.
     */
    public static final int REQUEST_CODE_FAVORITES = 1002;

    /**
     * Bound by ButterKnife.bind in onCreate, so it stays null until then; actionPostMessage relies
     * on it being bound.
     */
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    private Context context;

    private App app;

    private EditText fldMessage;
    private Button btnSend;

    private TextView txtLocation;

    private String provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.updateDefaultLanguage(this.getBaseContext());

        setContentView(R.layout.activity_post_message);

        // Must run after setContentView, since binding looks up progressBar in the inflated
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        fldMessage = findViewById(R.id.fldMessage);
        btnSend = findViewById(R.id.btnSend);
        context = this;

        setTitle(getResources().getString(R.string.new_message));

        // Starts disabled because the field is empty on first show; the watcher below toggles it
        // from then on.
        btnSend.setEnabled(false);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPostMessage();
            }
        });

        fldMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence input, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence input, final int start, final int before, final int count) {
                // Any non-empty text, even a single space, enables sending; clearing the field
                // disables it again.
                if( input.toString().length() > 0 ){
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(final Editable output) {
                if( output.toString().length() > 0 ){
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }
        });
    }

    /**
     * Shows the progress bar, then queues a PostMessageRequest with the field's current text; both
     * callbacks hide the bar again before doing anything else.
     */
    public void actionPostMessage(){
        progressBar.setVisibility(View.VISIBLE);

        RequestManager.Companion.getInstance().addToRequestQueue(new PostMessageRequest(fldMessage.getText().toString(),
                res -> {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

                    builder.setMessage(getResources().getString(R.string.message_sent));

                    builder.setPositiveButton(getResources().getString(R.string.continue_txt), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });

                    builder.setNeutralButton(getResources().getString(R.string.add_to_favorite), (dialog, which) -> {
                        dialog.dismiss();
                        // Reads the field again at click time, so the saved favorite is whatever
                        // the field holds when the button is pressed.
                        saveToFavorite(fldMessage.getText().toString());
                        finish();
                    });

                    AlertDialog dialog = builder.create();
                    // The answer can come after the user left the screen, whose window can no
                    // longer show a dialog.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }, error -> {
            progressBar.setVisibility(View.GONE);
            // Errors are classified with the QUEUE_RANK request type; only the three cases below
            // show a message, and any other type just leaves the bar hidden.
            final ErrorType errType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.QUEUE_RANK);
            switch (errType) {
                case NO_NETWORK:
                    ViewUtil.showNoNetworkError(this, this.btnSend);
                    break;
                case INVALID_LOGIN:
                    ViewUtil.showSnackBar(this, this.btnSend, getString(R.string.error_code_1002), 2);
                    break;
                case INVALID_RESPONSE:
                    ViewUtil.showSnackBar(this, this.btnSend, getString(R.string.invalid_response), 2);
                    break;
            }
        }));

    }

    /**
     * Stores the text as a new FavoriteMessage whose id is a random number from 0 to 9999, drawn
     * from a fresh Random on each call.
     */
    public void saveToFavorite(final String message){
        FavoriteMessage fm = new FavoriteMessage();

        fm.setMessage(message);
        fm.setId(new Random().nextInt(10000));

        UserMessageController userMessageController = new UserMessageController();

        userMessageController.save(fm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group, item id and order are all 2; onOptionsItemSelected recognizes this item by id 2.
        menu.add( 2, 2, 2, getResources().getString(R.string.favorite))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow acts like the back key and leaves this screen.
            super.onBackPressed();
            return true;
        }
        else {
            // After the favorites screen is opened, control still falls through to the super call
            // below.
            if (item.getItemId() == 2){
                showFavorites();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void showFavorites(){
        Intent i = new Intent(this, FavoriteMessagesActivity.class);
        startActivityForResult(i, REQUEST_CODE_FAVORITES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case REQUEST_CODE_FAVORITES:
                if (resultCode == RESULT_OK)
                {
                    // Setting the text fires the watcher, so a non-empty favorite also enables the
                    // send button.
                    String name = data.getStringExtra("message");
                    fldMessage.setText(name);
                }
                break;
        }
    }
}
