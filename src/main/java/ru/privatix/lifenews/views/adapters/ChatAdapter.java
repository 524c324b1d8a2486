/*
 * Feeds a RecyclerView with one row per chat room from the public items list, each row built from
 * the card_chat_list layout. onCreateViewHolder inflates the layout, checks that its five child
 * views exist and wraps them in a CardBinding inside a ChatHolder. onBindViewHolder then fills
 * that holder from the ChatRoomsModel at the given position. Clicks on a row go to a
 * ChatAdapterBindListener built from this adapter and the holder.
 */
package ru.privatix.lifenews.views.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.CardBinding;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.models.ChatRoomsModel;
import ru.privatix.lifenews.utils.extensions.AppExtensions;

public final class ChatAdapter extends RecyclerView.Adapter {
    /**
     * Public and mutable; changes made here reach the screen only once the adapter is notified,
     * which nothing in this class does.
     */
    public final ArrayList<ChatRoomsModel> items = new ArrayList<>();
    /**
     * Takes the room, the clicked view and an Integer; it starts as ChatAdapterItemClick.INSTANCE
     * and can be reassigned by a caller.
     */
    public Function3<? super ChatRoomsModel, ? super View, ? super Integer, Unit> onItemClickListener;

    public ChatAdapter() {
        this.onItemClickListener = ChatAdapterItemClick.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row shares one view type, the layout id itself, which is why onCreateViewHolder
        // ignores viewType.
        return R.layout.card_chat_list;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChatHolder holder = (ChatHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ChatRoomsModel item = this.items.get(position);
        Intrinsics.checkNotNullParameter(item, "item");
        CardBinding binding = holder.binding;
        TextView titleView = (TextView) binding.titleOrOverlay;
        String title;
        // Support rooms show a label from string resources instead of the title the model carries.
        if (Intrinsics.areEqual(item.getRoomType(), "support")) {
            title = holder.root.getContext().getString(R.string.action_support2);
        } else {
            title = item.getTitle();
        }

        titleView.setText(title);
        Integer unreadCount = item.getUnreadCount();
        int count;
        // A missing unread count is treated as zero, so the badge is hidden rather than showing a
        // null value.
        if (unreadCount != null) {
            count = unreadCount.intValue();
        } else {
            count = 0;
        }

        TextView countMessage = binding.counterText;
        // Example: an unread count of 3 shows the text 3, while 0, a negative value or null hides
        // the badge. Both branches set visibility, so a recycled row never keeps the previous
        // room's badge.
        if (count > 0) {
            countMessage.setText(String.valueOf(count));
            ViewUtils2.show(countMessage);
        } else {
            Intrinsics.checkNotNullExpressionValue(countMessage, "TvChatCountMessage");
            ViewUtils2.hide(countMessage);
        }

        ((TextView) binding.lastMessageOrFooter).setText(item.getLastMessage());
        String materialUrl = item.getMaterialUrl();
        // Only a non-empty URL starts a load; otherwise the app logo is set directly, which also
        // replaces an avatar left over from the holder's previous room.
        if (materialUrl != null && materialUrl.length() != 0) {
            ImageView avatar = (ImageView) binding.avatarOrDuration;
            Intrinsics.checkNotNullExpressionValue(avatar, "ivChatAvatar");
            String data = item.getMaterialUrl();
            ImageLoader loader = Coil.imageLoader(avatar.getContext());
            Bitmap.Config config = Bitmap.Config.HARDWARE;
            // Square edge taken from the holder's lazy value, computed once per holder and reused
            // on every later bind.
            int size = ((Number) holder.requestedSize.getValue()).intValue();
            // Coil decodes at that size, crops to a circle and uses a hardware bitmap; the logo is
            // shown while loading and if the load fails.
            ImageRequest request = new ImageRequest.Builder(avatar.getContext()).data(data).target(avatar).size(size, size)
                    .transformations(new CircleCropTransformation()).bitmapConfig(config)
                    .placeholder(R.drawable.ic_app_logo).error(R.drawable.ic_app_logo).build();
            loader.enqueue(request);
        } else {
            ((ImageView) binding.avatarOrDuration).setImageResource(R.drawable.ic_app_logo);
        }

        TextView lastMsgTime = (TextView) binding.timestampOrImage;
        Long lastMsgAt = item.getLastMsgAt();
        String date;
        // A null timestamp sets null text, which clears a time left from a recycled row.
        if (lastMsgAt != null) {
            long timestamp = lastMsgAt;
            date = AppExtensions.formatTime(timestamp);
        } else {
            date = null;
        }

        lastMsgTime.setText(date);
        ViewUtils2.setOnClick(holder.itemView, new ChatAdapterBindListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_chat_list, parent, false);

        // Each lookup runs only if the one before it found its view, and id is updated before
        // every lookup, so when the chain stops id names the first missing view. Example: if
        // ivChatAvatar is absent, id is R.id.ivChatAvatar when control reaches the exception.
        int id = R.id.TvChatCountMessage;
        TextView TvChatCountMessage = (TextView) ViewBindings.findChildViewById(view, id);
        if (TvChatCountMessage != null) {
            id = R.id.ivChatAvatar;
            ImageView ivChatAvatar = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivChatAvatar != null) {
                id = R.id.tvChatLastMessage;
                TextView tvChatLastMessage = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvChatLastMessage != null) {
                    id = R.id.tvChatLastMessageTimestamp;
                    TextView tvChatLastMessageTimestamp = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvChatLastMessageTimestamp != null) {
                        id = R.id.tvChatTitle;
                        TextView tvChatTitle = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvChatTitle != null) {
                            // onBindViewHolder casts avatarOrDuration to ImageView and
                            // titleOrOverlay, lastMessageOrFooter and timestampOrImage to
                            // TextView, so the views passed here must end up in those fields.
                            CardBinding binding = new CardBinding((LinearLayout) view, TvChatCountMessage, ivChatAvatar, tvChatLastMessage, tvChatLastMessageTimestamp, tvChatTitle);
                            return new ChatHolder(binding);
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null; getResourceName turns the stored id into
        // its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
