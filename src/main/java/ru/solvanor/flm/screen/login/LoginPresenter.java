/*
 * Drives the login screen. init skips login when a token is already cached. tryLogin validates the
 * input, sends the credentials to the login API and reports through LoginView. A successful login
 * caches the returned token user and copies the token into GlobalVar before opening the main
 * screen.
 */
package ru.solvanor.flm.screen.login;

import android.content.Context;
import android.text.TextUtils;

import ru.solvanor.flm.App;
import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.LogIn;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.TokenUser;

class LoginPresenter {

    private LoginView loginView;
    private Context context;


    LoginPresenter(Context context, LoginView loginView) {
        this.context = context;
        this.loginView = loginView;
    }


    void init() {
        TokenUser tokenUser = CacheWork.getTokenCache(context);
        if (tokenUser != null) {
            loginView.openMainScreen();
            GlobalVar.token = tokenUser.getToken();
        }

    }


    void tryLogin(String phone, String password) {

        // Only the first missing field is reported: an empty phone hides any empty-password error.
        if (TextUtils.isEmpty(phone)) {
            loginView.showLoginError();
        } else if (TextUtils.isEmpty(password)) {
            loginView.showPasswordError();
        } else {
            LogIn logIn = new LogIn(phone, password);
            App.getLoginApi().getTokeLogIn(logIn)
                    .compose(new AsyncTransforme<ResponseModel<TokenUser>>())
                    .doOnSubscribe(disposable -> loginView.showLoading())
                    .doOnTerminate(() -> loginView.hideLoading())
                    .subscribe(tokenUserResponseModel -> responseLogin(tokenUserResponseModel),
                            throwable -> errorLogin(throwable));
        }
    }

    private void responseLogin(ResponseModel<TokenUser> response) {
        if (response.isSuccess()) {
            String token = response.getResponse().getToken();
            // Caching must happen before openMainScreen, because the main screen reads its user
            // from this cache in onCreate.
            CacheWork.saveTokenCache(context, response.getResponse());
            GlobalVar.token = token;
            loginView.openMainScreen();
        } else {
            loginView.errorResponse(response.getErrorCode());
        }

    }

    private void errorLogin(Throwable throwable) {
        // Any request failure shows the connection error text; the throwable's details are not
        // used.
        loginView.errorResponse(context.getString(R.string.internet_error));

    }
}
