/*
 * Fetches one document by the id in the "documentOid" extra and shows it as an image. onCreate
 * sets up the screen and calls loadDocument, which shows the progress bar and queues a
 * GetDocumentRequest; both callbacks hide the bar again. On success, decode turns the response's
 * base64 payload into a bitmap. A payload that does not decode to an image ends in an error
 * snackbar, as does a failed request.
 */
package com.quanoria.alystra.cr.views.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.GetDocumentRequest;

/**
 * Downloads one external document, given by the "documentOid" extra, and shows it as an image.
 */
public class DocumentDetailsActivity extends AppCompatActivity {

  @BindView(R.id.documentDetails_iv_photo) ImageView documentDetails_iv_photo;
  @BindView(R.id.documentDetails_pb_loading) ProgressBar documentDetails_pb_loading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_document_details);
    Toolbar toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }
    ButterKnife.bind(this);
    setTitle(R.string.documentsPhotos_card);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    // A missing extra gives 0, which is still sent on as the document id.
    long documentOid = getIntent().getLongExtra("documentOid", 0);
    loadDocument(documentOid);
  }

  private void loadDocument(long documentOid) {
    // The bar is shown before queuing so it covers the whole request, and whichever callback runs
    // hides it again.
    documentDetails_pb_loading.setVisibility(View.VISIBLE);
    RequestManager.Companion.getInstance().addToRequestQueue(new GetDocumentRequest(documentOid,
        response -> {
          documentDetails_pb_loading.setVisibility(View.GONE);
          Bitmap bitmap = decode(response.getBase64File());
          if (bitmap != null) {
            documentDetails_iv_photo.setImageBitmap(bitmap);
          } else {
            // A PDF or other file has no image to show.
            ViewUtil.showSnackBar(this, documentDetails_iv_photo, getString(R.string.label_document_not_shown), 2);
          }
        },
        error -> {
          documentDetails_pb_loading.setVisibility(View.GONE);
          // Only a missing network gets its own message. Every other error type shows the generic
          // invalid-response text, and type 2 picks ViewUtil's error colour.
          if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.NO_NETWORK) {
            ViewUtil.showNoNetworkError(this, documentDetails_iv_photo);
          } else {
            ViewUtil.showSnackBar(this, documentDetails_iv_photo, getString(R.string.invalid_response), 2);
          }
        }));
  }

  /**
   * Returns null in three cases: a null payload, text that is not valid base64, or bytes
   * BitmapFactory cannot read as an image. loadDocument handles all three the same way.
   */
  private Bitmap decode(String base64File) {
    if (base64File == null) {
      return null;
    }
    try {
      // Malformed base64 makes decode throw IllegalArgumentException, which is caught below and
      // turned into null.
      byte[] bytes = Base64.decode(base64File, Base64.DEFAULT);
      // decodeByteArray returns null instead of throwing when the bytes are not an image, for
      // example a PDF.
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    } catch (IllegalArgumentException e) {
      return null;
    }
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
