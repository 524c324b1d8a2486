package ru.privatix.lifenews.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import coil.target.ImageViewTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import okhttp3.Headers;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.BindingViewHolder;
import ru.privatix.lifenews.domain.api.BitmapTransform;
import ru.privatix.lifenews.domain.api.FragmentMediaSliderBinding;
import ru.privatix.lifenews.domain.api.ImageDefaults;
import ru.privatix.lifenews.domain.api.ImageLoaders;
import ru.privatix.lifenews.domain.api.RequestParameters;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.domain.api.hd1;
import ru.privatix.lifenews.domain.api.oe2;
import ru.privatix.lifenews.domain.api.ox0;
import ru.privatix.lifenews.repositories.FileUploadRepository;
import ru.privatix.lifenews.utils.extensions.AppExtensions;
import ru.privatix.lifenews.views.custom.DynamicHeightImageView;

/**
 * Shows one slide per string in items: video entries get a play button and a loaded cover, and
 * every other entry is loaded as a local image file.
 */
public final class MediaSliderAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    @Override
    public final BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_media_slider, parent, false);
        // missingId always names the view looked up last, so the exception reports the first
        // required view that the inflated layout lacks.
        int missingId = R.id.ivPlay;
        ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPlay);
        if (ivPlay != null) {
            missingId = R.id.ivPreview;
            DynamicHeightImageView ivPreview = (DynamicHeightImageView) ViewBindings.findChildViewById(view, R.id.ivPreview);
            if (ivPreview != null) {
                FragmentMediaSliderBinding binding = new FragmentMediaSliderBinding((FrameLayout) view, ivPlay, ivPreview, 5);
                return new BindingViewHolder(binding);
            }
        }
        // Only reached when a required child is absent, so a layout mismatch fails at inflation
        // rather than later during binding.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ArrayList<String> items;

    @Override
    public final void onBindViewHolder(BindingViewHolder holder, final int position) {
        final View root = holder.itemView;
        String item = items.get(position);
        FragmentMediaSliderBinding binding = holder.binding;
        if (AppExtensions.isVideo(item)) {
            ViewUtils2.show((ImageView) binding.ivPlay);
            // Covers are requested at half the screen width, for example 540 px on a 1080 px wide
            // screen.
            int width = AppExtensions.getScreenWidth(root.getContext()) / 2;
            FileUploadRepository.instance.loadVideoCover(item, (DynamicHeightImageView) binding.ivPreview, width, 8);
            ViewUtils2.setOnClick((ImageView) binding.ivPlay, new MediaSliderPagerAdapter$onBindViewHolder$1$1$1$2(root, item));
        } else {
            // Holders are recycled, so a holder that last showed a video must hide its play button
            // again.
            ViewUtils2.hide((ImageView) binding.ivPlay);

            DynamicHeightImageView preview = (DynamicHeightImageView) binding.ivPreview;
            // Non-video entries are treated as file system paths, not URLs.
            File file = new File(item);
            ox0 loader = ImageLoaders.get(preview.getContext());
            Context context = preview.getContext();
            EmptyList emptyList = EmptyList.INSTANCE;
            // Hardware bitmaps are immutable and kept in graphics memory, so the loaded preview
            // cannot be drawn into with a software Canvas.
            Bitmap.Config config = Bitmap.Config.HARDWARE;
            ImageViewTarget target = new ImageViewTarget(preview);
            BitmapTransform[] transforms = new BitmapTransform[1];
            // The radius is given in dp and converted to pixels for the device, so corners look
            // the same size on every screen density.
            float radius = AppExtensions.dpToPx(8, root.getContext());
            transforms[0] = new oe2(radius);
            List transformList = kotlin.collections.c.b1(transforms);
            Headers headers = ImageDefaults.EMPTY_HEADERS;
            RequestParameters parameters = RequestParameters.EMPTY;
            hd1 request = new hd1(context, file, emptyList, transformList, config, null, headers, parameters,
                    target, null, 0, null, 0, null);
            ((coil.b) loader).a(request);
        }

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

}
