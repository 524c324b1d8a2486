/*
 * The view model sends server requests through use case objects and their enqueue callbacks, and
 * publishes the results in MutableLiveData fields using postValue. Loaded and updated profiles are
 * saved to ProfileCache. An avatar upload chains a file upload into a profile update and reports
 * every failure as a string resource in avatarError. loadPaymentHistory filters the server's
 * payment records and flattens them into a list of date headers and content items, which
 * getWithdrawDescriptions reads back. historyMapper must be assigned before a payment history
 * success callback runs.
 */
package ru.privatix.lifenews.viewmodels

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.LocationRequest
import ru.privatix.lifenews.domain.api.ProfileCache
import ru.privatix.lifenews.domain.api.ProfileLoadUseCase
import ru.privatix.lifenews.domain.api.ProfileUpdateUseCase
import ru.privatix.lifenews.domain.api.TasksCountUseCase
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.api.usecases.BaseUseCase
import ru.privatix.lifenews.domain.medialib.usecase.UploadFileUseCase
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.utils.extensions.AppExtensions
import android.text.format.DateUtils
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.domain.api.CardPaymentSystemDetector
import ru.privatix.lifenews.domain.api.ContentItem
import ru.privatix.lifenews.domain.api.HistoryMapper
import ru.privatix.lifenews.domain.api.EmptyErrorItem
import ru.privatix.lifenews.domain.api.HeaderItem
import ru.privatix.lifenews.domain.api.LoadingItem
import ru.privatix.lifenews.domain.api.PaymentHistoryUseCase
import ru.privatix.lifenews.domain.api.PaymentItem
import ru.privatix.lifenews.domain.api.RequisiteMeansMapper
import ru.privatix.lifenews.models.WithdrawStatus
import ru.privatix.lifenews.utils.CardPaymentSystem
import ru.privatix.lifenews.views.adapters.content.MeansType
import ru.privatix.lifenews.views.adapters.content.OperationType

class UserViewModel : ViewModel() {
    /**
     * Holds the coroutine of the latest avatar upload, so that starting a new upload cancels the
     * one before it.
     */
    private var uploadJob: Job? = null

    /**
     * Error in avatar uploading
     * @see MutableLiveData
     * @return live data of code of text resource ID
     */
    val avatarError : MutableLiveData<Int> = MutableLiveData()

    /**
     * Loading profile from server
     * @see ProfileLoadUseCase
     * @param include related resources to include, e.g. "auth_providers"
     */
    fun loadProfile(include: String?) {
        // A null model is ignored and nothing is cached; request errors go to the shared API error
        // handler.
        ProfileLoadUseCase(include).enqueue({ model ->
            model?.run { ProfileCache.save(this) }
        }, { AppExtensions.handleApiErrors(this, it) })
    }

    /**
     * Loading tasks count from server
     * @see TasksCountUseCase
     */
    fun loadTasksCount() { TasksCountUseCase().enqueue({ it?.run { tasksCount.postValue(it.meta?.count ?: 0) } }, { AppExtensions.handleApiErrors(this, it) }) }

    /**
     * Saving user location and sending it to server
     * @see LocationRequest
     * @param location user current location
     */
    fun postLocation(location: Location) { (this as? ViewModel)?.viewModelScope?.launch(Dispatchers.IO) {
        // The coordinates are stored in AppSettings as strings before the request is built; the
        // empty lambda discards the server's reply.
        AppSettings.lat = location.latitude.toString()
        AppSettings.lon = location.longitude.toString()
        BaseUseCase.enqueueWithDefaultError(LocationRequest(location.latitude, location.longitude)) {}
    } }

    /**
     * Live data of task count
     * @see MutableLiveData
     * @return task count value
     */
    val tasksCount : MutableLiveData<Int> = MutableLiveData()

    /** The chosen theme ("dark", "light", "system"), posted by ThemeSelectFragment. */
    val theme : MutableLiveData<String> = MutableLiveData()

    /**
     * User current status information
     */
    val statusLive : MutableLiveData<Any?> = MutableLiveData()

    /**
     * Uploading avatar picture file and setting it to user profile
     * @see UploadParams
     * @see UploadFileUseCase
     * @see ProfileUpdateUseCase
     * @see ProfileCache
     * @param path path to avatar picture
     */
    fun uploadAvatar(path: String) {
        // Cancels the previous upload coroutine before a new one is launched.
        uploadJob?.cancel()
        uploadJob = (this as? ViewModel)?.viewModelScope?.launch(Dispatchers.IO) {
            // The uploaded file's remote path becomes the avatar of an otherwise empty
            // ProfileModel. A null upload result still sends the update, with a null avatar. A
            // failed upload, a failed update and a null update response each post the same error
            // resource.
            UploadFileUseCase(UploadParams(path, isVideo = false)).enqueue({ field ->
                ProfileUpdateUseCase(ProfileModel().apply { avatar = field?.remotePath }).enqueue({
                    if (it != null) { ProfileCache.save(it) } else { avatarError.postValue(R.string.error_avatar_uploading) }
                }, { error -> avatarError.postValue(R.string.error_avatar_uploading); })
            }, { error -> avatarError.postValue(R.string.error_avatar_uploading) })
        }
    }

