/*
 * Shows one history entry as a bottom-sheet dialog: its date, an icon chosen by means and status,
 * a status badge, destination requisites that can be masked or revealed, a status sentence, a
 * coloured sum and a repeat action. The host sets item and, if it wants the repeat tap, actions
 * before the view is created. onCreateView builds the binding by looking up each child view, and
 * onViewCreated then calls setupContent, which fills every view from item. The masked flag is the
 * only rendering state kept between calls; the reveal button flips it and re-runs setupContent.
 * onStart attaches a DialogSheetCallback to the sheet's BottomSheetBehavior.
 */
package ru.privatix.lifenews.views.fragments

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetBehavior

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.privatix.lifenews.R
import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.BaseDialogFragment4
import ru.privatix.lifenews.domain.api.ContentItem
import ru.privatix.lifenews.domain.api.HistoryPopupBinding as ContentProfileBinding
import ru.privatix.lifenews.domain.api.DialogSheetCallback
import ru.privatix.lifenews.domain.api.hide as gone
import ru.privatix.lifenews.domain.api.onSingleClick as setOnDebouncedClickListener
import ru.privatix.lifenews.domain.api.show as visible
import ru.privatix.lifenews.utils.CardUtils
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.utils.extensions.AppExtensions.formatDate
import ru.privatix.lifenews.utils.extensions.resolveThemeAttribute
import ru.privatix.lifenews.views.adapters.content.MeansType
import ru.privatix.lifenews.views.adapters.content.OperationType

@AndroidEntryPoint
class HistoryPopupFragment : BaseDialogFragment4() {

    /**
     * Passed to PhoneUtils.mask and used by parseAndValidate when a phone requisite is shown or
     * revealed.
     */
    @Inject
    lateinit var phoneUtils: PhoneUtils

    @Inject
    lateinit var cardUtils: CardUtils

    @Inject
    lateinit var navigator: BiometryAuthManager

    /**
     * Read only in setupContent; if it is still null when the view is created, no view is filled
     * and the layout keeps its defaults.
     */
    var item: ContentItem? = null
    /**
     * Called with ContentAction.Repeat and the shown item when the repeat button is tapped; while
     * null, the tap does nothing.
     */
    var actions: ((ContentAction, ContentItem) -> Unit)? = null

    // Whether the destination requisites are shown masked
    private var masked = true

