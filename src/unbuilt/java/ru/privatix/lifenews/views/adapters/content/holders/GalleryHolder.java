package ru.privatix.lifenews.views.adapters.content.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import coil.target.ImageViewTarget;

import kotlin.collections.EmptyList;

import okhttp3.Headers;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.FixedSizeResolver;
import ru.privatix.lifenews.domain.api.GalleryItemBinding;
import ru.privatix.lifenews.domain.api.ImageDefaults;
import ru.privatix.lifenews.domain.api.ImageLoader;
import ru.privatix.lifenews.domain.api.ImageLoaderProvider;
import ru.privatix.lifenews.domain.api.ImageRequest;
import ru.privatix.lifenews.domain.api.ImageScale;
import ru.privatix.lifenews.domain.api.ImageSize;
import ru.privatix.lifenews.domain.api.Intrinsics;
import ru.privatix.lifenews.domain.api.Lazy;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.models.MediaType;
import ru.privatix.lifenews.utils.extensions.AppExtensions;
import ru.privatix.lifenews.views.adapters.content.BaseContentItem;

/**
 * Binds a GalleryItem card. Only PHOTO media loads an image and sets the overlay. Other media
 * types change nothing in the views.
 */
public final class GalleryHolder extends BaseHolder {
	public final GalleryItemBinding binding;
	public final Lazy requestedSize$delegate;

	public GalleryHolder(GalleryItemBinding binding) {
		super(binding);
		Intrinsics.checkNotNullParameter(binding, "binding");
		this.binding = binding;
		this.requestedSize$delegate = kotlin.a.c(new GalleryHolder$requestedSize$2(this));
		ViewUtils2.setClickListener(binding.cardContainer, new GalleryHolder$1(this));
	}

	@Override
	public void bindContent(BaseContentItem item) {
		// Only GalleryItem is accepted here. Any other item type throws ClassCastException.
		GalleryItem gallery = (GalleryItem) item;
		MediaType mediaType = gallery.getMedia().getMediaType();
		switch (mediaType) {
			case PHOTO: {
				AppCompatImageView ivCardImage = this.binding.ivCardImage;
				Intrinsics.checkNotNullExpressionValue(ivCardImage, "ivCardImage");
				String path = gallery.getMedia().getPath();
				// A null path is still requested, as an empty URL, instead of skipping the load.
				if (path == null) {
					path = "";
				}
				String imageUrl = path;
				// The URL asks the server for the same edge length that is later used to decode,
				// so both sides agree on one size.
				String requestedImageUrl = AppExtensions.appendSizeToUrl(((Number) this.requestedSize$delegate.getValue()).intValue(), imageUrl);
				Context context = ivCardImage.getContext();
				Intrinsics.checkExpressionValueIsNotNull(context, "context");
				ImageLoader imageLoader = ImageLoaderProvider.get(context);
				Context context2 = ivCardImage.getContext();
				Intrinsics.checkExpressionValueIsNotNull(context2, "context");
				EmptyList list = EmptyList.INSTANCE;
				// Hardware bitmaps cannot be changed or read back in software, so pixel-level
				// transformations will not work on this request.
				Bitmap.Config config = Bitmap.Config.HARDWARE;
				ImageViewTarget target = new ImageViewTarget(ivCardImage);
				int size = ((Number) this.requestedSize$delegate.getValue()).intValue();
				// The image is decoded to a square of requestedSize by requestedSize.
				ImageSize imageSize = new ImageSize(size, size);
				FixedSizeResolver sizeResolver = new FixedSizeResolver(imageSize);
				ColorDrawable drawable = ImageDefaults.defaultDrawable;
				Headers headers = ImageDefaults.headers;
				Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
				ImageScale scale = ImageScale.DEFAULT;
				ImageRequest imageRequest = new ImageRequest(context2, requestedImageUrl, list, list, config, sizeResolver, headers, scale, target, null, 0, null,
						R.drawable.placeholder_stream, drawable);
				((coil.b) imageLoader).a(imageRequest);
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
