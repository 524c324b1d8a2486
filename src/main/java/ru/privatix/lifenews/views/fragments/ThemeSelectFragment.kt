/*
 * Presents a bottom sheet for choosing the app theme. It offers dark and light buttons, plus a
 * system-default button on Android 10 and later. onCreateDialog builds the dialog with the same
 * style that getTheme returns, fully expanded and not draggable. onCreateView inflates the layout,
 * and onViewCreated wires each button to a ThemeSelectClickListener with a distinct index. The
 * UserViewModel comes from the host activity's scope, so this sheet shares it with the activity.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.AppBottomSheetFragment
import ru.privatix.lifenews.domain.api.FragmentThemeSelectBinding
import ru.privatix.lifenews.domain.api.ThemeSelectClickListener
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.viewmodels.UserViewModel

class ThemeSelectFragment : AppBottomSheetFragment() {
    companion object {
        private val CLASS_NAME = ThemeSelectFragment::class.simpleName.toString()
    }
    
    private val binding by viewBinding(FragmentThemeSelectBinding::bind)
    
    val viewModel by activityViewModels<UserViewModel>()
    
    override fun getTheme(): Int {
        return R.style.AppTheme_CustomBottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.AppTheme_CustomBottomSheetDialogTheme)
            .apply {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED     // Принудительное полное открытие.
                // With isFitToContents on, the sheet's expanded height follows its content instead
                // of a fixed half-expanded step.
                behavior.isFitToContents = true
                // Turning off dragging stops the user from swiping the sheet down, so it stays in
                // the expanded state set above.
                behavior.isDraggable = false
            }

    /**
     * The view is inflated here, and the binding delegate binds to it afterwards. The binding can
     * therefore be used only from onViewCreated on.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_theme_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (binding) {
            // this@ThemeSelectFragment is required here, because plain this inside with(binding)
            // refers to the binding, not the fragment.
            btnDarkTheme.setOnClickListener(ThemeSelectClickListener(this@ThemeSelectFragment, 0))
            btnLightTheme.setOnClickListener(ThemeSelectClickListener(this@ThemeSelectFragment, 1))
            with (btnSystemTheme) {
                // Below API 29 the system option is hidden and gets no listener, so only indices 0
                // and 1 can be sent there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    visibility = View.VISIBLE
                    setOnClickListener(ThemeSelectClickListener(this@ThemeSelectFragment, 2))
                } else
                    visibility = View.GONE
            }
        }
    }
}
