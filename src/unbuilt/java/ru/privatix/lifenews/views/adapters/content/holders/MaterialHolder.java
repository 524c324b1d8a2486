package ru.privatix.lifenews.views.adapters.content.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import coil.target.ImageViewTarget;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import kotlin.collections.EmptyList;

import okhttp3.Headers;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.CardMaterialProfileBinding;
import ru.privatix.lifenews.domain.api.FixedSizeResolver;
import ru.privatix.lifenews.domain.api.ImageDefaults;
import ru.privatix.lifenews.domain.api.ImageLoader;
import ru.privatix.lifenews.domain.api.ImageLoaderProvider;
import ru.privatix.lifenews.domain.api.ImageRequest;
import ru.privatix.lifenews.domain.api.ImageScale;
import ru.privatix.lifenews.domain.api.ImageSize;
import ru.privatix.lifenews.domain.api.Intrinsics;
import ru.privatix.lifenews.domain.api.Lazy;
import ru.privatix.lifenews.domain.api.StringUtils;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.models.MaterialSavedModel;
import ru.privatix.lifenews.repositories.FileUploadRepository;
import ru.privatix.lifenews.utils.extensions.AppExtensions;
import ru.privatix.lifenews.views.adapters.content.BaseContentItem;

/**
 * Binds a MaterialItem card. It sets the date, title and thumbnail, then either the upload state
 * (local materials) or the moderation state (others).
 */
public final class MaterialHolder extends BaseHolder {
	public final CardMaterialProfileBinding binding;
	public final Lazy requestedSize$delegate;
	public final Lazy mainColor$delegate;
	public final Lazy greenColor$delegate;
	public final Lazy redColor$delegate;
	public final AppCompatImageView mediaView;

	/**
	 * The same value is used for width and height of every sized image request below.
	 */
	public final int getRequestedSize() {
		return ((Number) this.requestedSize$delegate.getValue()).intValue();
    }

	public MaterialHolder(CardMaterialProfileBinding binding) {
		super(binding);
		Intrinsics.checkNotNullParameter(binding, "binding");
		this.binding = binding;
		this.requestedSize$delegate = kotlin.a.c(new MaterialHolder$requestedSize$2(this));
		this.mainColor$delegate = kotlin.a.c(new MaterialHolder$mainColor$2(this));
		this.greenColor$delegate = kotlin.a.c(new MaterialHolder$greenColor$2(this));
		this.redColor$delegate = kotlin.a.c(new MaterialHolder$redColor$2(this));
		AppCompatImageView ivMaterial = binding.ivMaterial;
		Intrinsics.checkNotNullExpressionValue(ivMaterial, "ivMaterial");
		this.mediaView = ivMaterial;
		ViewUtils2.setClickListener(binding.cardContainer, new MaterialHolder$1(this));
	}

