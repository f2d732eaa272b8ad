/*
 * Decides at launch whether a stored session skips the login form; otherwise it runs the login as
 * a chain of requests. login queues LoginRequest, whose success stores the user and calls
 * loadArticles. That calls loadDeviationStructure, which calls completeLogin, and each step moves
 * on whether its request succeeded or failed. The HUD shown by login stays up through the whole
 * chain. It is dismissed only in completeLogin or when the login request itself fails. Both the
 * session path and completeLogin end in openHome.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.models.Article;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.services.GeopositionSendingService;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.GetDeviationStructureRequest;
import com.quanoria.alystra.cr.volley.requests.GetVehicleArticlesRequest;
import com.quanoria.alystra.cr.volley.requests.LoginRequest;

import io.realm.Realm;

import java.util.List;

/**
 * Launcher. With a stored session it goes straight on to HomeActivity. Otherwise the driver logs
 * in; the user is stored, the vehicle's charge articles are loaded, and the chat and position
 * services are started before HomeActivity opens.
 */
public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.login_et_userName) EditText userName;
    @BindView(R.id.login_et_password) EditText password;
    @BindView(R.id.login_b_login) Button btnLogin;

    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());

        // The user is read before any layout is set. With a stored non-empty session id,
        // setContentView and bind never run, so none of the bound views exist on that path.
        User user = new User();
        user.loadLoginViewUser(this);
        // App.onCreate has already started the services for a stored session.
        if (user.getSessionId() != null && user.getSessionId().length() > 0) {
            openHome();
            return;
        }

        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ButterKnife.bind(this);
        setTitle(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // The last user name stays after a logout, so only the password has to be typed again.
        userName.setText(user.getUserName());

        // One watcher serves both fields, and afterTextChanged rechecks the button after every
        // edit in either one.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton();
            }
        };
        userName.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);
        // The user name was set before the watcher was attached, so the button state is computed
        // once here by hand.
        refreshLoginButton();
    }

    private void refreshLoginButton() {
        // The user name is trimmed, so spaces alone keep the button disabled. The password is
        // taken as typed, so a password of spaces still counts.
        btnLogin.setEnabled(userName.getText().toString().trim().length() > 0 && password.getText().length() > 0);
    }

    @OnClick(R.id.login_b_login)
    public void login() {
        Utils.hideKeyboard(this, btnLogin);
        // Read once here, so the success callback gets the password as it was when the button was
        // pressed.
        final String typedPassword = password.getText().toString();

        User loginUser = new User();
        loginUser.setUserName(userName.getText().toString().trim());
        loginUser.setPassword(typedPassword);
        // The value stored under Variable.ATTR_FCM_TOKEN goes along as the user's unique
        // identifier.
        loginUser.setUniqueIdentifier(new CPreferenceManager(this).getStringValue(Variable.ATTR_FCM_TOKEN));

        // The HUD cannot be cancelled, so the form stays covered while the chain of requests runs.
        showProgress();
        RequestManager.Companion.getInstance().addToRequestQueue(new LoginRequest(loginUser,
                response -> {
                    // The silent re-login reads the stored user name and password back, so both
                    // are kept as typed when the server does not echo them.
                    response.setPassword(typedPassword);
                    if (response.getUserName() == null) {
                        response.setUserName(loginUser.getUserName());
                    }
                    // The returned user, with the fields filled in above, is stored before the
                    // follow-up requests start. The same object is passed down the chain so
                    // completeLogin can use it for the chat login.
                    response.setUser(this);
                    loadArticles(response);
                },
                error -> {
                    hideProgress();
                    // INVALID_LOGIN and NO_NETWORK get their own texts, and every other error type
                    // shows the generic invalid-response text. Type 2 picks ViewUtil's error
                    // colour.
                    ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
                    switch (errorType) {
                        case INVALID_LOGIN:
                            ViewUtil.showSnackBar(this, btnLogin, getString(R.string.login_invalid), 2);
                            break;
                        case NO_NETWORK:
                            ViewUtil.showNoNetworkError(this, btnLogin);
                            break;
                        default:
                            ViewUtil.showSnackBar(this, btnLogin, getString(R.string.invalid_response), 2);
                            break;
                    }
                }));
    }

    /**
     * The charge-row screen picks its articles from Realm, so the stored table is replaced by the
     * vehicle's current list. A failure leaves the old table and does not stop the login.
     */
    private void loadArticles(User user) {
        RequestManager.Companion.getInstance().addToRequestQueue(new GetVehicleArticlesRequest(
                response -> {
                    List<Article> articles = response.getArticles();
                    // A null list leaves the stored articles as they are, while an empty list
                    // clears the table.
                    if (articles != null) {
                        Realm realm = Realm.getDefaultInstance();
                        // The delete and the inserts run in one Realm transaction, so the table
                        // changes from the old list to the new one in a single step.
                        realm.executeTransaction(realm1 -> {
                            realm1.delete(Article.class);
                            for (Article article : articles) {
                                realm1.insert(article);
                            }
                        });
                        // Every getDefaultInstance needs a matching close; this one is closed
                        // after the transaction has finished.
                        realm.close();
                    }
                    // The error lambda below makes the same call, so either outcome leads on to
                    // the deviation structure and then completeLogin.
                    loadDeviationStructure(user);
                },
                error -> loadDeviationStructure(user)));
    }

    /**
     * The deviation screen picks its types from the stored deviation structure, which the request
     * stores itself. A failure does not stop the login.
     */
    private void loadDeviationStructure(User user) {
        RequestManager.Companion.getInstance().addToRequestQueue(new GetDeviationStructureRequest(
                response -> completeLogin(user),
                error -> completeLogin(user)));
    }

    private void completeLogin(User user) {
        hideProgress();
        // The chat login happens only here, once the optional loads have settled, and it uses the
        // user from the login response.
        App.getInstance().chatLogin(user);
        // startForegroundService exists from Android O on and expects the service to call
        // startForeground soon after starting. Older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, GeopositionSendingService.class));
        } else {
            startService(new Intent(this, GeopositionSendingService.class));
        }
        openHome();
    }

    private void openHome() {
        // finish removes the login screen, so going back from HomeActivity does not return here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void showProgress() {
        // Each call creates a new HUD and keeps only the latest one in hud, which hideProgress
        // dismisses.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.login_in_progress))
                .setCancellable(false)
                .show();
    }

    public void hideProgress() {
        // hud is null if showProgress never ran.
        if (hud != null) {
            hud.dismiss();
        }
    }
}
