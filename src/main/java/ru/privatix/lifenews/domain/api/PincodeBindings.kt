/*
 * Defines three view holders. MaterialDetailBinding and ChatBubbleBinding each have two
 * constructors for two unrelated layouts, and the constructor that ran decides which fields are
 * set. PincodeConfirmBinding is a plain ViewBinding whose bind() finds its four views by id.
 */
package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView
import com.github.chrisbanes.photoview.PhotoView
import ru.privatix.lifenews.R
import ru.privatix.lifenews.views.components.NumericKeyboardComponent
import ru.privatix.lifenews.views.components.PincodeInputIndicatorComponent

/**
 * One binding class for two layouts (the last argument says which): activity_material_detail (0), whose
 * optional views are missing from some layout variants, and component_numeric_keyboard (1: ten digit buttons,
 * backspace and the Flow that lays them out).
 */
class MaterialDetailBinding {
    /**
     * root is the only field both constructors set. As a val, it is assigned exactly once in each.
     */
    val root: View
    /**
     * The nullable fields stay null in the keyboard form. In the detail form they are null
     * wherever the layout variant lacks that view.
     */
    var frMedia: FrameLayout? = null
    var ivClose: AppCompatImageView? = null
    /**
     * The lateinit fields are filled by only one constructor: ivPlay, photoView and video by the
     * detail form, buttonBackspace by the keyboard form. Reading one of them on the other form
     * throws UninitializedPropertyAccessException.
     */
    lateinit var ivPlay: ImageView
    var llTitle: LinearLayout? = null
    lateinit var photoView: PhotoView
    var tvDescription: AppCompatTextView? = null
    var tvLocation: AppCompatTextView? = null
    var tvStatus: AppCompatTextView? = null
    var tvTimestamp: AppCompatTextView? = null
    var tvTitle: AppCompatTextView? = null
    var tvTitleR: AppCompatTextView? = null
    lateinit var video: BrightcoveExoPlayerTextureVideoView
    lateinit var buttonBackspace: ImageButton

    constructor(
        root: View, frMedia: FrameLayout?, ivClose: AppCompatImageView?, ivPlay: ImageView, llTitle: LinearLayout?,
        photoView: PhotoView, tvDescription: AppCompatTextView?, tvLocation: AppCompatTextView?, tvStatus: AppCompatTextView?,
        tvTimestamp: AppCompatTextView?, tvTitle: AppCompatTextView?, tvTitleR: AppCompatTextView?,
        video: BrightcoveExoPlayerTextureVideoView, @Suppress("UNUSED_PARAMETER") variant: Int
    ) {
        this.root = root
        this.frMedia = frMedia
        this.ivClose = ivClose
        this.ivPlay = ivPlay
        this.llTitle = llTitle
        this.photoView = photoView
        this.tvDescription = tvDescription
        this.tvLocation = tvLocation
        this.tvStatus = tvStatus
        this.tvTimestamp = tvTimestamp
        this.tvTitle = tvTitle
        this.tvTitleR = tvTitleR
        this.video = video
    }

    /**
     * The keyboard form sets only root and buttonBackspace. Every detail field stays null or
     * unset, so holders built this way must read only those two.
     */
    constructor(
        rootView: ConstraintLayout,
        button0: Button, button1: Button, button2: Button, button3: Button, button4: Button,
        button5: Button, button6: Button, button7: Button, button8: Button, button9: Button,
        buttonBackspace: ImageButton,
        flow: Flow,
        @Suppress("UNUSED_PARAMETER") variant: Int
    ) {
        this.root = rootView
        this.buttonBackspace = buttonBackspace
    }
}

/**
 * One binding class for two layouts: component_pincode_input_indicator (the layout that shakes and its six
 * dots) and card_task (a task card: map, reward, description, title, address, start time).
 */
class ChatBubbleBinding {
    @JvmField
    val root: View
    /**
     * layout is set only by the indicator constructor, and the six card views only by the card
     * constructor. Reading a field the other constructor fills throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layout: ConstraintLayout
    lateinit var ivMap: View
    lateinit var tvRewardText: View
    lateinit var tvTaskDescription: View
    lateinit var tvTaskTile: View
    lateinit var tvTextLocation: View
    lateinit var tvTimestamp: View

    /**
     * The indicator form keeps root and the layout that shakes. The six pin views are not stored,
     * and the card fields stay unset.
     */
    constructor(
        rootView: ConstraintLayout, layout: ConstraintLayout,
        pin1: ImageView, pin2: ImageView, pin3: ImageView, pin4: ImageView, pin5: ImageView, pin6: ImageView
    ) {
        this.root = rootView
        this.layout = layout
    }

    /**
     * The card form keeps root and the six card views. layout stays unset here.
     */
    constructor(
        root: CardView, cardView: CardView, ivMap: View, tvRewardText: View, tvTaskDescription: View, tvTaskTile: View,
        tvTextLocation: View, tvTimestamp: View
    ) {
        this.root = root
        this.ivMap = ivMap
        this.tvRewardText = tvRewardText
        this.tvTaskDescription = tvTaskDescription
        this.tvTaskTile = tvTaskTile
        this.tvTextLocation = tvTextLocation
        this.tvTimestamp = tvTimestamp
    }
}

/** fragment_pincode_confirm: the PIN sheet. */
class PincodeConfirmBinding(
    private val rootView: View,
    val tvCancel: TextView,
    val tvAlternateConfirmation: TextView,
    val indicator: PincodeInputIndicatorComponent,
    val kb: NumericKeyboardComponent
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = PincodeConfirmBinding(
            view, view.findViewById<TextView>(R.id.tvCancel)!!, view.findViewById<TextView>(R.id.tvAlternateConfirmation)!!,
            view.findViewById<PincodeInputIndicatorComponent>(R.id.indicator)!!, view.findViewById<NumericKeyboardComponent>(R.id.kb)!!
        )
    }
}
