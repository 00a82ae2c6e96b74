/*
 * History screen callbacks: LoadingView's loading and error methods plus delivery of the loaded
 * list.
 */
package ru.solvanor.flm.screen.history;

import java.util.ArrayList;

import ru.solvanor.flm.entity.History;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface HistoryView extends LoadingView {
    void getHistory(ArrayList<History> histories);
}
