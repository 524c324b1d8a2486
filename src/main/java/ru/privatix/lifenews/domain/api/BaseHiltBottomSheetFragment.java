package ru.privatix.lifenews.domain.api;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.privatix.lifenews.data.repository.FirebaseAuthManagerImpl;
import ru.privatix.lifenews.utils.PhoneUtils;
import ru.privatix.lifenews.views.fragments.SmsConfirmFragment;

/**
 * Bottom sheet base that injects fields once on attach; every subclass must be an
 * SmsConfirmFragment, because of the cast below. No Hilt component is generated, so it sets the
 * collaborators itself.
 */
public abstract class BaseHiltBottomSheetFragment
        extends BottomSheetDialogFragment {
    public boolean injected = false;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a later onAttach never injects again.
            injected = true;
            SmsConfirmFragment fragment = (SmsConfirmFragment) this;
            fragment.phoneAuthManager = new PhoneAuthManager2(requireActivity(), new FirebaseAuthManagerImpl(requireContext().getApplicationContext()));
            fragment.phoneUtils = new PhoneUtils(requireContext());
        }
    }
}
