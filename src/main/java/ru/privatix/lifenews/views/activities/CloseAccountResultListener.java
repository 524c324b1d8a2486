/*
 * Receives fragment results in the close-account flow. Mode 0 handles the command string sent by
 * the confirm fragment. Any other mode stores the feedback text and shows the confirm fragment in
 * its final-consent state. The intended order is: proceedToFeedback, then the feedback result,
 * then closeAccount. The feedback field set in between is what the final request sends.
 */
package ru.privatix.lifenews.views.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.domain.api.CloseAccountRequest;
import ru.privatix.lifenews.domain.api.DeleteMaterialsRequest;
import ru.privatix.lifenews.views.fragments.CloseAccountConfirmFragment;
import ru.privatix.lifenews.views.fragments.CloseAccountFeedbackFragment;

public final class CloseAccountResultListener implements FragmentResultListener {
    public final int mode;
    public final CloseAccountActivity activity;

    public CloseAccountResultListener(CloseAccountActivity closeAccountActivity, int mode) {
        this.mode = mode;
        this.activity = closeAccountActivity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        Unit unit;
        switch (this.mode) {
            case 0:
                CloseAccountActivity closeAccountActivity = this.activity;
                Intrinsics.checkNotNullParameter(closeAccountActivity, "this$0");
                Intrinsics.checkNotNullParameter(requestKey, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(bundle, "bundle");
                String result = bundle.getString("result");
                if (result != null) {
                    // hashCode narrows the choice and equals confirms it. A different string that
                    // shares a hash, or any unlisted command, simply returns.
                    switch (result.hashCode()) {
                        case -1502233592:
                            if (result.equals("removeMaterials")) {
                                // Both outcomes go to callbacks held by the activity. This
                                // listener does not wait for the request.
                                new DeleteMaterialsRequest().enqueue(closeAccountActivity.materialsDeleted, closeAccountActivity.requestFailed);
                                return;
                            }
                            return;
                        case -1031722386:
                            if (result.equals("proceedToFeedback")) {
                                closeAccountActivity.showFragment(new CloseAccountFeedbackFragment());
                                return;
                            }
                            return;
                        case 1772559637:
                            if (result.equals("closeAccount")) {
                                // The feedback is set only by the feedback step, in the other
                                // mode. If closeAccount arrives without it, unit stays null and
                                // showError runs instead of sending the request.
                                String feedback = closeAccountActivity.feedback;
                                if (feedback != null) {
                                    new CloseAccountRequest(feedback).enqueue(closeAccountActivity.accountClosed, closeAccountActivity.requestFailed);
                                    unit = Unit.INSTANCE;
                                } else {
                                    unit = null;
                                }
                                if (unit == null) {
                                    closeAccountActivity.showError();
                                    return;
                                }
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                } else {
                    // A bundle without a "result" string is ignored.
                    return;
                }
            default:
                CloseAccountActivity closeAccountActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(closeAccountActivity2, "this$0");
                Intrinsics.checkNotNullParameter(requestKey, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(bundle, "bundle");
                // This is null when the feedback fragment sent no "result". In that case a later
                // closeAccount shows an error.
                closeAccountActivity2.feedback = bundle.getString("result");
                String argState = "finalConsent";
                Fragment closeAccountConfirmFragment = new CloseAccountConfirmFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("argState", argState);
                closeAccountConfirmFragment.setArguments(bundle2);
                closeAccountActivity2.showFragment(closeAccountConfirmFragment);
                return;
        }
    }
}
