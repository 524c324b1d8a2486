/*
 * Shows a single task reward on a card. The reward arrives as a parcelable fragment argument that
 * onCreate reads. onViewCreated then fills in the caption and price, stores the reward's media
 * type in the card's tag and attaches a ClickListener to the card. openMedia starts MediaActivity
 * with a media type in its extras.
 */
package ru.privatix.lifenews.views.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ClickListener
import ru.privatix.lifenews.domain.api.ProductItem
import ru.privatix.lifenews.domain.api.TaskRewardFrameOneBinding
import ru.privatix.lifenews.domain.api.getParcelableCompat
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.views.activities.MediaActivity

class TaskRewardOneFragment : Fragment(R.layout.task_reward_frame_one) {
    companion object {}
    
    private val binding by viewBinding(TaskRewardFrameOneBinding::bind)
    
    var taskReward: ProductItem? = null
    
    private val onClickListener = ClickListener(this, 2)
    
    fun openMedia(mediaType: MediaType?) {
        // Nothing happens when the fragment is not attached, because context is null then.
        context?.let { context ->
            val intent = Intent(context, MediaActivity::class.java)
            val bundle = Bundle()
            bundle.putEnum("param1media", mediaType)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 34 and later read the argument through getParcelableCompat. API 33 and earlier use
        // the key-based getParcelable. A missing arguments bundle leaves taskReward null on either
        // path.
        taskReward = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelableCompat()
        else
            arguments?.getParcelable("param38taskReward")
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with (binding) {
            // If taskReward is null, the safe calls pass null to setText, so the caption and price
            // show empty text and the card's tag becomes null.
            tvPhotoCaption.text = taskReward?.mediaTypeLabel
            tvPhotoRewardText.text = taskReward?.price?.toString()
            val mediaType = taskReward?.mediaType
            cardPhoto.tag = mediaType
            cardPhoto.setOnClickListener(onClickListener)
        }
    }
}
