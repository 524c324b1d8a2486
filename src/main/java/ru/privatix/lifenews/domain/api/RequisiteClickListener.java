/*
 * Click listener for a SingleRequisiteFormFragment whose action picks the effect: 0 closes the
 * fragment, and any other value submits the typed text.
 */
package ru.privatix.lifenews.domain.api;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.views.fragments.RequisiteType;
import ru.privatix.lifenews.views.fragments.SingleRequisiteFormFragment;

public final class RequisiteClickListener implements View.OnClickListener {
    public final int action;
    public final SingleRequisiteFormFragment fragment;

    public RequisiteClickListener(SingleRequisiteFormFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        SingleRequisiteFormFragment fragment = this.fragment;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SingleRequisiteFormFragment singleRequisiteFormFragment = fragment;
                // The edit field's text is read as a String and handed to onSubmit together with
                // the fragment's requisiteType, so the callback gets both the input and the
                // requisite it belongs to.
                kotlin.jvm.functions.Function2<? super String, ? super RequisiteType, kotlin.Unit> suspendFunction2 = singleRequisiteFormFragment.onSubmit;
                String text = singleRequisiteFormFragment.getBinding().getEdtInput().getText().toString();
                RequisiteType requisiteType = fragment.requisiteType;
                // A requisiteType that was never set makes
                // throwUninitializedPropertyAccessException throw, so the throw null below is
                // never reached.
                if (requisiteType != null) {
                    suspendFunction2.invoke(text, requisiteType);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("requisiteType");
                    throw null;
                }
        }
    }
}