	@Override
	public void bindContent(BaseContentItem item) {
		// Only MaterialItem is accepted here. Any other item type throws ClassCastException.
		final MaterialSavedModel material = ((MaterialItem) item).getMaterial();
		TextView textView = this.binding.tvDate;
		Long createdAt = material.getCreatedAt();
		// A missing creation time sets the date text to null instead of leaving the previous text.
		textView.setText(createdAt != null ? AppExtensions.formatRelativeTime(createdAt.longValue()) : null);
		this.binding.tvTitle.setText(material.getTitle());
		if (material.isLocal()) {
			String materialUrl = material.getUrl();
			// The URL takes priority over the local path. If both are null, no image request is
			// made and the image view is left as it was.
			String source = materialUrl == null ? material.getLocalPath() : materialUrl;
			if (source != null) {
				String type = material.getMediaType();
				// The media type is compared exactly and case-sensitively. Any value other than
				// "video" or "photo" gets only the placeholder.
				if (Intrinsics.areEqual(type, "video")) {
					// The prefix check ignores case and also matches https. A remote video shows
					// its cover, or the placeholder when there is no cover.
					if (StringUtils.startsWith(source, "http", true)) {
						String cover = material.getCover();
						if (cover != null && !StringUtils.isBlank(cover)) {
							String url = cover;
							Context context = this.mediaView.getContext();
							Intrinsics.checkExpressionValueIsNotNull(context, "context");
							ImageLoader imageLoader = ImageLoaderProvider.get(context);
							Context context2 = this.mediaView.getContext();
							Intrinsics.checkExpressionValueIsNotNull(context2, "context");
							EmptyList list = EmptyList.INSTANCE;
							Bitmap.Config config = Bitmap.Config.HARDWARE;
							ImageViewTarget target = new ImageViewTarget(this.mediaView);
							int size = getRequestedSize();
							ImageSize imageSize = new ImageSize(size, size);
							FixedSizeResolver sizeResolver = new FixedSizeResolver(imageSize);
							ColorDrawable drawable = ImageDefaults.defaultDrawable;
							Headers headers = ImageDefaults.headers;
							Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
							ImageScale scale = ImageScale.DEFAULT;
							ImageRequest imageRequest = new ImageRequest(context2, url, list, list, config, sizeResolver, headers, scale, target, null, 0,
									null, R.drawable.placeholder_feed, drawable);
							((coil.b) imageLoader).a(imageRequest);
                        } else {
							// This request loads the placeholder drawable itself, with no size
							// resolver and no fallback drawable.
							Context context3 = this.mediaView.getContext();
							Intrinsics.checkExpressionValueIsNotNull(context3, "context");
							ImageLoader imageLoader2 = ImageLoaderProvider.get(context3);
							Integer placeholder = R.drawable.placeholder_feed;
							Context context4 = this.mediaView.getContext();
							Intrinsics.checkExpressionValueIsNotNull(context4, "context");
							EmptyList list = EmptyList.INSTANCE;
							Bitmap.Config config = Bitmap.Config.HARDWARE;
							ImageViewTarget target = new ImageViewTarget(this.mediaView);
							Headers headers = ImageDefaults.headers;
							Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
							ImageScale scale = ImageScale.DEFAULT;
							ImageRequest placeholderRequest = new ImageRequest(context4, placeholder, list, list, config, null, headers, scale, target, null, 0,
									null, 0, null);
							((coil.b) imageLoader2).a(placeholderRequest);
                        }
                    } else {
						// A non-http video source is treated as a path on the device. Its cover
						// comes from FileUploadRepository, not from the image loader.
						FileUploadRepository.instance.loadVideoCover(source, this.mediaView, getRequestedSize(), 0);
                    }
                } else if (Intrinsics.areEqual(type, "photo")) {
					if (StringUtils.startsWith(source, "http", true)) {
						Context context5 = this.mediaView.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context5, "context");
						ImageLoader imageLoader3 = ImageLoaderProvider.get(context5);
						Context context6 = this.mediaView.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context6, "context");
						EmptyList list = EmptyList.INSTANCE;
						Bitmap.Config config = Bitmap.Config.HARDWARE;
						ImageViewTarget target = new ImageViewTarget(this.mediaView);
						int size = getRequestedSize();
						ImageSize imageSize = new ImageSize(size, size);
						FixedSizeResolver sizeResolver = new FixedSizeResolver(imageSize);
						ColorDrawable drawable = ImageDefaults.defaultDrawable;
						Headers headers = ImageDefaults.headers;
						Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
						ImageScale scale = ImageScale.DEFAULT;
						ImageRequest imageRequest2 = new ImageRequest(context6, source, list, list, config, sizeResolver, headers, scale, target, null, 0, null,
								R.drawable.placeholder_feed, drawable);
						((coil.b) imageLoader3).a(imageRequest2);
                    } else {
						// A non-http photo source is read as a local file at the requested square
						// size.
						File file = new File(source);
						Context context7 = this.mediaView.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context7, "context");
						ImageLoader imageLoader4 = ImageLoaderProvider.get(context7);
						Context context8 = this.mediaView.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context8, "context");
						EmptyList list = EmptyList.INSTANCE;
						Bitmap.Config config = Bitmap.Config.HARDWARE;
						ImageViewTarget target = new ImageViewTarget(this.mediaView);
						int size = getRequestedSize();
						ImageSize imageSize = new ImageSize(size, size);
						FixedSizeResolver sizeResolver = new FixedSizeResolver(imageSize);
						ColorDrawable drawable = ImageDefaults.defaultDrawable;
						Headers headers = ImageDefaults.headers;
						Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
						ImageScale scale = ImageScale.DEFAULT;
						ImageRequest imageRequest3 = new ImageRequest(context8, file, list, list, config, sizeResolver, headers, scale, target, null, 0, null,
								R.drawable.placeholder_feed, drawable);
						((coil.b) imageLoader4).a(imageRequest3);
                    }
                } else {
					Context context9 = this.mediaView.getContext();
					Intrinsics.checkExpressionValueIsNotNull(context9, "context");
					ImageLoader imageLoader5 = ImageLoaderProvider.get(context9);
					Integer placeholder = R.drawable.placeholder_feed;
					Context context10 = this.mediaView.getContext();
					Intrinsics.checkExpressionValueIsNotNull(context10, "context");
					EmptyList list = EmptyList.INSTANCE;
					Bitmap.Config config = Bitmap.Config.HARDWARE;
					ImageViewTarget target = new ImageViewTarget(this.mediaView);
					Headers headers = ImageDefaults.headers;
					Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
					ImageScale scale = ImageScale.DEFAULT;
					ImageRequest placeholderRequest2 = new ImageRequest(context10, placeholder, list, list, config, null, headers, scale, target, null, 0, null, 0,
							null);
					((coil.b) imageLoader5).a(placeholderRequest2);
                }
            }
        } else {
			// For materials that are not local, only the URL counts. The local path is ignored.
			String remoteUrl = material.getUrl();
			if (remoteUrl != null && !(StringUtils.isBlank(remoteUrl))) {
				// Video and stream URLs cannot be shown as images, so their cover is used
				if (AppExtensions.isVideoUrl(remoteUrl) || StringUtils.startsWith(remoteUrl, "rtmp", true)) {
					String cover2 = material.getCover();
					if (cover2 != null && !(StringUtils.isBlank(cover2))) {
						String url2 = cover2;
						Context context11 = this.mediaView.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context11, "context");
						ImageLoader imageLoader6 = ImageLoaderProvider.get(context11);
						Context context12 = this.mediaView.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context12, "context");
						EmptyList list = EmptyList.INSTANCE;
						Bitmap.Config config = Bitmap.Config.HARDWARE;
						ImageViewTarget target = new ImageViewTarget(this.mediaView);
						int size = getRequestedSize();
						ImageSize imageSize = new ImageSize(size, size);
						FixedSizeResolver sizeResolver = new FixedSizeResolver(imageSize);
						ColorDrawable drawable = ImageDefaults.defaultDrawable;
						Headers headers = ImageDefaults.headers;
						Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
						ImageScale scale = ImageScale.DEFAULT;
						ImageRequest imageRequest4 = new ImageRequest(context12, url2, list, list, config, sizeResolver, headers, scale, target, null, 0,
								null, R.drawable.placeholder_feed, drawable);
						((coil.b) imageLoader6).a(imageRequest4);
                    } else {
						Context context13 = this.mediaView.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context13, "context");
						ImageLoader imageLoader7 = ImageLoaderProvider.get(context13);
						Integer placeholder = R.drawable.placeholder_feed;
						Context context14 = this.mediaView.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context14, "context");
						EmptyList list = EmptyList.INSTANCE;
						Bitmap.Config config = Bitmap.Config.HARDWARE;
						ImageViewTarget target = new ImageViewTarget(this.mediaView);
						Headers headers = ImageDefaults.headers;
						Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
						ImageScale scale = ImageScale.DEFAULT;
						ImageRequest placeholderRequest3 = new ImageRequest(context14, placeholder, list, list, config, null, headers, scale, target, null, 0, null, 0,
								null);
						((coil.b) imageLoader7).a(placeholderRequest3);
                    }
                } else {
					String url3 = remoteUrl;
					Context context15 = this.mediaView.getContext();
					Intrinsics.checkExpressionValueIsNotNull(context15, "context");
					ImageLoader imageLoader8 = ImageLoaderProvider.get(context15);
					Context context16 = this.mediaView.getContext();
					Intrinsics.checkExpressionValueIsNotNull(context16, "context");
					EmptyList list = EmptyList.INSTANCE;
					Bitmap.Config config = Bitmap.Config.HARDWARE;
					ImageViewTarget target = new ImageViewTarget(this.mediaView);
					int size = getRequestedSize();
					ImageSize imageSize = new ImageSize(size, size);
					FixedSizeResolver sizeResolver = new FixedSizeResolver(imageSize);
					ColorDrawable drawable = ImageDefaults.defaultDrawable;
					Headers headers = ImageDefaults.headers;
					Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
					ImageScale scale = ImageScale.DEFAULT;
					ImageRequest imageRequest5 = new ImageRequest(context16, url3, list, list, config, sizeResolver, headers, scale, target, null, 0, null,
							R.drawable.placeholder_feed, drawable);
					((coil.b) imageLoader8).a(imageRequest5);
                }
            } else {
				// A null or blank URL shows only the placeholder.
				Context context17 = this.mediaView.getContext();
				Intrinsics.checkExpressionValueIsNotNull(context17, "context");
				ImageLoader imageLoader9 = ImageLoaderProvider.get(context17);
				Integer placeholder = R.drawable.placeholder_feed;
				Context context18 = this.mediaView.getContext();
				Intrinsics.checkExpressionValueIsNotNull(context18, "context");
				EmptyList list = EmptyList.INSTANCE;
				Bitmap.Config config = Bitmap.Config.HARDWARE;
				ImageViewTarget target = new ImageViewTarget(this.mediaView);
				Headers headers = ImageDefaults.headers;
				Intrinsics.checkExpressionValueIsNotNull(headers, "headers?.build().orEmpty()");
				ImageScale scale = ImageScale.DEFAULT;
				ImageRequest placeholderRequest4 = new ImageRequest(context18, placeholder, list, list, config, null, headers, scale, target, null, 0, null, 0, null);
				((coil.b) imageLoader9).a(placeholderRequest4);
            }
        }
		// The image requests above are only started here, so the status views below are set while
		// loading is still going on.
		final boolean isLocal = material.isLocal();
		AppCompatTextView textView2 = this.binding.tvUploadStatus;
		View progressBack = this.binding.progressBack;
		ImageView btnReload = this.binding.ivBtnReload;
		final CircularProgressView loader = this.binding.progressUpload;
		ImageView icon = this.binding.ivDrawableStatus;
		TextView ivReward = this.binding.tvRewardText;
		if (isLocal) {
			String uploadStatus = material.getUploadStatus();
			// A Java switch on a String throws NullPointerException for null, so local materials
			// must always carry an upload status.
			switch (uploadStatus) {
				case "QUEUED":
					if (textView2 != null) {
						// Every X in the resource text is replaced by the progress value. A
						// progress of 45 puts 45 where X stood.
						String statusFormat3 = textView2.getContext().getString(R.string.uploaded_progress);
						Intrinsics.checkNotNullExpressionValue(statusFormat3, "getString(...)");
						textView2.setText(StringUtils.replace(statusFormat3, "X", String.valueOf(material.getUploadProgress())));
						textView2.setTextColor(((Number) this.greenColor$delegate.getValue()).intValue());
					}
					loader.setProgress(material.getUploadProgress());
					// While a material is queued or uploading, the button shows a close icon and
					// gets the same listener in both states.
					btnReload.setImageResource(R.drawable.close_vector);
					ViewUtils2.setClickListener(btnReload, new MaterialHolder$updateState$2(this, material));
					break;
				case "IN_PROGRESS":
					if (textView2 != null) {
						String statusFormat2 = textView2.getContext().getString(R.string.uploaded_progress);
						Intrinsics.checkNotNullExpressionValue(statusFormat2, "getString(...)");
						textView2.setText(StringUtils.replace(statusFormat2, "X", String.valueOf(material.getUploadProgress())));
						textView2.setTextColor(((Number) this.greenColor$delegate.getValue()).intValue());
					}
					loader.setProgress(material.getUploadProgress());
					btnReload.setImageResource(R.drawable.close_vector);
					ViewUtils2.setClickListener(btnReload, new MaterialHolder$updateState$2(this, material));
					break;
				case "COMPLETED":
					if (textView2 != null) {
						String extracted = textView2.getContext().getString(R.string.upload_complete);
						Intrinsics.checkNotNullExpressionValue(extracted, "getString(...)");
						textView2.setText(extracted);
						textView2.setTextColor(((Number) this.greenColor$delegate.getValue()).intValue());
					}
					loader.setProgress(0.0f);
					Intrinsics.checkNotNullExpressionValue(loader, "loader");
					ViewUtils2.hide(loader);
					btnReload.setImageResource(R.drawable.done_vector);
					ViewUtils2.setClickListener(btnReload, new MaterialHolder$updateState$4(this, material));
					break;
				case "ERROR":
					if (textView2 != null) {
						String extracted2 = textView2.getContext().getString(R.string.upload_fail);
						Intrinsics.checkNotNullExpressionValue(extracted2, "getString(...)");
						textView2.setText(extracted2);
						textView2.setTextColor(((Number) this.redColor$delegate.getValue()).intValue());
					}
					loader.setProgress(0.0f);
					// After a failed upload, the button switches to a reload icon with its own
					// listener.
					btnReload.setImageResource(R.drawable.ic_reload_list);
					ViewUtils2.setClickListener(btnReload, new MaterialHolder$updateState$6(this, material));
					break;
				default:
					// An unrecognized upload status only replaces the button listener. The text,
					// progress and icon stay as they were.
					ViewUtils2.setClickListener(btnReload, MaterialHolder$updateState$7.INSTANCE);
					break;
			}
			// For every local status, the upload widgets end up visible and the moderation icon
			// and reward text hidden.
			Intrinsics.checkNotNullExpressionValue(progressBack, "progressBack");
			ViewUtils2.show(progressBack);
			Intrinsics.checkNotNullExpressionValue(textView2, "tvUploadStatus");
			ViewUtils2.show(textView2);
			Intrinsics.checkNotNullExpressionValue(btnReload, "ivBtnReload");
			ViewUtils2.show(btnReload);
			Intrinsics.checkNotNullExpressionValue(loader, "progressUpload");
			ViewUtils2.show(loader);
			Intrinsics.checkNotNullExpressionValue(icon, "ivDrawableStatus");
			ViewUtils2.hide(icon);
			Intrinsics.checkNotNullExpressionValue(ivReward, "tvRewardText");
			ViewUtils2.hide(ivReward);
        } else {
			// Materials that are not local never show upload widgets.
			Intrinsics.checkNotNullExpressionValue(progressBack, "progressBack");
			ViewUtils2.hide(progressBack);
			Intrinsics.checkNotNullExpressionValue(btnReload, "ivBtnReload");
			ViewUtils2.hide(btnReload);
			Intrinsics.checkNotNullExpressionValue(loader, "progressUpload");
			ViewUtils2.hide(loader);
			String status = material.getStatus();
			// A null status is mapped to an empty string so the switch does not throw. It falls
			// into the default branch and hides the icon.
			switch (status != null ? status : "") {
				case "accepted":
				case "rejected":
				case "delayed":
				case "created":
					// Of the four listed statuses, only "rejected" gets the reject icon. The other
					// three share the moderation icon.
					icon.setImageResource(Intrinsics.areEqual(material.getStatus(), "rejected") ? R.drawable.ic_reject : R.drawable.ic_on_moderation);
					ViewUtils2.show(icon);
					break;
				default:
					Intrinsics.checkNotNull(icon);
					ViewUtils2.hide(icon);
					break;
			}
			// The reward text appears only for "accepted_editor" and shows the price.
			if (Intrinsics.areEqual(material.getStatus(), "accepted_editor")) {
				Intrinsics.checkNotNullExpressionValue(ivReward, "tvRewardText");
				ViewUtils2.show(ivReward);
				ivReward.setText(material.getPrice());
            } else {
				Intrinsics.checkNotNullExpressionValue(ivReward, "tvRewardText");
				ViewUtils2.hide(ivReward);
            }
			// Each matched status returns early. The hide at the end therefore runs only for a
			// null or unlisted status, so "rejected" and "delayed" end with the status text
			// hidden.
			String str = material.getStatus();
			if (str != null) {
				switch (str) {
					case "accepted": {
						String extracted3 = textView2.getContext().getString(R.string.material_short_status_created);
						Intrinsics.checkNotNullExpressionValue(extracted3, "getString(...)");
						textView2.setText(extracted3);
						textView2.setTextColor(((Number) this.mainColor$delegate.getValue()).intValue());
						Intrinsics.checkNotNullExpressionValue(textView2, "tvUploadStatus");
						ViewUtils2.show(textView2);
						return;
					}
					case "created": {
						String extracted4 = textView2.getContext().getString(R.string.material_short_status_created);
						Intrinsics.checkNotNullExpressionValue(extracted4, "getString(...)");
						textView2.setText(extracted4);
						textView2.setTextColor(((Number) this.mainColor$delegate.getValue()).intValue());
						Intrinsics.checkNotNullExpressionValue(textView2, "tvUploadStatus");
						ViewUtils2.show(textView2);
						return;
					}
					case "accepted_editor": {
						String statusFormat = textView2.getContext().getString(R.string.material_short_status_accepted_editor);
						Intrinsics.checkNotNullExpressionValue(statusFormat, "getString(...)");
						// The price replaces X in the editor-accepted text, shown in the green
						// color.
						textView2.setText(StringUtils.replace(statusFormat, "X", String.valueOf(material.getPrice())));
						textView2.setTextColor(((Number) this.greenColor$delegate.getValue()).intValue());
						ViewUtils2.show(textView2);
						return;
					}
					default:
						break;
				}
			}
			Intrinsics.checkNotNull(textView2);
			ViewUtils2.hide(textView2);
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