    /**
     * Assigned in onCreateView, so calling setupContent before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ContentProfileBinding

    // Sheet callback added in onStart, kept so a later onStart can replace it
    private var sheetCallback: DialogSheetCallback? = null


    /**
     * Writes text, icons, tint and visibility from item and masked on every call, so a second call
     * for the same item just redraws the views in the new masked state.
     */
    fun setupContent() {
        item?.let { item ->
            binding.dateTimeText.text = item.date?.let { formatDate("dd.MM.yyyy в HH:mm", it) } ?: ""

            val meansType = item.meansType
            val operationType = item.operationType

            // Only MasterCard and the fallback branch have separate drawables for unfinished
            // operations. For example, MasterCard with Rejected gives ic_mastercard_grey, and an
            // unlisted means with Pending gives ic_withdraw_card.
            val historyIconRes = when (meansType) {
                MeansType.LiveCorr -> R.drawable.ic_livecorr_history
                MeansType.Phone -> R.drawable.ic_phone_red
                MeansType.MasterCard -> if (operationType == OperationType.Pending || operationType == OperationType.Rejected) R.drawable.ic_mastercard_grey else R.drawable.ic_mastercard
                MeansType.Visa -> R.drawable.ic_visa
                MeansType.Mir -> R.drawable.ic_mir
                else -> if (operationType == OperationType.Pending || operationType == OperationType.Rejected) R.drawable.ic_withdraw_card else R.drawable.ic_card_unknown
            }
            binding.historyIcon.setImageResource(historyIconRes)

            // Pending and Rejected show a badge and grey the icon with an SRC_ATOP filter.
            // MasterCard already has a grey drawable for these states, so its filter is cleared
            // instead. The filter is set in every branch, so the result does not depend on what an
            // earlier call left on the view.
            when (operationType) {
                OperationType.Pending -> {
                    binding.statusIcon.visible()
                    binding.statusIcon.setImageResource(R.drawable.ic_status_pending_small)
                    if (meansType != MeansType.MasterCard) {
                        binding.historyIcon.setColorFilter(Color.argb(255, 163, 163, 163), PorterDuff.Mode.SRC_ATOP)
                    } else {
                        binding.historyIcon.setColorFilter(null)
                    }
                }
                OperationType.Rejected -> {
                    binding.statusIcon.visible()
                    binding.statusIcon.setImageResource(R.drawable.ic_status_error_small)
                    if (meansType != MeansType.MasterCard) {
                        binding.historyIcon.setColorFilter(Color.argb(255, 163, 163, 163), PorterDuff.Mode.SRC_ATOP)
                    } else {
                        binding.historyIcon.setColorFilter(null)
                    }
                }
                else -> {
                    binding.historyIcon.setColorFilter(null)
                    binding.statusIcon.gone()
                }
            }

            val description = item.description
            binding.apply {
                // LiveCorr entries have no requisites to show, so both the text and its toggle are
                // hidden.
                if (meansType == MeansType.LiveCorr) {
                    destInfo.gone()
                    showHiddenBtn.gone()
                } else {
                    // The format depends on which requisite group the means belongs to. Phones are
                    // masked through PhoneUtils.mask or, when revealed, shown as the second
                    // component of parseAndValidate. Cards are masked with '·' or shown with
                    // spaces inserted by insertSeparator. Any other means shows the description
                    // unchanged.
                    val text = when {
                        meansType in MeansType.meansTypesFor(RequisiteType.PHONE) -> {
                            if (masked) {
                                PhoneUtils.mask(phoneUtils, description)
                            } else {
                                phoneUtils.parseAndValidate(description).component2()
                            }
                        }
                        meansType in MeansType.meansTypesFor(RequisiteType.CARD) -> {
                            if (masked) {
                                CardUtils.mask(description, '·')
                            } else {
                                CardUtils.insertSeparator(description, 4, ' ')
                            }
                        }
                        else -> description
                    }
                    destInfo.text = text
                    destInfo.visible()
                    // The icon mirrors the current state: ic_hide while masked, ic_show once
                    // revealed.
                    showHiddenBtn.setImageResource(if (masked) R.drawable.ic_hide else R.drawable.ic_show)
                    showHiddenBtn.visible()
                    // masked is a plain field and is not saved in the Bundle, so a recreated
                    // fragment starts masked again.
                    showHiddenBtn.setOnDebouncedClickListener {
                        masked = !masked
                        setupContent()
                    }
                }
            }

            // objectText is only used in the Withdrawal text: "номер" for LiveCorr and Phone,
            // "карту" otherwise. In the credit text, the non-breaking space keeps the description
            // on the same line as the word before it.
            binding.description.text = run {
                val objectText = if (meansType == MeansType.LiveCorr || meansType == MeansType.Phone) "номер" else "карту"
                when (operationType) {
                    OperationType.Pending -> "В ожидании ответа от банка"
                    OperationType.Rejected -> "Не удалось вывести"
                    OperationType.Withdrawal -> "Успешно выведено на $objectText"
                    else -> "Зачисление средств за${Typography.nbsp}$description"
                }
            }
            binding.sumText.text = item.sum
            // Pending and Withdrawal take their colours from theme attributes, so they follow the
            // current theme; Rejected and credits use fixed palette colours.
            binding.sumText.setTextColor(
                when (operationType) {
                    OperationType.Pending -> binding.sumText.context.resolveThemeAttribute(R.attr.textAuxColor6)
                    OperationType.Rejected -> binding.sumText.context.getColor(R.color.pal_red_1)
                    OperationType.Withdrawal -> binding.sumText.context.resolveThemeAttribute(R.attr.textAuxColor5)
                    else -> binding.sumText.context.getColor(R.color.green_2)
                },
            )
            binding.repeatButton.apply {
                // Repeat is offered only for successful withdrawals to a means other than
                // LiveCorr. The listener passes the item captured during this call.
                isVisible = meansType != MeansType.LiveCorr && operationType == OperationType.Withdrawal
                setOnDebouncedClickListener {
                    actions?.invoke(ContentAction.Repeat, item)
                }
            }
            binding.closeButton.setOnDebouncedClickListener {
                dismiss()
            }
        }
    }

