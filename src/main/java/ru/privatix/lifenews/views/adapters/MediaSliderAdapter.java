/*
 * Binds a list of local media file paths to slider cards. Each holder is built from
 * fragment_media_slider by locating the play icon and the preview image. On bind, a video path
 * gets its cover image and a clickable play icon. Any other path is loaded straight from the file
 * as a rounded image.
 */
package ru.privatix.lifenews.views.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import coil.Coil;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;
import java.io.File;
import java.util.ArrayList;
import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.BindingViewHolder;
import ru.privatix.lifenews.domain.api.FragmentMediaSliderBinding;
import ru.privatix.lifenews.domain.api.ClickListenersKt;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.repositories.FileUploadRepository;
import ru.privatix.lifenews.utils.extensions.AppExtensionsKt;
import ru.privatix.lifenews.views.custom.DynamicHeightImageView;

public final class MediaSliderAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    @Override
    public final BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_media_slider, parent, false);
        // missingId always holds the ID being looked up, so the exception names the first absent
        // view. For example, if ivPlay is found but ivPreview is not, the message names ivPreview.
        int missingId = R.id.ivPlay;
        ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPlay);
        if (ivPlay != null) {
            missingId = R.id.ivPreview;
            DynamicHeightImageView ivPreview = (DynamicHeightImageView) ViewBindings.findChildViewById(view, R.id.ivPreview);
            if (ivPreview != null) {
                FragmentMediaSliderBinding binding = new FragmentMediaSliderBinding((FrameLayout) view, ivPlay, ivPreview);
                return new BindingViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Each entry is a file path. It must be assigned before the adapter is used, because
     * getItemCount and onBindViewHolder read it directly.
     */
    public ArrayList<String> items;

    @Override
    public final void onBindViewHolder(BindingViewHolder holder, final int position) {
        final View root = holder.itemView;
        String item = items.get(position);
        FragmentMediaSliderBinding binding = holder.binding;
        // The play icon is shown and given a click handler only on this branch.
        if (AppExtensionsKt.isVideo(item)) {
            ViewUtils2.show(binding.ivPlay);
            // The cover is requested at half the screen width, so a 1080 px wide screen gives 540.
            int width = AppExtensionsKt.getScreenWidth(root.getContext()) / 2;
            FileUploadRepository.instance.getVideoCoverLocal(item, binding.ivPreview, width, 8);
            ClickListenersKt.setClickListener(binding.ivPlay, new MediaSliderImageClick(root, item));
        } else {
            // Holders are recycled, so a play icon shown for an earlier video item has to be
            // hidden here.
            ViewUtils2.hide(binding.ivPlay);

            DynamicHeightImageView preview = binding.ivPreview;
            File file = new File(item);
            // 8 dp is converted to pixels for the corner radius of the loaded image.
            float radius = AppExtensionsKt.dpToPx(8, root.getContext());
            ImageRequest request = new ImageRequest.Builder(preview.getContext()).data(file).target(preview)
                    .transformations(new RoundedCornersTransformation(radius)).bitmapConfig(Bitmap.Config.HARDWARE).build();
            Coil.imageLoader(preview.getContext()).enqueue(request);
        }

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

}
