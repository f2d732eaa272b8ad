/*
 * Binds LoginActivity's two text fields and login button, and routes button clicks to login().
 * unbind nulls the fields and removes the click listener from the kept button view, so the binding
 * no longer reaches the activity.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.login_et_userName, "field 'userName'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'password'", EditText.class);
    // The button is looked up once for both the field and the click listener. The description
    // names both uses in the error raised if the id is missing.
    View view = Utils.findRequiredView(source, R.id.login_b_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.login_b_login, "field 'btnLogin'", Button.class);
    loginView = view;
    // DebouncingOnClickListener drops a click that follows another before the first has been
    // handled, so a quick double tap calls login() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.password = null;
    target.btnLogin = null;

    // Removing the listener drops the anonymous class, which holds a reference to target, from the
    // button.
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
