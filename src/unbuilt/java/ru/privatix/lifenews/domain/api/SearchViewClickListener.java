/*
 * One click listener type whose stored mode chooses which of three SearchView static handlers gets
 * the search view and the clicked view.
 */
package ru.privatix.lifenews.domain.api;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchView searchView;

    public SearchViewClickListener(SearchView searchView, int i) {
        this.mode = i;
        this.searchView = searchView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        SearchView searchView = this.searchView;
        // Mode 0 calls g, mode 1 calls c, and every other value falls through to b.
        switch (i) {
            case 0:
                SearchView.g(searchView, view);
                return;
            case 1:
                SearchView.c(searchView, view);
                return;
            default:
                SearchView.b(searchView, view);
                return;
        }
    }
}
