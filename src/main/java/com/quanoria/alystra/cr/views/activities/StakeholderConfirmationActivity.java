/*
 * Collects a stakeholder's name, organization and identity plus a hand-drawn signature, and
 * returns them to the calling screen as a StakeHolderConfirmation result. Pressing the sign button
 * asks for storage write permission if it is missing, then shows the signature pad and requests
 * landscape. The done button scales the drawing, writes it as a JPEG into the app-private image
 * directory, previews it and records its path in signImagePath. That path and the name field
 * together decide whether the confirm menu item is enabled, and validateButtons and
 * onPrepareOptionsMenu apply the same rule. The path is carried across recreation through the
 * saved instance state.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.StakeHolderConfirmation;
import com.quanoria.alystra.cr.utils.SignatureView;
import com.quanoria.alystra.cr.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class StakeholderConfirmationActivity extends AppCompatActivity {

    @BindView(R.id.image) ImageView image;

    @BindView(R.id.stakeholder_et_name) EditText et_name;
    @BindView(R.id.stakeholder_et_organization) EditText et_organization;
    @BindView(R.id.stakeholder_et_identity) EditText et_identity;
    @BindView(R.id.btnSign) Button btnSign;

    @BindView(R.id.signatureLayout) LinearLayout signatureLayout;
    @BindView(R.id.signatureView) SignatureView signatureView;
    @BindView(R.id.signatureClear) Button signatureClear;
    @BindView(R.id.signatureDone) Button signatureDone;

    /**
     * Absolute path of the last saved signature JPEG. It is null until saveSignature succeeds, and
     * onRestoreInstanceState restores it after a recreation.
     */
    String signImagePath;

    private static final int REQUEST_PERMISSION_LOCATION = 701;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * request.
     */
    public static final int PERMISSION_WRITE_REQUEST_CODE = 101;

    KProgressHUD hud;

    /**
     * Kept from onCreateOptionsMenu so validateButtons can update the confirm item. It stays null
     * until the menu is first created.
     */
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("oriZZ", "create. ori = " + getRequestedOrientation());
        Log.v("oriZZ", "create. signImagePath = " + signImagePath);

        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_stakeholder_confirmation);

        Toolbar toolbar = findViewById(R.id.stakeholderCofirmation_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        setTitle(getString(R.string.stakeholder_button));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Each keystroke in the name field runs validateButtons again, so the sign button and the
        // confirm item track whether a name is present.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateButtons();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnSign.setOnClickListener(v -> {
            Utils.hideKeyboard(this, btnSign);

            // Without write permission the pad is not opened here. onRequestPermissionsResult
            // opens it once the user grants the request.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_REQUEST_CODE);
            } else {
                signatureLayout.setVisibility(View.VISIBLE);
                // Landscape gives the pad more width. onCreate shows the pad again if the activity
                // is rebuilt while this orientation is still requested.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        signatureClear.setOnClickListener(v -> signatureView.clear());
        signatureDone.setOnClickListener(v -> {
            saveSignature();
            // The orientation request is released only after the signature has been saved and the
            // pad hidden.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        });

        validateButtons();

        // The requested orientation outlives a recreation, so a rebuild while landscape is still
        // requested reopens the pad that was open before.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            signatureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_WRITE_REQUEST_CODE) {
            // An interrupted request delivers an empty result array, which is handled like a
            // denial and leads to the settings prompt.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                signatureLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                askForChangingPermission();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu fullMenu) {
        getMenuInflater().inflate(R.menu.menu_stakeholder_confirmation, fullMenu);
        menu = fullMenu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The confirm item is enabled and tinted white only when a signature path exists and the
        // name is non-empty; otherwise it is light gray. mutate keeps the tint from spreading to
        // other users of the same icon drawable.
        Drawable drawable = menu.findItem(R.id.action_confirm).getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(signImagePath != null && signImagePath.length() > 0 && et_name.getText().toString().length() > 0 ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
        }

        menu.findItem(R.id.action_confirm).setEnabled(signImagePath != null && signImagePath.length() > 0 && et_name.getText().toString().length() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if(item.getItemId() == R.id.action_confirm) {
            Intent returnIntent = new Intent();
            // Empty optional fields are passed as null rather than as empty strings. The signature
            // path is passed as it is.
            StakeHolderConfirmation stakeHolderConfirmation = new StakeHolderConfirmation(
                (et_name.getText() != null && et_name.getText().length() > 0 ? et_name.getText().toString() : null),
                (et_organization.getText() != null && et_organization.getText().length() > 0 ? et_organization.getText().toString() : null),
                (et_identity.getText() != null && et_identity.getText().length() > 0 ? et_identity.getText().toString() : null),
                signImagePath
            );
            // The caller finds the result under the extra named stakeholderConfirmation when
            // RESULT_OK comes back.
            returnIntent.putExtra("stakeholderConfirmation", stakeHolderConfirmation);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the same rule as onPrepareOptionsMenu, so the confirm item changes at once after
     * typing or saving, without waiting for the menu to be prepared again. The sign button needs
     * only a name.
     */
    public void validateButtons() {
        btnSign.setEnabled(et_name.getText().toString().length() > 0);

        // The text watcher and onCreate can call this before onCreateOptionsMenu has run, while
        // menu is still null.
        if (null != menu) {
            menu.findItem(R.id.action_confirm).setEnabled(signImagePath != null && signImagePath.length() > 0 && et_name.getText().toString().length() > 0);
            Drawable drawable = menu.findItem(R.id.action_confirm).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(signImagePath != null && signImagePath.length() > 0 && et_name.getText().toString().length() > 0 ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Takes the pad's drawing cache and scales it so that its longer side equals dimension.
     * dimension is 800, but it is capped at the bitmap's width. The result is written under a
     * random unused name, and on success the path is stored, previewed and used to refresh the
     * buttons.
     */
    public void saveSignature() {
        Bitmap orignialBitmap = signatureView.getDrawingCache();
        int dimension = 800;
        if (orignialBitmap.getWidth() < dimension) {
            dimension = orignialBitmap.getWidth();
        }

        int imageWidth = orignialBitmap.getWidth();
        int imageHeight = orignialBitmap.getHeight();
        int scaledWidth = imageWidth;
        int scaledHeight = imageHeight;

        // For a 1600x900 cache, dimension stays 800 and the result is 800x450 (800*900/1600). For
        // a 600x1000 cache, dimension drops to 600 and the result is 360x600 (600*600/1000).
        if (imageWidth > imageHeight) {
            scaledWidth = dimension;
            scaledHeight = ((dimension * imageHeight) / imageWidth);
        } else {
            scaledWidth = ((dimension * imageWidth) / imageHeight);
            scaledHeight = dimension;
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(orignialBitmap, scaledWidth, scaledHeight, true);
        // createScaledBitmap can return the source itself when the size is unchanged. Recycling it
        // in that case would destroy the bitmap that is about to be written.
        if (orignialBitmap != bitmap) {
            orignialBitmap.recycle();
        }

        int min = 1000;
        int max = 10000;
        Random random = new Random();
        // nextInt(9001) + 1000 yields names from 1000 to 10000 inclusive.
        int rand = random.nextInt((max - min) + 1) + min;
        String filename = Integer.toString(rand);

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app-private directory "app_imageDir"
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,filename + ".jpg");
        // While that name already exists, another name is drawn, so an earlier signature file is
        // never overwritten.
        while (mypath.exists()) {
            mypath = new File(directory, (random.nextInt((max - min) + 1) + min) + ".jpg");
        }
        if (!mypath.exists()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Log.e("StakeholderConfirmation", "PATH: " + mypath.toString());
                // The path is recorded only after the file has been fully written. On an
                // IOException, signImagePath keeps its previous value and the confirm item stays
                // as it was.
                signImagePath = mypath.toString();
                Glide.with(this).load("file:///" + signImagePath).into(image);
                validateButtons();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // On success the stream is already closed. Closing it here covers the failure
                // path.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The scaled copy is released once written, and the pad is hidden whether or not the save
        // succeeded.
        bitmap.recycle();
        signatureLayout.setVisibility(View.GONE);
    }

    /**
     * Shown after a denied storage request. Its action opens the app's system settings page
     * through openChangePermission.
     */
    public void askForChangingPermission() {
        Snackbar snackbar = Snackbar.make(btnSign, "Alystra doesn't have permission to save data", Snackbar.LENGTH_LONG)
                .setAction("Change Permission", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChangePermission();
                    }
                });

        snackbar.show();
    }

    public void openChangePermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, so the application details settings screen opens on it.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Nothing is stored for a null path. On restore, getString then returns null and the
        // preview is hidden.
        if (signImagePath != null) {
            savedInstanceState.putString("signImagePath", signImagePath);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        // Runs after onCreate, so the validateButtons call made there did not yet see the path
        // read here.
        signImagePath = savedInstanceState.getString("signImagePath");
        if (null != signImagePath) {
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load("file:///" + signImagePath).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
