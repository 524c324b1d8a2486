/*
 * Shows tasks as cards. Each holder is inflated from card_task, and a pre-draw listener tied to
 * the adapter and the card is registered on it. Binding fills the start time, the lowest non-zero
 * reward, the address, the map image, the title and the description, then sets a click handler
 * built from the adapter and the holder. The adapter owns the tasks list. onItemClickListener and
 * cardWidth are public and can be set by other code.
 */
package ru.privatix.lifenews.views.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import coil.Coil;
import coil.request.ImageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.ChatBubbleBinding;
import ru.privatix.lifenews.domain.api.DateFormatter;
import ru.privatix.lifenews.domain.api.PreDrawListener;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.models.MaterialsRequirements;
import ru.privatix.lifenews.models.TaskMaterialsRequirements;
import ru.privatix.lifenews.models.TaskModel;

public final class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {
    /**
     * Final, so other code changes the contents of this list rather than replacing it.
     */
    public final ArrayList<TaskModel> tasks = new ArrayList<>();
    /**
     * Starts as TaskAdapterItemClick.INSTANCE and can be replaced. It takes a task, a view and an
     * Integer.
     */
    public Function3<? super TaskModel, ? super View, ? super Integer, Unit> onItemClickListener = TaskAdapterItemClick.INSTANCE;
    /**
     * Starts null, and nothing in this class assigns it.
     */
    public Integer cardWidth = null;

    @Override
    public final int getItemViewType(int position) {
        // Only one view type exists, and its value is the layout ID.
        return R.layout.card_task;
    }

    @Override
    public final TaskHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_task, parent, false);
        CardView card = (CardView) view;
        // missingId always tracks the view currently being looked up, so the exception names the
        // first required view that is absent.
        int missingId = R.id.ivMap;
        AppCompatImageView ivMap = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivMap);
        if (ivMap != null) {
            missingId = R.id.tvRewardText;
            AppCompatTextView tvRewardText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvRewardText);
            if (tvRewardText != null) {
                missingId = R.id.tvTaskDescription;
                AppCompatTextView tvTaskDescription = (AppCompatTextView) ViewBindings.findChildViewById(view,
                        R.id.tvTaskDescription);
                if (tvTaskDescription != null) {
                    missingId = R.id.tvTaskTile;
                    AppCompatTextView tvTaskTile = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvTaskTile);
                    if (tvTaskTile != null) {
                        missingId = R.id.tvTextLocation;
                        AppCompatTextView tvTextLocation = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                R.id.tvTextLocation);
                        if (tvTextLocation != null) {
                            missingId = R.id.tvTimestamp;
                            AppCompatTextView tvTimestamp = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                    R.id.tvTimestamp);
                            if (tvTimestamp != null) {
                                // The card is passed as both the first and the second argument.
                                ChatBubbleBinding binding = new ChatBubbleBinding(card, card, ivMap, tvRewardText,
                                        tvTaskDescription, tvTaskTile, tvTextLocation, tvTimestamp);
                                // A new listener is registered on each created card and is handed
                                // both the adapter and the card.
                                card.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, card));
                                return new TaskHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onBindViewHolder(TaskHolder holder, int position) {
        TaskModel item = tasks.get(position);
        // startAt is read as milliseconds for java.util.Date and formatted in the default locale.
        // A null value gives null text, which clears any time left over in a recycled holder.
        Number startAt = item.getStartAt();
        String startText;
        if (startAt != null) {
            startText = new DateFormatter(Locale.getDefault()).format(new Date(startAt.longValue()));
        } else {
            startText = null;
        }
        holder.timestampView.setText(startText);

        // The reward line starts with the mem_from string, and the amount is appended below.
        String str = holder.cardView.getContext().getString(R.string.mem_from);
        MaterialsRequirements mr;
        // Each price stays 0 when the requirements, the media entry or its price is missing, and 0
        // is then treated as "no price".
        int photoPrice = 0, v = 0, p = 0;
        TaskMaterialsRequirements ma = item.getMaterialRequirements();
        if (ma != null && (mr = ma.getPhoto()) != null && mr.getPrice() != null)
            photoPrice = mr.getPrice();

        TaskMaterialsRequirements msv = item.getMaterialRequirements();
        if (msv != null && (mr = msv.getVideo()) != null && mr.getPrice() != null)
            v = mr.getPrice();

        TaskMaterialsRequirements mpt = item.getMaterialRequirements();
        if (mpt != null && (mr = mpt.getStream()) != null && mr.getPrice() != null)
            p = mr.getPrice();

        // lowest non-zero reward among photo, video and stream
        ArrayList<Integer> prices = new ArrayList<>();
        if (photoPrice != 0) prices.add(photoPrice);
        if (v != 0) prices.add(v);
        if (p != 0) prices.add(p);
        // With no non-zero price the reward line is hidden. Collections.min throws
        // NoSuchElementException on an empty list.
        if (prices.isEmpty()) {
            ViewUtils2.hide((AppCompatTextView) holder.binding.tvRewardText);
        } else {
            // Example: photo 500, video 0 and stream 300 give the list [500, 300] and a minimum of
            // 300, so the line reads mem_from followed by " 300 руб.".
            int minPrice = Collections.min(prices);

            str += " " + minPrice + " руб.";
            ((AppCompatTextView) holder.binding.tvRewardText)
                    .setText(str);
            // It is shown explicitly because a recycled holder may have been hidden by an earlier
            // bind with no prices.
            ViewUtils2.show((AppCompatTextView) holder.binding.tvRewardText);
        }

        // A null or empty address hides the location line.
        if (item.getAddress() != null && !item.getAddress().isEmpty()) {
            ((AppCompatTextView) holder.binding.tvTextLocation)
                    .setText(item.getAddress());
            ViewUtils2.show((AppCompatTextView) holder.binding.tvTextLocation);

        } else {
            ViewUtils2.hide((AppCompatTextView) holder.binding.tvTextLocation);
        }

        if (item.getMapUrl() != null && !item.getMapUrl().isEmpty()) {
            String mapUrl = item.getMapUrl();
            // The size comes from the holder's lazy value, which is computed on first use and
            // reused afterwards. It is used as both width and height.
            int size = ((Number) holder.requestedSize.getValue()).intValue();
            // The map placeholder is shown while the image loads and again if loading fails.
            ImageRequest request = new ImageRequest.Builder(holder.mapView.getContext()).data(mapUrl).target(holder.mapView)
                    .size(size, size).bitmapConfig(Bitmap.Config.HARDWARE)
                    .placeholder(R.drawable.placeholder_map).error(R.drawable.placeholder_map).build();
            Coil.imageLoader(holder.mapView.getContext()).enqueue(request);
        } else {
            // With no map URL the placeholder is set directly, which replaces any image left from
            // an earlier bind.
            holder.mapView.setImageResource(R.drawable.placeholder_map);
        }

        ((AppCompatTextView) holder.binding.tvTaskTile)
                .setText(item.getTitle());
        ((AppCompatTextView) holder.binding.tvTaskDescription)
                .setText(item.getDescription());

        // The click handler is rebuilt on every bind from the adapter and this holder.
        ViewUtils2.setOnClick(holder.itemView, new TaskAdapterBindListener(this, holder));
    }

    @Override
    public final int getItemCount() {
        return tasks.size();
    }
}
