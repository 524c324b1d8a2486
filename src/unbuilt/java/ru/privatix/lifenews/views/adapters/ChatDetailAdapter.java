/*
 * Renders the messages of one chat room as bubbles, choosing an outgoing or incoming view type for
 * each message from its isUser flag. onCreateViewHolder turns that view type back into the enum
 * and inflates the same ChatBubbleBinding under a style picked for the direction. onBindViewHolder
 * fills in the text and time, then uses the neighbouring messages to decide whether to show a
 * separator and the bubble triangle. currentRoom must be set before binding for the material title
 * to appear on the last item.
 */
package ru.privatix.lifenews.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.ChatBubbleBinding;
import ru.privatix.lifenews.domain.api.ChatBubbleHolder;
import ru.privatix.lifenews.domain.api.Intrinsics;
import ru.privatix.lifenews.domain.api.ModifierMaterializer;
import ru.privatix.lifenews.domain.api.ViewUtils2;
import ru.privatix.lifenews.models.ChatMessageModel;
import ru.privatix.lifenews.models.ChatRoomsModel;
import ru.privatix.lifenews.utils.extensions.AppExtensions;

public final class ChatDetailAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of ChatMessageModel entries; every bind casts its elements, so anything else placed
     * here fails at bind time.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Read only for the last item's separator; when it is null or not a content room, the last
     * item shows its day instead.
     */
    public ChatRoomsModel currentRoom;
    public final ModifierMaterializer onItemClickListener;

    public ChatDetailAdapter() {
        this.onItemClickListener = ChatDetailAdapter$onItemClickListener$1.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // A null result here, or a null isUser, counts as incoming; only an explicit true yields
        // OUTGOING. The enum ordinal is the view type, which onCreateViewHolder turns back into
        // the enum through values().
        ChatMessageModel item = (ChatMessageModel) kotlin.collections.d.x0(position, this.items);
        Boolean isUser;
        boolean fromUser;
        if (item != null && (isUser = item.isUser()) != null) {
            fromUser = isUser;
        } else {
            fromUser = false;
        }
        return fromUser ? ChatDetailAdapter$ChatMessageType.OUTGOING.ordinal() : ChatDetailAdapter$ChatMessageType.INCOMING.ordinal();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        ChatBubbleHolder holder = (ChatBubbleHolder) vHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ArrayList items = this.items;
        ChatMessageModel item = (ChatMessageModel) items.get(position);
        ChatBubbleBinding binding = holder.binding;

        // Separator: the material title above the first message of a content room,
        // otherwise the day of the message when it differs from the next one's day
        String val;
        ChatRoomsModel room;
        // Only the last position of a content room takes this branch; its separator is the
        // chat_by_material text followed by the room title in guillemets.
        if (items.size() == position + 1 && (room = this.currentRoom) != null && Intrinsics.areEqual(room.getRoomType(), "content")) {
            View root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            val = root.getContext().getString(R.string.chat_by_material) + " \u00ab" + room.getTitle() + "\u00bb";
        } else {
            // Other positions compare this message's day with the next one's. Example: with days
            // 5, 5 and 4 at positions 0, 1 and 2, position 0 gets no separator, position 1 shows
            // its own day, and position 2, being last, shows its day or the room title.
            ChatMessageModel next = (ChatMessageModel) kotlin.collections.d.x0(position + 1, items);
            if (next != null) {
                Long createdAt = ((ChatMessageModel) items.get(position)).getCreatedAt();
                String queryItemDate = null;
                if (createdAt != null) {
                    queryItemDate = AppExtensions.formatDate("dd MMMM", createdAt);
                }
                if (queryItemDate == null) {
                    queryItemDate = "";
                }

                String nextItemDate = "";
                Long nextCreatedAt = next.getCreatedAt();
                if (nextCreatedAt != null) {
                    String date = AppExtensions.formatDate("dd MMMM", nextCreatedAt);
                    if (date != null) {
                        nextItemDate = date;
                    }
                }

                // No separator when this message has no time, even if the next one has one, or
                // when both fall on the same day; a next message without a time leaves
                // nextItemDate empty, so a dated message before it still shows its day.
                if (queryItemDate.length() > 0 && !Intrinsics.areEqual(queryItemDate, nextItemDate)) {
                    val = queryItemDate;
                } else {
                    val = null;
                }
            } else {
                // Last item outside a content room: it shows its own day, or nothing when it has
                // no time.
                Long createdAt = ((ChatMessageModel) items.get(position)).getCreatedAt();
                if (createdAt != null) {
                    val = AppExtensions.formatDate("dd MMMM", createdAt);
                } else {
                    val = null;
                }
            }
        }

        // The triangle marks a change of sender: it is shown at position 0 and wherever isUser
        // differs from the previous message, e.g. user, user, support shows it at positions 0 and
        // 2 but not at 1.
        ChatMessageModel previous = (ChatMessageModel) kotlin.collections.d.x0(position - 1, items);
        boolean showTriangle = true;
        if (previous != null) {
            showTriangle = !Intrinsics.areEqual(previous.isUser(), ((ChatMessageModel) items.get(position)).isUser());
        }

        Intrinsics.checkNotNullParameter(item, "item");
        ((TextView) binding.messageText).setText(item.getMessage());
        TextView timeView = (TextView) binding.timeText;
        Long createdAt = item.getCreatedAt();
        timeView.setText(createdAt != null ? AppExtensions.formatDate("HH:mm", createdAt.longValue()) : null);
        AppCompatTextView tvChatSeparator = (AppCompatTextView) binding.separator;
        Intrinsics.checkNotNullExpressionValue(tvChatSeparator, "tvChatSeparator");
        // Hidden first so a recycled bubble loses an old separator; it is made visible again only
        // when a label was chosen above.
        tvChatSeparator.setVisibility(View.GONE);
        if (val != null) {
            tvChatSeparator.setText(val);
            tvChatSeparator.setVisibility(View.VISIBLE);
        }

        AppCompatImageView ivBubbleTriangle = (AppCompatImageView) binding.bubbleTriangle;
        Intrinsics.checkNotNullExpressionValue(ivBubbleTriangle, "ivBubbleTriangle");
        if (showTriangle) {
            ViewUtils2.show(ivBubbleTriangle);
        } else {
            ViewUtils2.hide(ivBubbleTriangle);
        }

        // The click listener is set again on each bind with this adapter and the holder.
        ViewUtils2.setOnClick(holder.itemView, new ChatDetailAdapter$onBindViewHolder$1(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // viewType has to be an ordinal produced by getItemViewType; indexing values() with
        // anything outside the enum's range throws ArrayIndexOutOfBoundsException.
        ChatDetailAdapter$ChatMessageType type = ChatDetailAdapter$ChatMessageType.values()[viewType];
        switch (type) {
            case OUTGOING: {
                // ContextThemeWrapper applies the outgoing style to this inflation only, so one
                // layout serves both directions.
                ChatBubbleBinding binding = ChatBubbleBinding.inflate(LayoutInflater.from(new ContextThemeWrapper(parent.getContext(), R.style.chatBubbleOutgoing)), parent);
                return new ChatBubbleHolder(binding);
            }
            case INCOMING: {
                ChatBubbleBinding binding = ChatBubbleBinding.inflate(LayoutInflater.from(new ContextThemeWrapper(parent.getContext(), R.style.chatBubbleIncoming)), parent);
                return new ChatBubbleHolder(binding);
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
