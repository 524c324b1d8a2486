/*
 * Handles clicks for an SMS confirmation fragment, with the behaviour chosen by an action code
 * given at construction. Code 0 requests a new code through the fragment's view model, or, when
 * that is not allowed, opens an e-mail chooser pre-filled with device details. Every other code
 * cancels the fragment's dialog if it has one. The fragment's view model, arguments, auth manager
 * and strings are read at click time, so the fragment must be attached then.
 */
package ru.privatix.lifenews.domain.api;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.viewmodels.PhoneAuthViewModel;
import ru.privatix.lifenews.views.fragments.SmsConfirmFragment;

public final class SupportClickListener implements View.OnClickListener {
    /**
     * A value of 0 selects the request-or-e-mail path; any other value selects dialog cancelling.
     */
    public final int action;
    public final SmsConfirmFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SmsConfirmFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // Requests the code again when possible, otherwise opens a support e-mail with device details.
                FragmentCompanion fragmentCompanion = SmsConfirmFragment.Companion;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                if (fragment.getViewModel().canRequestCode()) {
                    PhoneAuthViewModel viewModel = fragment.getViewModel();
                    // A missing phone argument falls back to an empty string rather than failing.
                    String string = fragment.requireArguments().getString("phone", "");
                    RuntimeChecks.checkNotNullExpressionValue(string, "getString(...)");
                    PhoneAuthManager manager = fragment.phoneAuthManager;
                    // Using the auth manager before it is set throws instead of sending a request.
                    if (manager == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("phoneAuthManager");
                        throw null;
                    }
                    viewModel.requestCode(string, manager);
                    return;
                }
                WindowManager windowManager = fragment.requireActivity().getWindowManager();
                RuntimeChecks.checkNotNull(windowManager);
                Display defaultDisplay = windowManager.getDefaultDisplay();
                RuntimeChecks.checkNotNullExpressionValue(defaultDisplay, "getDefaultDisplay(...)");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // getRealMetrics gives the full display size, including areas used by system
                // decorations, so the reported resolution reflects the physical screen.
                defaultDisplay.getRealMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                // The SENDTO mailto intent serves only as the selector. This limits the chooser to
                // apps that handle e-mail, while the SEND intent carries the extras.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.putExtra("android.intent.extra.EMAIL", new String[]{fragment.getString(R.string.email_support_address)});
                intent2.putExtra("android.intent.extra.SUBJECT", fragment.getString(R.string.email_subject_text));
                // The items are boxed in a fixed order and read back by index below, so their
                // positions must stay in step with the appends.
                Object[] objArr = {fragment.getString(R.string.email_body), fragment.getString(R.string.mem_version), fragment.getString(R.string.email_device_android_oc_text, Build.VERSION.RELEASE), fragment.getString(R.string.email_device_model_text), Build.MANUFACTURER, Build.MODEL, fragment.getString(R.string.email_device_screen_configuration_text), Integer.valueOf(width), Integer.valueOf(height)};
                StringBuilder sb = new StringBuilder();
                // The body is laid out as the message text, a separator, a version line, the OS
                // line, the model line, and then the screen line ending in width x height, such as
                // 1080x2340.
                sb.append((String) objArr[0]);
                sb.append("\n\n--\n");
                sb.append((String) objArr[1]);
                sb.append(": 5.3.1 (239)\n");
                sb.append((String) objArr[2]);
                // Adds the model label and the manufacturer through the shared helper; Build.MODEL
                // is appended right after, followed by a newline.
                ActivityViewModelHelper.appendParts(sb, "\n", (String) objArr[3], (String) objArr[4], " ");
                sb.append((String) objArr[5]);
                sb.append("\n");
                sb.append((String) objArr[6]);
                sb.append(((Number) objArr[7]).intValue());
                sb.append("x");
                sb.append(((Number) objArr[8]).intValue());
                intent2.putExtra("android.intent.extra.TEXT", sb.toString());
                intent2.setSelector(intent);
                // If no app can take the chooser, the exception is swallowed and the click does
                // nothing.
                try {
                    fragment.startActivity(Intent.createChooser(intent2, fragment.getString(R.string.email_chooser_title_text)));
                    return;
                } catch (ActivityNotFoundException unused) {
                    return;
                }
            default:
                FragmentCompanion fragmentCompanion2 = SmsConfirmFragment.Companion;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                // Cancel runs only when the fragment currently has a dialog; otherwise the click
                // is ignored.
                Dialog dialog = fragment.getDialog();
                if (dialog != null) {
                    dialog.cancel();
                    return;
                }
                return;
        }
    }

    public SupportClickListener(SmsConfirmFragment smsConfirmFragment, int action) {
        this.action = action;
        this.fragment = smsConfirmFragment;
    }
}
