package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.privatix.lifenews.domain.api.ChatRoomsRequest
import ru.privatix.lifenews.models.ChatRoomsModel
import ru.privatix.lifenews.utils.extensions.AppExtensions

/** The user's chat rooms and the one picked from the list. */
class ChatViewModel : ViewModel() {
    val chatRooms = MutableLiveData<List<ChatRoomsModel>>()
    val selectedRoom = MutableLiveData<ChatRoomsModel>()

    fun getChatRooms() {
        ChatRoomsRequest().enqueue({ chatRooms.postValue(it.orEmpty()) }, { AppExtensions.handleApiErrors(this, it) })
    }

    /** The room's messages count as read here; the next load brings the server's count. */
    fun resetUnread(roomId: String) {
        val rooms = chatRooms.value ?: return
        rooms.filter { it.id == roomId }.forEach { it.unreadCount = 0 }
        chatRooms.postValue(rooms)
    }
}
