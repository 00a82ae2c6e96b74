/*
 * View contract for the full-screen photo screen; it declares no methods.
 */
package ru.solvanor.flm.screen.photo.full;

public interface FullPhotoView {

}
