/*
 * Row holder for a gallery strip that loads each photo item through Coil as a square thumbnail. A
 * photo shows an overlay unless it is the current item, and any other media type loads the
 * placeholder instead. One lazily computed size serves both as the size appended to the URL and as
 * the thumbnail's edge. Taps on the card go to GalleryHolderClick.
 */
package ru.privatix.lifenews.views.adapters.content.holders;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import coil.Coil;
import coil.request.ImageRequest;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.GalleryItemBinding;
import ru.privatix.lifenews.domain.api.ClickListenersKt;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.models.MediaType;
import ru.privatix.lifenews.utils.extensions.AppExtensionsKt;
import ru.privatix.lifenews.views.adapters.content.BaseContentItem;

public final class GalleryHolder extends BaseHolder {
	public final GalleryItemBinding binding;
	public final Lazy requestedSize$delegate;

	public GalleryHolder(GalleryItemBinding binding) {
		super(binding);
		Intrinsics.checkNotNullParameter(binding, "binding");
		this.binding = binding;
		// Computed on first access and cached for the holder's lifetime, so every bind reuses the
		// same size.
		this.requestedSize$delegate = LazyKt.lazy(new GalleryHolderRequestedSize(this));
		ClickListenersKt.setClickListener(binding.cardContainer, new GalleryHolderClick(this));
	}

	@Override
	public void bindContent(BaseContentItem item) {
		// The adapter must hand this holder GalleryItem instances, because another item type fails
		// the cast. Switching on the media type also requires it to be non-null.
		GalleryItem gallery = (GalleryItem) item;
		MediaType mediaType = gallery.getMedia().getMediaType();
		switch (mediaType) {
			case PHOTO: {
				AppCompatImageView ivCardImage = this.binding.ivCardImage;
				Intrinsics.checkNotNullExpressionValue(ivCardImage, "ivCardImage");
				String path = gallery.getMedia().getPath();
				// A missing path becomes an empty string, so appendSizeToUrl always gets a
				// non-null URL.
				if (path == null) {
					path = "";
				}
				String imageUrl = path;
				String requestedImageUrl = AppExtensionsKt.appendSizeToUrl(((Number) this.requestedSize$delegate.getValue()).intValue(), imageUrl);
				int size = ((Number) this.requestedSize$delegate.getValue()).intValue();
				// The image is requested at size by size pixels as a hardware bitmap, and the
				// placeholder shows both while loading and when the load fails.
				Coil.imageLoader(ivCardImage.getContext()).enqueue(new ImageRequest.Builder(ivCardImage.getContext()).data(requestedImageUrl)
						.target(ivCardImage).size(size, size).bitmapConfig(Bitmap.Config.HARDWARE)
						.placeholder(R.drawable.placeholder_stream).error(R.drawable.placeholder_stream).build());
				boolean current = gallery.getCurrent();
				View ivOverlay = this.binding.ivOverlay;
				// The overlay is hidden on the current item and shown on the others
				if (current) {
					Intrinsics.checkNotNullExpressionValue(ivOverlay, "ivOverlay");
					ViewUtils2.hide(ivOverlay);
					break;
				}
				Intrinsics.checkNotNullExpressionValue(ivOverlay, "ivOverlay");
				ViewUtils2.show(ivOverlay);
				break;
			}
			default:
				// Other media show the placeholder, which also replaces a recycled holder's picture and its pending load.
				Coil.imageLoader(this.binding.ivCardImage.getContext()).enqueue(new ImageRequest.Builder(this.binding.ivCardImage.getContext())
						.data(R.drawable.placeholder_stream).target(this.binding.ivCardImage).build());
				break;
		}
	}

	@Override
	public android.view.View getBackgroundView() {
		return this.binding.cardContainer;
    }

	@Override
	public ViewBinding getBinding() {
		return this.binding;
    }
}
