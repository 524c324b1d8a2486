/*
 * Binds a user's material card: date, title, a preview image, and a status area whose contents
 * depend on whether the material is still local. For local materials the preview comes from the
 * URL or the local path, and the status area shows upload progress with a cancel, done or reload
 * button chosen by the upload status. For remote ones the preview comes from the URL or its cover,
 * and the area shows a moderation icon, a reward price and a short status text. The size and three
 * colors are lazy values built once per holder. Each bind sets every status view's visibility
 * again, since a holder can be reused for either kind.
 */
package ru.privatix.lifenews.views.adapters.content.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import coil.Coil;
import coil.request.ImageRequest;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.CardMaterialProfileBinding;
import ru.privatix.lifenews.domain.api.ClickListenersKt;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.models.MaterialSavedModel;
import ru.privatix.lifenews.repositories.FileUploadRepository;
import ru.privatix.lifenews.utils.extensions.AppExtensions;
import ru.privatix.lifenews.views.adapters.content.BaseContentItem;

public final class MaterialHolder extends BaseHolder {
	public final CardMaterialProfileBinding binding;
	public final Lazy requestedSize$delegate;
	public final Lazy mainColor$delegate;
	public final Lazy greenColor$delegate;
	public final Lazy redColor$delegate;
	public final AppCompatImageView mediaView;

	/**
	 * Reads the lazy size, computing it on the first call; it serves as both width and height of
	 * every sized image request.
	 */
	public final int getRequestedSize() {
		return ((Number) this.requestedSize$delegate.getValue()).intValue();
    }

	public MaterialHolder(CardMaterialProfileBinding binding) {
		super(binding);
		Intrinsics.checkNotNullParameter(binding, "binding");
		this.binding = binding;
		this.requestedSize$delegate = LazyKt.lazy(new MaterialHolderRequestedSize(this));
		this.mainColor$delegate = LazyKt.lazy(new MaterialHolderMainColor(this));
		this.greenColor$delegate = LazyKt.lazy(new MaterialHolderGreenColor(this));
		this.redColor$delegate = LazyKt.lazy(new MaterialHolderRedColor(this));
		AppCompatImageView ivMaterial = binding.ivMaterial;
		Intrinsics.checkNotNullExpressionValue(ivMaterial, "ivMaterial");
		// Alias for the preview image view that every image request in bindContent targets.
		this.mediaView = ivMaterial;
		// Taps on the whole card go to MaterialHolderItemClick, while the upload button gets its
		// own listener on each bind.
		ClickListenersKt.setClickListener(binding.cardContainer, new MaterialHolderItemClick(this));
	}