    /**
     * Applies the small bottom-sheet dialog style to this dialog.
     */
    override fun getTheme(): Int = R.style.AppTheme_CustomSmallBottomSheetDialogTheme


    /**
     * Builds the binding by hand, one lookup at a time. Before each lookup, missingId is set to
     * the id being looked for, so the exception names the first view that is absent. For example,
     * if destInfo is missing, the message names R.id.destInfo and no later view is looked up. The
     * root is cast to ConstraintLayout, so a layout with any other root type fails with
     * ClassCastException.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val inflaterView = inflater.inflate(R.layout.fragment_history_popup, container, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.closeButton
        val closeButton = ViewBindings.findChildViewById<TextView>(inflaterView, R.id.closeButton)
        if (closeButton != null) {
            missingId = R.id.dateTimeText
            val dateTimeText = ViewBindings.findChildViewById<TextView>(inflaterView, R.id.dateTimeText)
            if (dateTimeText != null) {
                missingId = R.id.description
                val description = ViewBindings.findChildViewById<TextView>(inflaterView, R.id.description)
                if (description != null) {
                    missingId = R.id.destInfo
                    val destInfo = ViewBindings.findChildViewById<TextView>(inflaterView, R.id.destInfo)
                    if (destInfo != null) {
                        missingId = R.id.historyIcon
                        val historyIcon = ViewBindings.findChildViewById<ImageView>(inflaterView, R.id.historyIcon)
                        if (historyIcon != null) {
                            missingId = R.id.iconContainer
                            val iconContainer = ViewBindings.findChildViewById<View>(inflaterView, R.id.iconContainer)
                            if (iconContainer != null) {
                                missingId = R.id.repeatButton
                                val repeatButton = ViewBindings.findChildViewById<TextView>(inflaterView, R.id.repeatButton)
                                if (repeatButton != null) {
                                    missingId = R.id.showHiddenBtn
                                    val showHiddenBtn = ViewBindings.findChildViewById<ImageView>(inflaterView, R.id.showHiddenBtn)
                                    if (showHiddenBtn != null) {
                                        missingId = R.id.statusIcon
                                        val statusIcon = ViewBindings.findChildViewById<ImageView>(inflaterView, R.id.statusIcon)
                                        if (statusIcon != null) {
                                            missingId = R.id.sumText
                                            val sumText = ViewBindings.findChildViewById<TextView>(inflaterView, R.id.sumText)
                                            if (sumText != null) {
                                                val root = inflaterView as ConstraintLayout
                                                binding = ContentProfileBinding(
                                                    root,
                                                    closeButton,
                                                    dateTimeText,
                                                    description,
                                                    destInfo,
                                                    historyIcon,
                                                    iconContainer,
                                                    repeatButton,
                                                    showHiddenBtn,
                                                    statusIcon,
                                                    sumText,
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + inflaterView.resources.getResourceName(missingId))
    }

    /**
     * design_bottom_sheet is the container id used by Material's bottom-sheet dialog. If the
     * dialog or that view is absent, no callback is attached.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { d ->
            d.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // Called on every onStart, so the previous callback is replaced rather than kept.
                sheetCallback?.let { behavior.removeBottomSheetCallback(it) }
                // The callback is built for this dialog instance and kept in sheetCallback so the
                // next onStart can remove it.
                val callback = DialogSheetCallback(d)
                sheetCallback = callback
                behavior.addBottomSheetCallback(callback)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Applied through the dialog's window; if there is no dialog or window, the default
        // animation stays.
        dialog?.window?.attributes?.windowAnimations = R.style.SmallBottomSheetDialogAnimation

        // Content is filled here because binding only exists once onCreateView has returned.
        setupContent()
    }
}
