/*
 * Runs one of four SearchView actions as a Runnable, picked by an action code fixed at
 * construction.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.material.search.SearchView;

public final class SearchViewRunnable implements Runnable {
    public final int action;
    public final SearchView searchView;

    public SearchViewRunnable(SearchView searchView, int i) {
        this.action = i;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SearchView.d(this.searchView);
                return;
            case 1:
                this.searchView.show();
                return;
            case 2:
                SearchView.h(this.searchView);
                return;
            // Codes 0, 1 and 2 pick their own case; any other value requests focus and shows the
            // keyboard if needed.
            default:
                this.searchView.requestFocusAndShowKeyboardIfNeeded();
                return;
        }
    }
}
