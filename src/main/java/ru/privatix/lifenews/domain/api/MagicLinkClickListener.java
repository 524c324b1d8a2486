/*
 * One click listener shared by the buttons of a MagicLinkConfirmFragment, with mode choosing the
 * action. Mode 0 cancels the fragment's dialog, mode 1 opens an email app in a new task, and any
 * other value calls the fragment's confirm callback and then dismisses the dialog. The fragment's
 * callback must be set before the confirm action fires.
 */
package ru.privatix.lifenews.domain.api;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.R;
import ru.privatix.lifenews.views.fragments.MagicLinkConfirmFragment;

public final class MagicLinkClickListener implements View.OnClickListener {

    public final MagicLinkConfirmFragment fragment;
    /**
     * Selects the branch in onClick; every value other than 0 and 1 falls through to the confirm
     * action.
     */
    public final int mode;

    public MagicLinkClickListener(MagicLinkConfirmFragment magicLinkConfirmFragment, int mode) {
        this.mode = mode;
        this.fragment = magicLinkConfirmFragment;
    }

    @Override 
    public final void onClick(View view) {
        final MagicLinkConfirmFragment magicLinkConfirmFragment = this.fragment;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(magicLinkConfirmFragment, "this$0");
                // A null dialog turns the click into a no-op.
                Dialog dialog = magicLinkConfirmFragment.getDialog();
                if (dialog != null) {
                    dialog.cancel();
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(magicLinkConfirmFragment, "this$0");
                try {
                    // MAIN with the APP_EMAIL category asks the system for an email app's main
                    // screen. NEW_TASK starts it in its own task rather than on this app's stack.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.APP_EMAIL");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    magicLinkConfirmFragment.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    // If no email app is installed, startActivity throws
                    // ActivityNotFoundException, and the user sees a short toast instead of a
                    // crash.
                    Toast.makeText(magicLinkConfirmFragment.getContext(), magicLinkConfirmFragment.getResources().getString(R.string.error_mail_client_not_installed), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(magicLinkConfirmFragment, "this$0");
                MagicLinkCallback2 magicLinkCallback2 = magicLinkConfirmFragment.callback;
                if (magicLinkCallback2 != null) {
                    // The callback is notified before the dialog closes. dismiss is used here
                    // rather than cancel, so cancel listeners do not run on confirm.
                    magicLinkCallback2.onConfirm();
                    Dialog dialog2 = magicLinkConfirmFragment.getDialog();
                    if (dialog2 != null) {
                        dialog2.dismiss();
                        return;
                    }
                    return;
                }
                // An unset callback raises the Kotlin uninitialized-property exception. The throw
                // null after it is never reached, because that call always throws.
                Intrinsics.throwUninitializedPropertyAccessException("callback");
                throw null;
        }
    }
}
