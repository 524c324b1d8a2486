package ru.privatix.lifenews.domain.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.utils.PhoneUtils;
import ru.privatix.lifenews.views.fragments.LoginIntroFragment;

/**
 * injectIfNeeded casts this to LoginIntroFragment, so that must be the only subclass. No Hilt
 * component is generated, so it sets the fragment's collaborators itself.
 */
public abstract class BaseLoginIntroFragment extends Fragment {
    public boolean injectedFlag = false;

    public BaseLoginIntroFragment() {
        super(R.layout.fragment_login_intro);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    public final void injectIfNeeded() {
        // Set before injecting, so a second onAttach does not inject again.
        if (!injectedFlag) {
            injectedFlag = true;
            LoginIntroFragment loginIntroFragment = (LoginIntroFragment) this;
            loginIntroFragment.phoneUtils = new PhoneUtils(requireContext());
            loginIntroFragment.phoneValidatorAndFormatter = new PhoneValidatorFormatter(loginIntroFragment.phoneUtils);
        }
    }
}