	@Override
	public void bindContent(BaseContentItem item) {
		// Only MaterialItem instances may be bound here, because other item types fail the cast.
		final MaterialSavedModel material = ((MaterialItem) item).getMaterial();
		TextView textView = this.binding.tvDate;
		Long createdAt = material.getCreatedAt();
		// A null creation time sets null text, leaving the date empty.
		textView.setText(createdAt != null ? AppExtensions.formatRelativeTime(createdAt.longValue()) : null);
		this.binding.tvTitle.setText(material.getTitle());
		if (material.isLocal()) {
			String materialUrl = material.getUrl();
			// The URL takes precedence over the local path, and when both are null no preview
			// request is made at all.
			String source = materialUrl == null ? material.getLocalPath() : materialUrl;
			if (source != null) {
				String type = material.getMediaType();
				// Media type is compared exactly, so a value such as "Video" or null falls to the
				// placeholder branch.
				if (Intrinsics.areEqual(type, "video")) {
					// The prefix test ignores case and also matches https. A remote video shows
					// its cover when that is non-blank, and the placeholder otherwise.
					if (StringsKt.startsWith(source, "http", true)) {
						String cover = material.getCover();
						if (cover != null && !StringsKt.isBlank(cover)) {
							Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
									.data(cover).target(this.mediaView).size(getRequestedSize(), getRequestedSize()).bitmapConfig(Bitmap.Config.HARDWARE)
									.placeholder(R.drawable.placeholder_feed).error(R.drawable.placeholder_feed).build());
                        } else {
							Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
									.data(R.drawable.placeholder_feed).target(this.mediaView).bitmapConfig(Bitmap.Config.HARDWARE).build());
                        }
                    } else {
						// A local video path is handed to the shared FileUploadRepository instance
						// together with the target view and the requested size.
						FileUploadRepository.instance.getVideoCoverLocal(source, this.mediaView, getRequestedSize(), 0);
                    }
                } else if (Intrinsics.areEqual(type, "photo")) {
					if (StringsKt.startsWith(source, "http", true)) {
						Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
								.data(source).target(this.mediaView).size(getRequestedSize(), getRequestedSize()).bitmapConfig(Bitmap.Config.HARDWARE)
								.placeholder(R.drawable.placeholder_feed).error(R.drawable.placeholder_feed).build());
                    } else {
						// Any non-http photo source is treated as a file path on the device.
						File file = new File(source);
						Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
								.data(file).target(this.mediaView).size(getRequestedSize(), getRequestedSize()).bitmapConfig(Bitmap.Config.HARDWARE)
								.placeholder(R.drawable.placeholder_feed).error(R.drawable.placeholder_feed).build());
                    }
                } else {
					// Types other than video and photo only get the placeholder.
					Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
							.data(R.drawable.placeholder_feed).target(this.mediaView).bitmapConfig(Bitmap.Config.HARDWARE).build());
                }
            }
        } else {
			String remoteUrl = material.getUrl();
			// A null or blank URL gets the placeholder.
			if (remoteUrl != null && !(StringsKt.isBlank(remoteUrl))) {
				// Video and stream URLs cannot be shown as images, so their cover is used
				if (AppExtensions.isVideoUrl(remoteUrl) || StringsKt.startsWith(remoteUrl, "rtmp", true)) {
					String cover2 = material.getCover();
					if (cover2 != null && !(StringsKt.isBlank(cover2))) {
						Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
								.data(cover2).target(this.mediaView).size(getRequestedSize(), getRequestedSize()).bitmapConfig(Bitmap.Config.HARDWARE)
								.placeholder(R.drawable.placeholder_feed).error(R.drawable.placeholder_feed).build());
                    } else {
						Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
								.data(R.drawable.placeholder_feed).target(this.mediaView).bitmapConfig(Bitmap.Config.HARDWARE).build());
                    }
                } else {
					// Any other URL is taken to be an image and loaded directly at the requested
					// size.
					String url3 = remoteUrl;
					Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
							.data(url3).target(this.mediaView).size(getRequestedSize(), getRequestedSize()).bitmapConfig(Bitmap.Config.HARDWARE)
							.placeholder(R.drawable.placeholder_feed).error(R.drawable.placeholder_feed).build());
                }
            } else {
				Coil.imageLoader(this.mediaView.getContext()).enqueue(new ImageRequest.Builder(this.mediaView.getContext())
						.data(R.drawable.placeholder_feed).target(this.mediaView).bitmapConfig(Bitmap.Config.HARDWARE).build());
            }
        }
		final boolean isLocal = material.isLocal();
		AppCompatTextView textView2 = this.binding.tvUploadStatus;
		View progressBack = this.binding.progressBack;
		ImageView btnReload = this.binding.ivBtnReload;
		final CircularProgressView loader = this.binding.progressUpload;
		ImageView icon = this.binding.ivDrawableStatus;
		TextView ivReward = this.binding.tvRewardText;
		// Local materials show the upload controls, and the label, color, progress and button
		// action are picked from the upload status.
		if (isLocal) {
			String uploadStatus = material.getUploadStatus();
			// A local material must carry a non-null upload status, since switching on a null
			// String throws.
			switch (uploadStatus) {
				// QUEUED and IN_PROGRESS render the same way: every X in the progress string is
				// replaced by the progress value, the text is green, the circle shows that
				// progress and the button becomes a cancel action for this material.
				case "QUEUED":
					if (textView2 != null) {
						String statusFormat3 = textView2.getContext().getString(R.string.uploaded_progress);
						Intrinsics.checkNotNullExpressionValue(statusFormat3, "getString(...)");
						textView2.setText(statusFormat3.replace("X", String.valueOf(material.getUploadProgress())));
						textView2.setTextColor(((Number) this.greenColor$delegate.getValue()).intValue());
					}
					loader.setProgress(material.getUploadProgress());
					btnReload.setImageResource(R.drawable.close_vector);
					ClickListenersKt.setClickListener(btnReload, new MaterialHolderCancelClick(this, material));
					break;
				case "IN_PROGRESS":
					if (textView2 != null) {
						String statusFormat2 = textView2.getContext().getString(R.string.uploaded_progress);
						Intrinsics.checkNotNullExpressionValue(statusFormat2, "getString(...)");
						textView2.setText(statusFormat2.replace("X", String.valueOf(material.getUploadProgress())));
						textView2.setTextColor(((Number) this.greenColor$delegate.getValue()).intValue());
					}
					loader.setProgress(material.getUploadProgress());
					btnReload.setImageResource(R.drawable.close_vector);
					ClickListenersKt.setClickListener(btnReload, new MaterialHolderCancelClick(this, material));
					break;
				// A finished upload shows the completion text, resets the circle to 0 and turns
				// the button into a done action.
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
					ClickListenersKt.setClickListener(btnReload, new MaterialHolderDoneClick(this, material));
					break;
				// A failed upload shows the failure text in red, resets the circle and turns the
				// button into a reload action for this material.
				case "ERROR":
					if (textView2 != null) {
						String extracted2 = textView2.getContext().getString(R.string.upload_fail);
						Intrinsics.checkNotNullExpressionValue(extracted2, "getString(...)");
						textView2.setText(extracted2);
						textView2.setTextColor(((Number) this.redColor$delegate.getValue()).intValue());
					}
					loader.setProgress(0.0f);
					btnReload.setImageResource(R.drawable.ic_reload_list);
					ClickListenersKt.setClickListener(btnReload, new MaterialHolderReloadClick(this, material));
					break;
				// Unknown statuses keep the button's icon but replace any listener left from an
				// earlier bind with an empty one.
				default:
					ClickListenersKt.setClickListener(btnReload, MaterialHolderEmptyClick.INSTANCE);
					break;
			}
			// These visibilities are applied after the switch for every upload status. The
			// moderation icon and reward text are hidden because a reused holder may have shown
			// them for a remote material.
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
			// Remote materials never show the upload controls.
			Intrinsics.checkNotNullExpressionValue(progressBack, "progressBack");
			ViewUtils2.hide(progressBack);
			Intrinsics.checkNotNullExpressionValue(btnReload, "ivBtnReload");
			ViewUtils2.hide(btnReload);
			Intrinsics.checkNotNullExpressionValue(loader, "progressUpload");
			ViewUtils2.hide(loader);
			String status = material.getStatus();
			// A null status is mapped to an empty string, so the switch cannot throw and falls to
			// the default, which hides the icon.
			switch (status != null ? status : "") {
				case "accepted":
				case "rejected":
				case "delayed":
				case "created":
					// Only rejected gets the reject icon, while the other three statuses share the
					// moderation icon.
					icon.setImageResource(Intrinsics.areEqual(material.getStatus(), "rejected") ? R.drawable.ic_reject : R.drawable.ic_on_moderation);
					ViewUtils2.show(icon);
					break;
				default:
					Intrinsics.checkNotNull(icon);
					ViewUtils2.hide(icon);
					break;
			}
			// The reward text is shown only for accepted_editor, carrying the price as it is.
			if (Intrinsics.areEqual(material.getStatus(), "accepted_editor")) {
				Intrinsics.checkNotNullExpressionValue(ivReward, "tvRewardText");
				ViewUtils2.show(ivReward);
				ivReward.setText(material.getPrice());
            } else {
				Intrinsics.checkNotNullExpressionValue(ivReward, "tvRewardText");
				ViewUtils2.hide(ivReward);
            }
			String str = material.getStatus();
			if (str != null) {
				// accepted and created share the same short status in the main color, and
				// accepted_editor puts the price in place of every X and uses green. Each of these
				// returns early, so the hide below runs only for a null or any other status.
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
						textView2.setText(statusFormat.replace("X", String.valueOf(material.getPrice())));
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
