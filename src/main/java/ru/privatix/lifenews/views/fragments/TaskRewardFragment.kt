/*
 * Shows the rewards for photo, video and streaming tasks on three cards and opens the media screen
 * for a chosen type. The three ProductItem rewards are read from the fragment arguments in
 * onCreate, which runs before onViewCreated fills in the cards from them. A card gets its price
 * text, a tag and the shared clickListener only when its reward and that reward's price are both
 * present; otherwise it keeps its layout defaults and does not respond to clicks. openMedia starts
 * MediaActivity with the given MediaType.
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
import ru.privatix.lifenews.domain.api.TaskRewardFrameBinding
import ru.privatix.lifenews.domain.api.getTaskParam1
import ru.privatix.lifenews.domain.api.getTaskParam2
import ru.privatix.lifenews.domain.api.getTaskParam3
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.views.activities.MediaActivity

class TaskRewardFragment : Fragment(R.layout.task_reward_frame) {
    /**
     * Null until onCreate reads the arguments, and stays null when the matching argument is
     * absent.
     */
    private var photoReward: ProductItem? = null
    private var videoReward: ProductItem? = null
    private var streamReward: ProductItem? = null

    private val binding by viewBinding(TaskRewardFrameBinding::bind)

    /**
     * One listener object serves all three cards, which differ only by the tag each one receives.
     */
    private val clickListener = ClickListener(this, 1)

    fun openMedia(type: MediaType) {
        // Does nothing when the fragment is not attached to a context.
        context?.let { context ->
            val intent = Intent(context, MediaActivity::class.java)
            val bundle = Bundle()
            bundle.putEnum("param1media", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed parcelable lookup is only used above API 33
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // API 33 itself takes the else branch, because the check is strictly greater than
            // TIRAMISU.
            photoReward = arguments?.getTaskParam1()
            videoReward = arguments?.getTaskParam2()
            streamReward = arguments?.getTaskParam3()
        } else {
            // The nullable cast yields null when the arguments or the key are missing, but throws
            // if the stored value is not a ProductItem.
            photoReward =
                arguments?.getParcelable("param_task_3_1") as ProductItem?
            videoReward =
                arguments?.getParcelable("param_task_3_2") as ProductItem?
            streamReward =
                arguments?.getParcelable("param_task_3_3") as ProductItem?
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        photoReward?.let { reward ->
            reward.price?.let { price ->
                binding.photoRewardText.text =
                    buildString {
                        // toInt() turns the price into a whole number, so a price of 250 shows as
                        // "250", a space and the currency sign.
                        append(price.toInt().toString())
                        append(" ")
                        append(getString(R.string.currency_sign))
                    }
                // The tag is the string resource naming this media kind.
                binding.cardPhoto.tag = getString(R.string.mem_photo)
                binding.cardPhoto.setOnClickListener(clickListener)
            }
        }

        // Same handling as the photo card, using the video text, tag and card.
        videoReward?.let { reward ->
            reward.price?.let { price ->
                binding.videoRewardText.text =
                    buildString {
                        append(price.toInt().toString())
                        append(" ")
                        append(getString(R.string.currency_sign))
                    }
                binding.cardVideo.tag = getString(R.string.mem_video)
                binding.cardVideo.setOnClickListener(clickListener)
            }
        }

        // Same handling again for the streaming card.
        streamReward?.let { reward ->
            reward.price?.let { price ->
                binding.streamRewardText.text =
                    buildString {
                        append(price.toInt().toString())
                        append(" ")
                        append(getString(R.string.currency_sign))
                    }
                binding.cardStream.tag = getString(R.string.mem_streaming)
                binding.cardStream.setOnClickListener(clickListener)
            }
        }
    }

    companion object
}