    /**
     * Updating current user profile by sending updated value to server and caching response profile model
     * @see ProfileUpdateUseCase
     * @see ProfileModel
     * @see ProfileCache
     * @param profile_form_model updated values of profile
     */
    fun updateProfile(profile_form_model: ProfileModel) {
        // A non-null response is cached; a null response is ignored.
        ProfileUpdateUseCase(profile_form_model).enqueue({ model ->
            model?.run { ProfileCache.save(model) }
        }, { AppExtensions.handleApiErrors(this, it) })
    }

    var selectedPosition: Int = -1
    /**
     * It is read in the payment history success callback, so it must be set before that callback
     * runs or the access throws UninitializedPropertyAccessException.
     */
    lateinit var historyMapper: HistoryMapper
    companion object {
        /**
         * Collects at most three distinct descriptions of withdrawal items whose means type is
         * among those mapped from the requisite type, in list order. The result is empty when the
         * history has no value yet. LinkedHashSet drops repeated descriptions while keeping
         * first-seen order.
         */
        fun getWithdrawDescriptions(model: UserViewModel, type: RequisiteType): List<String> {
            val descResult = LinkedHashSet<String>()
            val typesToSearch = RequisiteMeansMapper.meansTypesFor(type)
            model.paymentHistory.value
                ?.filterIsInstance<ContentItem>()
                ?.let { items ->
                    for (item in items) {
                        if (item.operationType == OperationType.Withdrawal && item.meansType in typesToSearch) {
                            descResult.add(item.description)
                        }
                        // The check comes after the add, so the loop stops as soon as the third
                        // distinct description is stored.
                        if (descResult.size == 3) { break }
                    }
                }
            return descResult.toList()
        }
    }
    private val paymentHistoryState = MutableLiveData<List<PaymentItem>>()

    /**
     * Payment history
     * @see MutableLiveData
     * @return live data of payment items
     */
    val paymentHistory = paymentHistoryState

