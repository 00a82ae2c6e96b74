/*
 * Connects LoginActivity's number and password fields to their layout views and routes clicks on
 * the login button to getLogInToken. unbind reverses this by clearing the fields and the click
 * listener.
 */
package ru.solvanor.flm.screen.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View buttonLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.enterNumber = Utils.findRequiredViewAsType(source, R.id.enter_number_login, "field 'enterNumber'", MaskedEditText.class);
    target.enterPassword = Utils.findRequiredViewAsType(source, R.id.enter_password_login, "field 'enterPassword'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.button_login, "method 'getLogInToken'");
    buttonLogin = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap does not
    // send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getLogInToken();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterNumber = null;
    target.enterPassword = null;

    buttonLogin.setOnClickListener(null);
    buttonLogin = null;
  }
}
