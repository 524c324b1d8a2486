package ru.privatix.lifenews.viewmodels;

import androidx.lifecycle.ViewModelKt;

import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;

import ru.privatix.lifenews.domain.api.CoroutineBuilders;
import ru.privatix.lifenews.domain.api.CoroutineDispatchers;
import ru.privatix.lifenews.domain.api.Intrinsics;

/**
 * Passes map search results for the reverse lookup into the address view model. Each callback only
 * schedules a coroutine in the view model's scope, so this listener holds no state of its own.
 */
public final class ReverseGeoListener implements Session.SearchListener {
    public final AddressViewModel viewModel;

    public ReverseGeoListener(AddressViewModel addressViewModel) {
        this.viewModel = addressViewModel;
    }

    @Override
    public void onSearchResponse(Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
        AddressViewModel addressViewModel = this.viewModel;
        // Handling moves off the callback thread onto the DEFAULT dispatcher.
        CoroutineBuilders.launch$default(ViewModelKt.getViewModelScope(addressViewModel), CoroutineDispatchers.DEFAULT, null, new AddressViewModel$reverseGeoListener$1$onSearchResponse$1(response, addressViewModel, null), 2);
    }

    @Override
    public void onSearchError(com.yandex.runtime.Error error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AddressViewModel addressViewModel = this.viewModel;
        // Errors use the same scope and dispatcher as responses. Neither is handled once the view
        // model's scope has been cancelled.
        CoroutineBuilders.launch$default(ViewModelKt.getViewModelScope(addressViewModel), CoroutineDispatchers.DEFAULT, null, new AddressViewModel$reverseGeoListener$1$onSearchError$1(addressViewModel, error, null), 2);
    }
}
