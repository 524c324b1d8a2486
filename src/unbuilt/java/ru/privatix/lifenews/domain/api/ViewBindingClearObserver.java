/*
 * Observer that clears a field of the given delegate, reached as delegate.b.a, when the observed
 * lifecycle owner becomes null.
 */
package ru.privatix.lifenews.domain.api;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate$1;

// Устанавливает null для binding, когда фрагмент будет уничтожен
public final class ViewBindingClearObserver implements Observer<LifecycleOwner> {
    public final FragmentViewBindingDelegate$1 delegate;

    public ViewBindingClearObserver(FragmentViewBindingDelegate$1 delegate)
    {
        this.delegate = delegate;
    }
    @Override
    public void onChanged(LifecycleOwner viewLifecycleOwner) {
        // Non-null owners leave the field untouched; only a null value triggers the reset.
        if (viewLifecycleOwner == null) {
            this.delegate.b.a = null;
        }
    }
}
