/*
 * Photo screen contract: LoadingView's callbacks plus delivery of a single photo Uri.
 */
package ru.solvanor.flm.screen.photo;

import android.net.Uri;

import ru.solvanor.flm.screen.loading.LoadingView;

public interface PhotoView extends LoadingView {

    void getPhoto(Uri photo);

}
