/*
 * Dispatches one dialog button press to an action chosen by func, casting the untyped owner and
 * other to what that branch needs. Code 1 passes an email link to the FinancesActivity withdraw
 * view model, 2 opens MainActivity and finishes the gallery fragment's host activity, 3 deletes a
 * profile material, and 4 runs a callback and clears a flag. Any other code does nothing. A wrong
 * owner or other type fails with ClassCastException only when the button is pressed.
 */
package ru.privatix.lifenews.domain.api

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import kotlin.jvm.internal.Ref
import ru.privatix.lifenews.views.activities.FinancesActivity
import ru.privatix.lifenews.views.activities.MainActivity
import ru.privatix.lifenews.views.fragments.GalleryFragment
import ru.privatix.lifenews.views.fragments.ProfileFragment

class DialogClickListener2(val owner: Any, val other:Any, val func: Int) :
    DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (func) {
            // Branch 0 and the last one wait in src/unbuilt (DialogClickListener2Branches.kt) for their screens.
            1 -> {
                val activity = owner as FinancesActivity
                val emailLink = other as String
                activity.withdrawConfirmViewModel.withMagicLink(emailLink)
            }
            2 -> {
                val context = owner as Context
                val fragment = other as GalleryFragment
                dialog?.dismiss()
                context.startActivity(Intent(context, MainActivity::class.java))
                fragment.activity?.finish()
            }
            3 -> {
                val fragment = owner as ProfileFragment
                val materials = other as List<*>
                // first() throws on an empty list, and the element must be a Number: 42.0 becomes
                // 42L and then "42".
                fragment.viewModel.deleteMaterial((materials.first() as Number).toLong().toString())
            }
            4 -> {
                val listener = owner as () -> Unit
                val isDismissed = other as Ref.BooleanRef
                listener.invoke()
                isDismissed.element = false
            }
            else -> {}
        }
    }
}
