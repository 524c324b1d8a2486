/*
 * Shows the user's media as gallery_card cells, one per UserMedia in the public items list, with
 * stable ids. onCreateViewHolder inflates the card, requires its five child views and wraps them
 * in a GalleryHolder. onBindViewHolder reads the item's media type and either loads a photo file
 * through Coil or a video cover through FileUploadRepository, then applies the selection overlay,
 * the counter and the video footer. Two click listeners are attached on each bind, one on the
 * whole cell and one on the overlay view.
 */
package ru.privatix.lifenews.views.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.CardBinding;
import ru.privatix.lifenews.domain.api.UserMedia;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.models.MediaType;
import ru.privatix.lifenews.repositories.FileUploadRepository;
import ru.privatix.lifenews.views.custom.AspectRationFrameLayout;

public final class GalleryAdapter extends RecyclerView.Adapter {
    public final ArrayList<UserMedia> items = new ArrayList<>();
    /**
     * Default handler until a caller assigns its own; it takes the item, the clicked view and an
     * Integer.
     */
    public Function3<? super UserMedia, ? super View, ? super Integer, Unit> onItemClickListener = GalleryAdapterItemClick.INSTANCE;

    public GalleryAdapter() {
        // RecyclerView rejects this call once an observer is registered, so it has to run before
        // the adapter is attached, as it does here in the constructor.
        this.setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so an item keeps the same id only while it stays at the
        // same index; inserting at the front gives every later item a new id.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        return R.layout.gallery_card;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryHolder holder = (GalleryHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        UserMedia item = (UserMedia) this.items.get(position);
        MediaType mediaType;
        // A null entry in items is tolerated at this point and yields type -1.
        if (item != null) {
            mediaType = item.getMediaType();
        } else {
            mediaType = null;
        }

        int type;
        if (mediaType == null) {
            type = -1;
        } else {
            // Maps the media type to a code: 1 for PHOTO, 2 for VIDEO, 0 for any other type. Only
            // 1 and 2 have branches below, so codes 0 and -1 leave image, overlay, counter and
            // footer as the previous bind left them and only attach the click listeners.
            type = mediaType == MediaType.PHOTO ? 1 : mediaType == MediaType.VIDEO ? 2 : 0;
        }

        Lazy requestedSize = holder.requestedSize;
        FrameLayout videoFooter = holder.videoFooter;
        AppCompatImageView image = holder.image;
        View overlay = holder.overlay;
        TextView counter = holder.counter;
        if (type != 1) {
            if (type == 2) {
                // Video: load the cover frame and show the duration footer
                String path = item.getPath();
                if (path != null) {
                    // The cover frame is fetched at the holder's cached request size; a null path
                    // skips the load and keeps whatever image the view already held.
                    FileUploadRepository.instance.getVideoCoverLocal(path, image, ((Number) requestedSize.getValue()).intValue(), 0);
                }

                // A selected item shows the overlay and, when its selection count is above zero,
                // that count, e.g. a count of 3 shows the text 3. An unselected item hides both,
                // so a recycled cell loses its earlier mark.
                if (item.isSelected()) {
                    if (overlay != null) {
                        ViewUtils2.show(overlay);
                    }
                    if (item.getSelectedCount() > 0) {
                        ViewUtils2.show(counter);
                        counter.setText(String.valueOf(item.getSelectedCount()));
                    } else {
                        ViewUtils2.hide(counter);
                    }
                } else {
                    ViewUtils2.hide(counter);
                    if (overlay != null) {
                        ViewUtils2.hide(overlay);
                    }
                }

                TextView tvDuration = holder.duration;
                if (tvDuration != null) {
                    long duration = item.getDuration();
                    Locale locale = Locale.getDefault();
                    // The duration is formatted as a millisecond instant in UTC so the local zone
                    // offset cannot shift the minutes; e.g. 125000 becomes 02:05.
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss", locale);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    tvDuration.setText(format.format(Long.valueOf(duration)));
                }

                // Only videos show the footer and the photo branch hides it, because one cell can
                // be reused for both types.
                ViewUtils2.show(videoFooter);
            }
        } else {
            // Image: load the file itself
            if (item.getPath() != null) {
                // Photos load from the local file path, decoded by Coil at the square request size
                // as a hardware bitmap.
                String path = item.getPath();
                File file = new File(path);
                ImageLoader loader = Coil.imageLoader(image.getContext());
                int size = ((Number) requestedSize.getValue()).intValue();
                ImageRequest request = new ImageRequest.Builder(image.getContext()).data(file).target(image).size(size, size)
                        .bitmapConfig(Bitmap.Config.HARDWARE).build();
                loader.enqueue(request);
            }

            if (item.isSelected()) {
                if (overlay != null) {
                    ViewUtils2.show(overlay);
                }
                if (item.getSelectedCount() > 0) {
                    ViewUtils2.show(counter);
                    counter.setText(String.valueOf(item.getSelectedCount()));
                } else {
                    ViewUtils2.hide(counter);
                }
            } else {
                ViewUtils2.hide(counter);
                if (overlay != null) {
                    ViewUtils2.hide(overlay);
                }
            }

            ViewUtils2.hide(videoFooter);
        }

        // Set again on every bind: the first listener on the whole cell, the second on the overlay
        // view held in titleOrOverlay.
        ViewUtils2.setOnClick(holder.itemView, new GalleryAdapterBindListener1(holder, this));
        ViewUtils2.setOnClick(holder.binding.titleOrOverlay, new GalleryAdapterBindListener2(holder, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_card, parent, false);

        // Same chained lookup as in the chat adapter: id names the view being searched, so the
        // exception below reports the first missing one, e.g. R.id.ivOverlay when only the overlay
        // is absent.
        int id = R.id.frVideoFooter;
        FrameLayout frVideoFooter = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frVideoFooter != null) {
            id = R.id.ivCardImage;
            AppCompatImageView ivCardImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivCardImage != null) {
                id = R.id.ivOverlay;
                View ivOverlay = ViewBindings.findChildViewById(view, id);
                if (ivOverlay != null) {
                    id = R.id.tvCounter;
                    TextView tvCounter = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvCounter != null) {
                        id = R.id.tvDuration;
                        AppCompatTextView tvDuration = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (tvDuration != null) {
                            // The root is cast to AspectRationFrameLayout, so gallery_card must
                            // have that view as its root; GalleryHolder reads each view back out
                            // of the binding fields with matching casts.
                            CardBinding binding = new CardBinding((AspectRationFrameLayout) view, tvCounter, tvDuration, frVideoFooter, ivCardImage, ivOverlay);
                            return new GalleryHolder(binding);
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
