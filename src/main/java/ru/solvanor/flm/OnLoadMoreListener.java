/*
 * Single no-argument callback interface; implementers define what onLoadMore runs.
 */
package ru.solvanor.flm;

public interface OnLoadMoreListener {
    void onLoadMore();
}
