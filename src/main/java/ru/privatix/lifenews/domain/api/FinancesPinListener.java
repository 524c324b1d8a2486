/*
 * Forwards PIN-entry callbacks to a FinancesActivity. Cancel and back go to the activity's own
 * handlers. An entered PIN is checked for null first, then passed to the activity's
 * withdraw-confirm view model.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.views.activities.FinancesActivity;

public final class FinancesPinListener implements PhoneAuthManager {
    public final FinancesActivity activity;

    public FinancesPinListener(FinancesActivity financesActivity) {
        this.activity = financesActivity;
    }

    @Override
    public final void onCancel() {
        this.activity.handlePinCancel();
    }

    @Override
    public final void onBack() {
        this.activity.handlePinBack();
    }

    @Override
    public final void onPincodeEntered(String pincode) {
        Intrinsics.checkNotNullParameter(pincode, "pincode");
        this.activity.getWithdrawConfirmViewModel().withPincode(pincode);
    }
}
