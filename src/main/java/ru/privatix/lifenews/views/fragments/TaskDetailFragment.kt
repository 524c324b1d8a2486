/*
 * Shows one task from the activity-scoped TaskViewModel: map image, title, description, start
 * time, address and rate. From the task's material requirements it builds a list of reward
 * products, stores that list and the task id in CoroutineScopes, then places a child reward
 * fragment in frRewardDesc, chosen by how many products there are. Observation starts in
 * onViewCreated, so each new emission rebinds every view and replaces the reward fragment again.
 */
package ru.privatix.lifenews.views.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import coil.load
import ru.privatix.lifenews.R
import ru.privatix.lifenews.databinding.FragmentTaskDetailBinding
import ru.privatix.lifenews.domain.api.CoroutineScopes
import ru.privatix.lifenews.domain.api.DateFormatter
import ru.privatix.lifenews.domain.api.ProductItem
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.show
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.getScreenWidth
import ru.privatix.lifenews.utils.extensions.observeLiveData
import ru.privatix.lifenews.utils.extensions.replaceFragmentOnActivity
import ru.privatix.lifenews.viewmodels.TaskViewModel
import java.util.Date
import java.util.Locale

class TaskDetailFragment : Fragment(R.layout.fragment_task_detail) {

    private val binding by viewBinding(FragmentTaskDetailBinding::bind)

    /**
     * activityViewModels scopes the view model to the host activity, so this fragment observes the
     * same instance the activity holds.
     */
    private val viewModel: TaskViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null emissions are skipped, so the views keep whatever a previous task put there.
        observeLiveData(viewModel.taskErrors, this) { task ->
            task?.let { taskModel ->

                val requestedSize by lazy { context?.getScreenWidth() ?: 800 }
                val mapUrl = taskModel.mapUrl
                if (!mapUrl.isNullOrEmpty()) {
                    // Queue the map image load into ivMap
                    binding.ivMap.load(taskModel.mapUrl) {
                        // The request is square, using the screen width for both sides.
                        size(requestedSize, requestedSize)
                        placeholder(R.drawable.placeholder_map)
                        error(R.drawable.placeholder_map)
                    }
                } else binding.ivMap.setImageResource(R.drawable.placeholder_map)

                binding.tvTaskTitle.text = taskModel.title
                binding.tvTaskDescription.text = taskModel.description
                // Date(long) takes epoch milliseconds; a null startAt sets the text to null.
                binding.tvTimestamp.text = taskModel.startAt?.let { DateFormatter(Locale.getDefault()).format(Date(it)) }

                // ----- ADDRESS ---
                taskModel.address?.let { binding.tvTextLocation.text = it; binding.tvTextLocation.show() } ?: binding.tvTextLocation.hide()

                // ----- COST ---
                taskModel.rateValue?.let { binding.tvRewardText.text = "x$it" } ?: binding.tvRewardText.hide()

                // ----- REWARD DESCRIPTION SETUP ---
                val productTypes = mutableListOf<ProductItem>()
                // Adding in photo, video, stream order fixes the indices used below, e.g. photo
                // plus stream gives [PHOTO, LIVE], so LIVE becomes productTypes[1].
                taskModel.materialRequirements?.photo?.let { productTypes.add(ProductItem(MediaType.PHOTO, getString(R.string.mem_photo), it.price)) }
                taskModel.materialRequirements?.video?.let { productTypes.add(ProductItem(MediaType.VIDEO, getString(R.string.mem_video), it.price)) }
                taskModel.materialRequirements?.stream?.let { productTypes.add(ProductItem(MediaType.LIVE, getString(R.string.mem_streaming), it.price)) }

                // Both shared values are written before the child fragment is created.
                CoroutineScopes.products = productTypes

                CoroutineScopes.taskId = taskModel.id

                // With zero products no branch runs and frRewardDesc keeps its previous child
                // fragment.
                when (productTypes.size) {
                    1 -> {
                        activity?.let {
                            val taskRewardOneFragment = TaskRewardOneFragment().apply {
                                arguments = Bundle().apply {
                                    putParcelable("param38taskReward", productTypes[0])
                                }
                            }
                            replaceFragmentOnActivity(it, taskRewardOneFragment, binding.frRewardDesc.id)
                        }
                    }
                    2 -> {
                        activity?.let {
                            val taskRewardTwoFragment = TaskRewardSecondFragment().apply {
                                arguments = Bundle().apply {
                                    putParcelable("param3taskReward", productTypes[0])
                                    putParcelable("param67taskReward", productTypes[1])
                                }
                            }
                            replaceFragmentOnActivity(it, taskRewardTwoFragment, binding.frRewardDesc.id)
                        }
                    }
                    3 -> {
                        activity?.let {
                            val taskRewardThreeFragment = TaskRewardFragment().apply {
                                arguments = Bundle().apply {
                                    // With three entries each of PHOTO, VIDEO and LIVE was added
                                    // exactly once, so every first call finds a match.
                                    putParcelable("param_task_3_1", productTypes.first { item -> item.mediaType == MediaType.PHOTO })
                                    putParcelable("param_task_3_2", productTypes.first { item -> item.mediaType == MediaType.VIDEO })
                                    putParcelable("param_task_3_3", productTypes.first { item -> item.mediaType == MediaType.LIVE })
                                }
                            }
                            replaceFragmentOnActivity(it, taskRewardThreeFragment, binding.frRewardDesc.id)
                        }
                    }
                }

                // ------ HANDLE GOOD COST VALUE --------
                val finalCost = taskModel.rateValue
                // This step alone shows the rate: the COST step only sets the text or hides it.
                // For example, "1.5" shows "x1.5", while null, "" or exactly "1.0" hide it; "1" is
                // not equal to "1.0" and is shown.
                if (!finalCost.isNullOrEmpty() && finalCost != "1.0") {
                    binding.tvRewardText.show()
                } else {
                    binding.tvRewardText.hide()
                }
            }
        }
    }
}
