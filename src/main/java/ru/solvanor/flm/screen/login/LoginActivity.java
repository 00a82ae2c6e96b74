/*
 * Login screen that collects a phone number and password and hands them to LoginPresenter. On
 * creation the presenter checks for a cached token and may open the main screen at once. Otherwise
 * a click on the login button, wired through the view binding, calls getLogInToken. The presenter
 * answers through the LoginView methods: progress dialog, toast errors, a field error, or starting
 * MainActivity and finishing this one.
 */
package ru.solvanor.flm.screen.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.ButterKnife;

import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.screen.main.MainActivity;

public class LoginActivity extends AppCompatActivity implements LoginView {

    MaskedEditText enterNumber;

    EditText enterPassword;

    private LoginPresenter loginPresenter;
    private CustomProgressFragmentDialog customProgressFragmentDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title and fullscreen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);


        // The editor action on the number field moves focus to the password field and is consumed.
        enterNumber.setOnEditorActionListener((v, actionId, event) -> {
            enterPassword.requestFocus();
            return true;
        });

        loginPresenter = new LoginPresenter(this, this);
        loginPresenter.init();

    }


    void getLogInToken() {
        // The number is passed as the masked field's raw text, without the mask characters.
        loginPresenter.tryLogin(enterNumber.getRawText(), enterPassword.getText().toString());
    }


    @Override
    public void showLoading() {
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openMainScreen() {
        MainActivity.start(this);
        finish();
    }

    @Override
    public void showLoginError() {
        enterNumber.setError(getString(R.string.enter_login));
    }

    @Override
    public void showPasswordError() {
        Toast.makeText(this, R.string.enter_password, Toast.LENGTH_LONG).show();
    }

}
