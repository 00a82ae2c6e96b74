/*
 * Presenter type for the full-screen photo screen; it declares no members.
 */
package ru.solvanor.flm.screen.photo.full;

public class FullPhotoPresenter {
}
