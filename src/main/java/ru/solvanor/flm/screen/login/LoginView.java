/*
 * Login screen callbacks beyond loading and errors: navigation and messages for missing fields.
 */
package ru.solvanor.flm.screen.login;

import ru.solvanor.flm.screen.loading.LoadingView;

@SuppressWarnings("unused")
public interface LoginView extends LoadingView{
    void openMainScreen();
    void showLoginError();
    void showPasswordError();

}
