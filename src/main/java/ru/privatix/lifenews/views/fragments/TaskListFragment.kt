/*
 * Shows the tasks held by the activity-scoped TaskViewModel as a horizontal, snapping card list,
 * or a placeholder when there are none. onViewCreated wires everything once per view: an observer
 * on viewModel.tasks switches between list and placeholder, the adapter gets its card width,
 * layout and spacing, and card clicks are passed back to the same view model through taskErrors.
 * The adapter lives as long as the fragment, so each new view reattaches the same instance and its
 * task list. The placeholder's button leads to MediaActivity instead.
 */
package ru.privatix.lifenews.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.FragmentTaskListBinding
import ru.privatix.lifenews.domain.api.IncludeTaskPlaceholderBinding
import ru.privatix.lifenews.domain.api.SpacingItemDecoration
import ru.privatix.lifenews.domain.api.TaskScrollListener
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.setClickListener
import ru.privatix.lifenews.domain.api.show
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.dpToPx
import ru.privatix.lifenews.utils.extensions.getScreenWidth
import ru.privatix.lifenews.utils.extensions.observeLiveData
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.viewmodels.TaskViewModel
import ru.privatix.lifenews.views.activities.MediaActivity
import ru.privatix.lifenews.views.adapters.TaskAdapter

class TaskListFragment : Fragment(R.layout.fragment_task_list) {

    private val binding by viewBinding(FragmentTaskListBinding::bind)

    /**
     * activityViewModels shares this instance with the host activity and its other fragments, so
     * tasks and taskErrors are common state.
     */
    private val viewModel: TaskViewModel by activityViewModels()
    private lateinit var taskPlaceholderBinding: IncludeTaskPlaceholderBinding
    /**
     * Computed once, on first use, and then kept; it falls back to 1000 when the fragment has no
     * context at that moment.
     */
    private val screenWidth by lazy {
        context?.let { getScreenWidth(it) } ?: 1000
    }

    private val adapter = TaskAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        taskPlaceholderBinding = binding.includedTaskPlaceholder

        viewModel.tasks.observeLiveData(viewLifecycleOwner) { tasks ->
            if (tasks != null) {
                if (tasks.isNotEmpty()) {
                    taskPlaceholderBinding.llPlaceholder.hide()

                    // The adapter is refilled from a copy rather than holding the emitted list;
                    // clearing first keeps a repeated emission from duplicating cards.
                    val tasksList = ArrayList(tasks)
                    adapter.tasks.clear()
                    adapter.tasks.addAll(tasksList)
                    // A full refresh, since the whole list is replaced.
                    adapter.notifyDataSetChanged()
                    binding.rvTask.show()
                } else {
                    taskPlaceholderBinding.llPlaceholder.show()
                    binding.rvTask.hide()
                }
            }
        }

        // Each card spans the screen width minus 60dp
        adapter.cardWidth = screenWidth - 60.dpToPx(binding.root.context)
        // cardWidth is set before the adapter is attached; with a screen width of 1080 and
        // 60.dpToPx returning 180, each card is 900 wide.
        binding.rvTask.adapter = adapter
        binding.rvTask.layoutManager =
            LinearLayoutManager(binding.rvTask.context, RecyclerView.HORIZONTAL, false)
        // When scrolling stops, the card nearest the center is snapped into place.
        LinearSnapHelper().attachToRecyclerView(binding.rvTask)
        // The four spacing values are given in dp and converted with the list's own context.
        binding.rvTask.addItemDecoration(SpacingItemDecoration(
            15.dpToPx(binding.rvTask.context),
            30.dpToPx(binding.rvTask.context),
            15.dpToPx(binding.rvTask.context),
            30.dpToPx(binding.rvTask.context))
        )
        binding.rvTask.addOnScrollListener(TaskScrollListener(this))
        // Only the task is used; posting it to taskErrors hands it to whatever observes the shared
        // view model, and postValue may be called from any thread.
        adapter.onItemClickListener = { task, _, _ ->
            viewModel.taskErrors.postValue(task)
        }

        taskPlaceholderBinding.btnGoToGallery.setClickListener {
            // Does nothing when the fragment is not attached to an activity.
            activity?.let { activity ->
                val intent = Intent(activity, MediaActivity::class.java)
                val bundle = Bundle()
                // Opens the media screen for all media types, with the boolean under "param5media"
                // set to true.
                bundle.putEnum("param1media", MediaType.ALL)
                bundle.putBoolean("param5media", true)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
        }
        // Hidden on every view creation, whatever the task state.
        binding.frRate.hide()
    }
}
