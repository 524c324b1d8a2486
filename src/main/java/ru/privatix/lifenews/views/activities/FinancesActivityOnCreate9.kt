/*
 * Puts each new payment history list into the activity's adapter, then, if the activity was opened
 * with a withdrawal link, builds a confirmation dialog from the unconfirmed withdrawal saved in
 * AppSettings. The positive button passes the link to DialogClickListener2 and the negative one
 * goes to DialogClickListener. The activity's withdrawDialogShown flag stops later list updates
 * from running this step again.
 */
package ru.privatix.lifenews.views.activities

import android.net.Uri

import androidx.appcompat.app.AlertDialog

import ru.privatix.lifenews.R
import ru.privatix.lifenews.data.repository.ConfirmWithdrawManagerImpl
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.DialogClickListener
import ru.privatix.lifenews.domain.api.DialogClickListener2
import ru.privatix.lifenews.domain.api.PaymentItem
import ru.privatix.lifenews.models.PaymentsModel

internal class FinancesActivityOnCreate9(val activity: FinancesActivity) : (List<PaymentItem>) -> Unit {
    override fun invoke(it: List<PaymentItem>) {
        val adapter = activity.paymentHistoryAdapter
        // The copy is made before the adapter's own list is cleared, so clearing cannot empty the
        // incoming data even if both are the same list object.
        val items = it.toMutableList()
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
        activity.intent.data?.let { confirmationUri: Uri ->
            if (!activity.withdrawDialogShown) {
                run {
                    val confirmationUrl: String = confirmationUri.toString()
                    if (activity.withdrawConfirmViewModel.repository.deepLinkParser.isWithdrawLink(confirmationUrl)) {
                        val withdrawModel: PaymentsModel? = AppSettings.unconfirmedWithdrawModel
                        // With no saved unconfirmed withdrawal there is nothing to confirm, so an
                        // error is shown and the run block exits; the flag below is still set.
                        if (withdrawModel == null) {
                            activity.showErrorMessage("Сначала создайте запрос на вывод средств")
                            return@run
                        }
                        val message: String? =
                            when {
                                // A phone takes precedence over a card; 79001234567 is shown as
                                // *4567, and numbers of four or fewer characters appear whole
                                // after the asterisk.
                                withdrawModel.phoneNumber != null -> activity.resources.getString(
                                    R.string.confirm_withdraw_to_phone_number,
                                    "*" + withdrawModel.phoneNumber?.let { number -> number.takeLast(4) }, withdrawModel.amount?.toInt())
                                withdrawModel.cardNumber != null -> activity.resources.getString(
                                    R.string.confirm_withdraw_to_bank_card,
                                    "*" + withdrawModel.cardNumber?.let { number -> number.takeLast(4) }, withdrawModel.amount?.toInt())
                                else -> null
                            }
                        // With neither a phone nor a card the message is null and no dialog
                        // appears.
                        message?.let {
                            val alertDialog: AlertDialog.Builder =
                                AlertDialog.Builder(activity, R.style.MyDialogTheme)
                            alertDialog.setTitle(R.string.confirm_withdraw_title)
                            alertDialog.setMessage(message)
                            alertDialog.setPositiveButton(
                                activity.resources.getString(R.string.action_confirm),
                                DialogClickListener2(activity, confirmationUrl, 1)
                            )
                            alertDialog.setNegativeButton(activity.resources.getString(R.string.mem_cancel),
                                DialogClickListener(1))
                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons.
                            alertDialog.setCancelable(false)
                            alertDialog.create().show()
                        }
                    }
                }
                activity.withdrawDialogShown = true
            }
        }
    }
}