    /**
     * The filter value 1 keeps executed records, 2 keeps the rest, and 0 or any other value keeps
     * all of them. Records with the CREATED status are always dropped. LoadingItem is posted
     * first, so observers show loading until the callback replaces the list.
     */
    fun loadPaymentHistory(filter: Int) {
        paymentHistoryState.postValue(listOf(LoadingItem))
        PaymentHistoryUseCase().enqueue({ list ->
            val filteredList = list?.filter { it.status != WithdrawStatus.CREATED.string }
                ?.filter {
                    // A record is executed when it is FINISHED and its exchangeType does not
                    // contain "outgoing". A FINISHED outgoing record therefore counts as not
                    // executed, even though it is shown as a Withdrawal below.
                    val isExecuted = it.status == WithdrawStatus.FINISHED.string && it.exchangeType?.contains("outgoing") != true
                    when (filter) {
                        0 -> true
                        1 -> isExecuted
                        2 -> !isExecuted
                        else -> true
                    }
                }
            // A null list, or one that the filters leave empty, shows the empty state rather than
            // the error state.
            if (filteredList?.isNotEmpty() == true) {
                val mapped = filteredList
                    .flatMapIndexed { index, model ->
                        val dateContent = if (index == 0) {
                            // The first item gets a header when it has a date: "сегодня" for today, "вчера"
                            // for yesterday, otherwise month and year.
                            model.createdAt?.takeIf { DateUtils.isToday(it) }
                                ?.run { "сегодня" }
                                ?: model.createdAt?.takeIf { DateUtils.isToday(it + DateUtils.DAY_IN_MILLIS) }
                                    ?.run { "вчера" }
                                ?: model.createdAt?.let { AppExtensions.formatMonthYear(it).toString() }
                        } else {
                            // Each later header is decided by comparing the item with the one
                            // before it. If either date is missing, no header is added.
                            val prevModel = filteredList[index - 1]
                            val createdAt = model.createdAt
                            val prevCreatedAt = prevModel.createdAt
                            if (createdAt == null || prevCreatedAt == null) {
                                null
                            } else {
                                // Items of one month share a header, but today's and yesterday's items are grouped by day
                                val isSameGroup = when {
                                    // A change of month always starts a new group. If the current
                                    // item is from yesterday and the previous one is from today, a
                                    // new group starts and gets the "вчера" header.
                                    !AppExtensions.isSameMonth(createdAt, prevCreatedAt) -> false
                                    DateUtils.isToday(createdAt + DateUtils.DAY_IN_MILLIS)
                                            && DateUtils.isToday(prevCreatedAt) -> false
                                    // If the previous item is from neither today nor yesterday,
                                    // the two items share the month header.
                                    !DateUtils.isToday(prevCreatedAt + DateUtils.DAY_IN_MILLIS)
                                            && !DateUtils.isToday(prevCreatedAt) -> true
                                    else -> {
                                        // Otherwise the calendar days are compared in the device
                                        // zone. For example, two items from yesterday share one
                                        // group, while an item from earlier in this month that
                                        // follows one from today gets its own month-year header.
                                        val zone = ZoneId.systemDefault()
                                        val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(createdAt), zone)
                                        val prevTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(prevCreatedAt), zone)
                                        time.year == prevTime.year
                                                && time.monthValue == prevTime.monthValue
                                                && time.dayOfMonth == prevTime.dayOfMonth
                                    }
                                }
                                // For items after the first, a new header reads either "вчера" or
                                // the month and year.
                                if (isSameGroup) {
                                    null
                                } else if (DateUtils.isToday(createdAt + DateUtils.DAY_IN_MILLIS)) {
                                    "вчера"
                                } else {
                                    AppExtensions.formatMonthYear(createdAt).toString()
                                }
                            }
                        }
                        val mapper = historyMapper
                        // CONFIRMED and any unlisted status both map to Pending.
                        val operationType = when {
                            model.status == WithdrawStatus.FINISHED.string && model.exchangeType?.contains("outgoing") == true -> OperationType.Withdrawal
                            model.status == WithdrawStatus.FINISHED.string -> OperationType.Transfer
                            model.status == WithdrawStatus.REJECTED.string -> OperationType.Rejected
                            model.status == WithdrawStatus.CONFIRMED.string -> OperationType.Pending
                            else -> OperationType.Pending
                        }
                        // Transfers are always LiveCorr. Otherwise a non-blank card number picks
                        // the card brand, and anything else is treated as a phone.
                        val meansType = when {
                            operationType == OperationType.Transfer -> MeansType.LiveCorr
                            model.cardNumber.isNullOrBlank().not() -> when(CardPaymentSystemDetector.detect(model.cardNumber!!)) {
                                CardPaymentSystem.Visa -> MeansType.Visa
                                CardPaymentSystem.Mir -> MeansType.Mir
                                CardPaymentSystem.MasterCard -> MeansType.MasterCard
                                CardPaymentSystem.Undefined -> MeansType.UnknownCard
                            }
                            else -> MeansType.Phone
                        }
                        // Only LiveCorr items get a plus sign. For example, a transfer of 500
                        // gives "+ 500 ₽", and a null amount prints as 0.
                        val sumSign = if (meansType == MeansType.LiveCorr) { '+' } else { '−' }
                        val sum = "$sumSign ${model.amount ?: 0} ₽"
                        // LiveCorr items show the material's date in dd.MM.yyyy format, or just
                        // "материал" when that date is missing. Phone items show the number in
                        // E.164 form. Card items show the raw card number.
                        val description = when(meansType) {
                            MeansType.LiveCorr -> {
                                val createdDateMaterial = model.material?.run {
                                    this.createdAt?.let { AppExtensions.formatDate("dd.MM.yyyy", it) }
                                }
                                createdDateMaterial?.let { "материал от $it" } ?: "материал"
                            }
                            MeansType.Phone -> {
                                mapper.phoneFormatter.toE164(model.phoneNumber ?: "")
                            }
                            else -> model.cardNumber ?: ""
                        }
                        // A null header is dropped. The content item gets -1 as a placeholder
                        // header index, which is filled in by the pass below.
                        listOfNotNull<PaymentItem>(
                            dateContent?.let { HeaderItem(it) },
                            ContentItem(-1, operationType, meansType, sum, model.createdAt, description)
                        )
                    }
                // Each item gets the position of the header above it
                var headerIndex = -1
                // Each header's position in the flat list is given to the content items after it.
                // For example, Header, Content, Content, Header, Content gives the content items
                // 0, 0 and 3. Content items before the first header keep -1.
                val indexed = mapped.mapIndexed { index, item ->
                    if (item is ContentItem) {
                        ContentItem(headerIndex, item.operationType, item.meansType, item.sum, item.date, item.description)
                    } else {
                        headerIndex = index
                        item
                    }
                }
                paymentHistoryState.postValue(indexed)
            } else {
                paymentHistoryState.postValue(listOf(EmptyErrorItem(isError = false)))
            }
        }, { errors ->
            paymentHistoryState.postValue(listOf(EmptyErrorItem(isError = true)))
            // The error state is posted before the errors are passed to the shared handler.
            AppExtensions.handleApiErrors(this, errors)
        })

    }

}
