/*
 * Builds a ten-digit keypad with a backspace key by inflating component_numeric_keyboard into this
 * layout, finding its buttons and wrapping them in a MaterialDetailBinding. Every key press goes
 * through the listener given to setOnKeyboardButtonPressedListener, which is cast to FragmentKey.
 * Position 0 sends input to a PincodeConfirmFragment, and any other position sends it to a
 * SettingsPincodeSetupFragment. Digit keys pass the button's text and backspace passes null.
 * Presses made before a listener is set do nothing.
 */
package ru.privatix.lifenews.views.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.FragmentKey
import ru.privatix.lifenews.domain.api.KeyboardButtonListener
import ru.privatix.lifenews.domain.api.MaterialDetailBinding
import ru.privatix.lifenews.domain.api.setClickListener
import ru.privatix.lifenews.views.fragments.PincodeConfirmFragment
import ru.privatix.lifenews.views.fragments.SettingsPincodeSetupFragment

class NumericKeyboardComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    internal val binding: MaterialDetailBinding
    internal val digitButtons: Array<Button>
    /**
     * Stays null until setOnKeyboardButtonPressedListener is called. The click handlers read it on
     * each press, so replacing it later redirects input without registering the handlers again.
     */
    private var buttonListener: KeyboardButtonListener? = null

    init {
        // The view is inflated with attachToRoot false and then added explicitly, so view is the
        // layout's own root rather than this component. The ConstraintLayout cast for the binding
        // depends on that.
        val view = LayoutInflater.from(context).inflate(R.layout.component_numeric_keyboard, this, false)
        addView(view)

        // Finds a required child view or fails with the missing view's resource name
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val button0 = requireView<Button>(R.id.button0)
        val button1 = requireView<Button>(R.id.button1)
        val button2 = requireView<Button>(R.id.button2)
        val button3 = requireView<Button>(R.id.button3)
        val button4 = requireView<Button>(R.id.button4)
        val button5 = requireView<Button>(R.id.button5)
        val button6 = requireView<Button>(R.id.button6)
        val button7 = requireView<Button>(R.id.button7)
        val button8 = requireView<Button>(R.id.button8)
        val button9 = requireView<Button>(R.id.button9)
        val buttonBackspace = requireView<ImageButton>(R.id.button_backspace)
        val flow = requireView<Flow>(R.id.flow)

        binding = MaterialDetailBinding(
            view as ConstraintLayout, button0, button1, button2, button3, button4,
            button5, button6, button7, button8, button9, buttonBackspace, flow, 1
        )
        // Each button's index in this array matches its digit, and all ten buttons share one
        // handler below.
        digitButtons = arrayOf(
            button0, button1, button2,
            button3, button4, button5,
            button6, button7, button8, button9
        )

        digitButtons.forEach { btn ->
            btn.setClickListener {
                val listener = buttonListener
                if (listener != null) {
                    val key = listener as FragmentKey
                    when (key.position) {
                        // The fragment receives the button's label text, for example "7". The
                        // digit sent therefore depends on the label in the layout, not on the
                        // button id.
                        0 -> (key.fragment as PincodeConfirmFragment).onPinInput(it.text)
                        else -> {
                            (key.fragment as SettingsPincodeSetupFragment).onDigitEntered(it.text)
                        }
                    }
                }
            }
        }

        binding.buttonBackspace.setClickListener {
            val listener = buttonListener
            if (listener != null) {
                val key = listener as FragmentKey
                when (key.position) {
                    // Both fragments get a backspace as null in place of text.
                    0 -> if (it.id == R.id.button_backspace) {
                        (key.fragment as PincodeConfirmFragment).onPinInput(null)
                    }
                    else -> if (it.id == R.id.button_backspace) {
                        (key.fragment as SettingsPincodeSetupFragment).onDigitEntered(null)
                    }
                }
            }
        }
    }

    /**
     * Can be called at any time, and the latest listener replaces the previous one.
     */
    fun setOnKeyboardButtonPressedListener(listener: KeyboardButtonListener) {
        buttonListener = listener
    }
}
