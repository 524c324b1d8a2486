/*
 * Shows two task rewards, one on a photo card and one on a video card. onCreate reads both rewards
 * from the fragment arguments. onViewCreated fills each card's caption and price and stores that
 * reward's media type in the card's tag. Both cards are given the same ClickListener instance.
 * openMedia launches MediaActivity with a media type under the "param1media" extra.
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
import ru.privatix.lifenews.domain.api.TaskRewardFrameSecondBinding
import ru.privatix.lifenews.domain.api.getFirstParcelable
import ru.privatix.lifenews.domain.api.getSecondParcelable
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.views.activities.MediaActivity

class TaskRewardSecondFragment : Fragment(R.layout.task_reward_frame_second) {
    companion object {}
    
    private val binding by viewBinding(TaskRewardFrameSecondBinding::bind)
    
    var firstReward: ProductItem? = null
    
    var secondReward: ProductItem? = null
    
    private val onClickListener = ClickListener(this, 3)
    
    fun openMedia(mediaType: MediaType?) {
        // Without an attached context the call is silently skipped.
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
        // On API 34 and later, each reward is read through its own extension. On API 33 and
        // earlier, each reward is looked up under its own key. Either path can leave one reward
        // null while the other is present.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            firstReward = arguments?.getFirstParcelable()
            secondReward = arguments?.getSecondParcelable()
        } else {
            firstReward = arguments?.getParcelable("param3taskReward")
            secondReward = arguments?.getParcelable("param67taskReward")
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with (binding) {
            // A null firstReward leaves the photo card's caption and price empty and its tag null,
            // and the video card is still filled from secondReward.
            tvPhotoCaption.text = firstReward?.mediaTypeLabel
            tvPhotoRewardText.text = firstReward?.price?.toString()
            val firstMediaType = firstReward?.mediaType
            cardPhoto.tag = firstMediaType
            cardPhoto.setOnClickListener(onClickListener)
            
            tvVideoCaption.text = secondReward?.mediaTypeLabel
            tvVideoRewardText.text = secondReward?.price?.toString()
            val secondMediaType = secondReward?.mediaType
            // Each card's tag is set before the listener is attached. Only the view and its tag
            // tell the two cards apart, because the listener object is the same for both.
            cardVideo.tag = secondMediaType
            cardVideo.setOnClickListener(onClickListener)
        }
    }
}
