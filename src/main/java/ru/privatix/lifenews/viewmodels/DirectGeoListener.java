/*
 * Forwards the callbacks of a MapKit search session to the AddressViewModel. Each response or
 * error is handed to a top-level handler inside a coroutine launched in the view model's scope, so
 * the work stops once that scope is cancelled when the view model is cleared.
 */
package ru.privatix.lifenews.viewmodels;

import androidx.lifecycle.ViewModelKt;

import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DirectGeoListener implements Session.SearchListener {
    public final AddressViewModel viewModel;

    public DirectGeoListener(AddressViewModel addressViewModel) {
        this.viewModel = addressViewModel;
    }

    @Override
    public void onSearchResponse(Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
        AddressViewModel addressViewModel = this.viewModel;
        // The Default dispatcher moves parsing of the response off the thread that delivered the
        // callback, and the response object is captured for the coroutine to use later.
        BuildersKt.launch(ViewModelKt.getViewModelScope(addressViewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, continuation) -> { DirectGeoSearchResponseKt.directGeoSearchResponse(addressViewModel, response); return Unit.INSTANCE; });
    }

    @Override
    public void onSearchError(com.yandex.runtime.Error error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AddressViewModel addressViewModel = this.viewModel;
        // Errors take the same route as responses: a background coroutine in the view model scope
        // that runs the matching error handler.
        BuildersKt.launch(ViewModelKt.getViewModelScope(addressViewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, continuation) -> { DirectGeoSearchErrorKt.directGeoSearchError(addressViewModel, error); return Unit.INSTANCE; });
    }
}
