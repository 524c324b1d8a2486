/*
 * Holds the state and submission logic shared by the withdrawal screens, while subclasses supply
 * requisite handling. The form lives in a Compose MutableState. isFormDataValid derives from it by
 * combining the amount range check with the subclass's requisite check. withdraw builds request
 * parameters from the current form, calls the API in viewModelScope, and reports the outcome
 * through a conflated channel exposed as effectFlow.
 */
package ru.privatix.lifenews.viewmodels.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import retrofit2.await
import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.DeepLinkResult
import ru.privatix.lifenews.domain.api.Failure
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.domain.api.FragmentCompanion
import ru.privatix.lifenews.domain.api.RequisiteInputHandler
import androidx.compose.ui.text.input.VisualTransformation as RequisiteKeyboard
import ru.privatix.lifenews.models.PaymentsModel

abstract class WithdrawViewModel : ViewModel(), RequisiteInputHandler {
    /**
     * CONFLATED means send never suspends, and an uncollected result is replaced by the next one.
     */
    val effectChannel: Channel<DeepLinkResult> = Channel(Channel.CONFLATED)
    val effectFlow: Flow<DeepLinkResult> = effectChannel.receiveAsFlow()
    val formDataState: MutableState<FormData> = mutableStateOf(FormData())
    fun getFormData(): FormData = formDataState.value

    /**
     * Recomputed when the state it reads changes, so the subclass's isRequisiteValid runs on each
     * form update.
     */
    val isFormDataValid: State<Boolean> = derivedStateOf {
        isAmountInRange(getFormData()) && isRequisiteValid(getFormData())
    }

    fun withdraw(requisiteType: RequisiteType) {
        with (getFormData()) {
            val paymentsModel = PaymentsModel(amount = amount.toString(),
                phoneNumber = if (requisiteType == RequisiteType.PHONE) requisite else null,
                cardNumber = if (requisiteType == RequisiteType.CARD) requisite else null
            )
            viewModelScope.launch {
                try {
                    val params = HashMap<String, Any>()
                    // An amount string that does not parse as Long is sent as 0.
                    params["amount"] = paymentsModel.amount!!.toLongOrNull() ?: 0L
                    // Only the requisite matching requisiteType was set, and it is omitted when
                    // empty.
                    if (!paymentsModel.phoneNumber.isNullOrEmpty()) {
                        params["phone_number"] = paymentsModel.phoneNumber!!
                    }
                    if (!paymentsModel.cardNumber.isNullOrEmpty()) {
                        params["card_number"] = paymentsModel.cardNumber!!
                    }
                    val response = ApiClient.requestBuilder.createCall(params).await()
                    effectChannel.send(CredentialSuccess(response))
                } catch (e: Exception) {
                    effectChannel.send(Failure(e))
                }
            }
        }
    }

    companion object {
        val NON_DIGITS = Regex("[^0-9]")
        fun isAmountInRange(formData: FormData) : Boolean {
            val amount = formData.amount
            val balance100 = AppSettings.userProfileModel?.balance?.toIntOrNull()
            // The range is inclusive: with balance "500", amounts 100 and 500 pass while 99 and
            // 501 fail. A missing profile or an unparsable balance fails every amount.
            return if (balance100 == null) false else amount in (100..balance100)
        }

        /**
         * Shows the typed amount followed by a space and the ruble sign.
         */
        fun amountVisualTransformation() = RequisiteKeyboard {
            TransformedText(
                AnnotatedString("${it.text} ₽"),
                FragmentCompanion(originalText = it.text)
            )
        }
    }
}
