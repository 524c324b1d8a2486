package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R
import ru.privatix.lifenews.views.components.NumericKeyboardComponent
import ru.privatix.lifenews.views.components.PincodeInputIndicatorComponent

/** component_numeric_keyboard: ten digit buttons, backspace and the Flow that lays them out. */
class MaterialDetailBinding(
    private val rootView: ConstraintLayout,
    val button0: Button, val button1: Button, val button2: Button, val button3: Button, val button4: Button,
    val button5: Button, val button6: Button, val button7: Button, val button8: Button, val button9: Button,
    val buttonBackspace: ImageButton,
    val flow: Flow,
    @Suppress("UNUSED_PARAMETER") variant: Int
) : ViewBinding {
    override fun getRoot() = rootView
}

/** component_pincode_input_indicator: the layout that shakes and its six dots. */
class ChatBubbleBinding(
    private val rootView: ConstraintLayout,
    val layout: ConstraintLayout,
    val pin1: ImageView, val pin2: ImageView, val pin3: ImageView,
    val pin4: ImageView, val pin5: ImageView, val pin6: ImageView
) : ViewBinding {
    override fun getRoot() = rootView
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
