package ru.privatix.lifenews.domain.api

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.AuthCredential
import ru.privatix.lifenews.R
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.views.fragments.CompleteRegistrationFragment

/** The generated (Hilt) base of CompleteRegistrationFragment: it sets the phone helpers the fragment injects. */
abstract class BaseDialogFragment3 : BottomSheetDialogFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragment = this as CompleteRegistrationFragment
        fragment.contextUtils = PhoneUtils(context)
        fragment.phoneValidatorAndFormatter = PhoneValidatorFormatter(fragment.contextUtils)
    }
}

/** fragment_complete_registration: the phone field and the enter / cancel buttons. */
class FragmentCompleteRegistrationBinding(
    private val rootView: View,
    val edtInputNumber: EditText,
    val tvEnter: TextView,
    val tvCancel: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = FragmentCompleteRegistrationBinding(
            view, ViewCompat.requireViewById(view, R.id.edtInputNumber), ViewCompat.requireViewById(view, R.id.tvEnter),
            ViewCompat.requireViewById(view, R.id.tvCancel)
        )
    }
}

/** Links a verified phone to the signed-in account and returns the profile the server then has. */
interface LinkPhoneManager {
    suspend fun withCredential(credential: AuthCredential): Result<ProfileModel>
}
