package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.TextView

/** card_chat_list: a chat room row (avatar, title, last message, its time and the unread counter). */
class CardBinding(
    @JvmField val root: View,
    @JvmField val counterText: TextView,
    @JvmField val avatarOrDuration: View,
    @JvmField val lastMessageOrFooter: View,
    @JvmField val timestampOrImage: View,
    @JvmField val titleOrOverlay: View
)
