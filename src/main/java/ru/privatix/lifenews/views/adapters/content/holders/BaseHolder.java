/*
 * Base view holder for content list rows: bind stores the item, lets the subclass fill its views
 * through bindContent, then tints the subclass's background view with the item's background color
 * resource. Subclasses supply the binding and an optional background view.
 */
package ru.privatix.lifenews.views.adapters.content.holders;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.privatix.lifenews.R;
import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.views.adapters.content.BaseContentItem;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
	public final ViewBinding binding;
	/**
	 * Set by bind before bindContent runs; stays null until the first bind.
	 */
	public BaseContentItem item;

	public BaseHolder(ViewBinding binding) {
		super(binding.getRoot());
		this.binding = binding;
	}

	public final View getRootView() {
		View root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
		return root;
    }

	public abstract ViewBinding getBinding();

	public abstract View getBackgroundView();

	/**
	 * Returns the stored item, or null when nothing has been bound yet, since instanceof is false
	 * for null.
	 */
	public final BaseContentItem getItem() {
		BaseContentItem baseContentItem = this.item;
		return baseContentItem instanceof BaseContentItem ? baseContentItem : null;
    }

	public abstract void bindContent(BaseContentItem item);

	/**
	 * Throws on a null item before touching the holder. The item is stored first so getItem
	 * returns it when bindContent runs.
	 */
	public static void bind(final BaseHolder holder, final BaseContentItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		holder.item = item;
		new BaseHolderBindCallback1(null, item);
		new BaseHolderBindCallback2(null, item);
		new BaseHolderBindCallback3(null, item);
		BaseContentItem contentItem = holder.getItem();
		if (contentItem != null) {
			holder.bindContent(contentItem);
		}
		// A subclass returning null here skips the background tint entirely.
		View backgroundView = holder.getBackgroundView();
		if (backgroundView != null) {
			Context context = holder.getBinding().getRoot().getContext();
			Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
			Integer background = item.getBackground();
			// Falls back to the default background color when the item has none
			backgroundView.setBackgroundColor(ContextCompat.getColor(context, background != null ? background.intValue() : R.color.colorBackground));
        }
    }
}
