/*
 * Creates, configures and shows a PincodeConfirmFragment dialog. showPincodeConfirm sets the
 * callback and dismiss handler directly on the new fragment, writes the names of the alternative
 * confirmation methods into its arguments bundle, shows it under PincodeConfirmFragment.TAG and
 * returns it so the caller can keep a reference. open$default makes the same call with a dismiss
 * handler that does nothing.
 */
package ru.privatix.lifenews.views.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.domain.api.PhoneAuthManager;
import ru.privatix.lifenews.repositories.ConfirmationMethod;

public final class PincodeConfirmDialogs {
    /**
     * Delegates to showPincodeConfirm, supplying a dismiss handler that just returns Unit.
     */
    public static PincodeConfirmFragment open$default(
            PincodeConfirmDialogs $this,
            FragmentManager fragmentManager,
            PhoneAuthManager phoneAuthCallback,
            List availableAlterConfirmMethods
    ) {
        Function0<Unit> onDismiss = () -> Unit.INSTANCE;
        return showPincodeConfirm(
                fragmentManager,
                phoneAuthCallback,
                availableAlterConfirmMethods,
                onDismiss
        );
    }

    public static PincodeConfirmFragment showPincodeConfirm(
            FragmentManager fragmentManager,
            PhoneAuthManager callback,
            List availableAlterConfirmMethods,
            Function0<Unit> onDismiss
    ){
        PincodeConfirmFragment dialog;
        PincodeConfirmFragment pincodeConfirmFragment;
        Bundle bundle;
        Iterable iterable;
        // Only the method list and the dismiss handler are null-checked here; callback is stored
        // as given.
        Intrinsics.checkNotNullParameter(availableAlterConfirmMethods, "availableAlterConfirmMethods");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        dialog = new PincodeConfirmFragment();
        pincodeConfirmFragment = dialog;
        // Callback and dismiss handler are set as fields on the instance, while the method list
        // travels through the arguments bundle as strings.
        pincodeConfirmFragment.callback = callback;
        pincodeConfirmFragment.onDismissCallback = onDismiss;
        bundle = new Bundle();
        iterable = (Iterable) availableAlterConfirmMethods;
        // Pre-sizes the list to the collection's size, or to 10 when the iterable's size is not
        // known.
        ArrayList names = new ArrayList<>(
                CollectionsKt.collectionSizeOrDefault(iterable, 10)
        );
        // Each element must be a ConfirmationMethod, otherwise the cast throws ClassCastException;
        // its enum name is stored. An empty list yields an empty string list under the key.
        for (Object method : iterable) {
            names.add(((ConfirmationMethod) method).name());
        }
        bundle.putStringArrayList(
                "available_alter_confirm_methods",
                new ArrayList<>(names)
        );
        // Arguments are attached before show so the fragment has them once it is added.
        pincodeConfirmFragment.setArguments(bundle);
        pincodeConfirmFragment.show(fragmentManager, PincodeConfirmFragment.TAG);
        return pincodeConfirmFragment;
    }
}
