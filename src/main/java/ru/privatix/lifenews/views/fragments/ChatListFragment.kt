package ru.privatix.lifenews.views.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ru.privatix.lifenews.R
import ru.privatix.lifenews.databinding.FragmentChatListBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.utils.extensions.isLaunchedFromHistory
import ru.privatix.lifenews.utils.extensions.observeLiveData
import ru.privatix.lifenews.viewmodels.ChatViewModel
import ru.privatix.lifenews.views.adapters.ChatAdapter
import androidx.fragment.app.Fragment

class ChatListFragment : Fragment(R.layout.fragment_chat_list) {

    private val binding by viewBinding(FragmentChatListBinding::bind)

    /**
     * Scoped to the activity, so the selectedRoom posted here reaches every observer that shares
     * this activity's ChatViewModel.
     */
    private val viewModel by activityViewModels<ChatViewModel>()
    private fun getChatViewModel() = viewModel

    val adapter = ChatAdapter()

    override fun onResume() {
        super.onResume()

        // Reloads the rooms on every resume, so unread counts stay current after returning from a
        // room.
        getChatViewModel()?.getChatRooms()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getChatViewModel().chatRooms.observeLiveData(this) {data ->
            if ((activity as? AppCompatActivity)?.isLaunchedFromHistory() == true) {
                val chatId = this.activity?.intent?.getStringExtra("param1chat")
                chatId?.let {chatId2 ->
                    val chatRoom = data!!.firstOrNull {
                        it.id == chatId2
                    }

                    chatRoom?.let {chatRoom2 ->
                        getChatViewModel()?.resetUnread(chatRoom2.id)
                        getChatViewModel()?.selectedRoom?.postValue(chatRoom2)
                    }
                }
            } else {
                // Copies the list, so later changes to the posted list do not alter the adapter
                // items.
                val rooms = ArrayList(data!!)
                adapter.items.clear()
                adapter.items.addAll(rooms)
                adapter.notifyDataSetChanged()
            }
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        adapter.onItemClickListener = {chatRoom, _, _ ->
            if (chatRoom.unreadCount?.toInt()?:0 > 0) {
                getChatViewModel()?.resetUnread(chatRoom.id)
            }

            getChatViewModel()?.selectedRoom?.postValue(chatRoom)
        }

        (activity as? AppCompatActivity)?.let {activity ->
            activity.supportActionBar?.title = getString(R.string.chat_list)
        }
    }
}
