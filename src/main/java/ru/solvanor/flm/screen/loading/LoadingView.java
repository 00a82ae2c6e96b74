/*
 * Callbacks shared by screens that show progress and error messages during requests.
 */
package ru.solvanor.flm.screen.loading;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    void errorResponse(String error);
}
