/*
 * Shows a user's payment history in a RecyclerView. Each entry in `items` is a section header, a
 * payment row, a loading spinner or an empty/error placeholder. getItemViewType maps each entry to
 * a ViewType ordinal, onCreateViewHolder inflates and checks the matching layout, and
 * onBindViewHolder fills the views from the entry and wires clicks to the three callback
 * properties. resolveViewType and bindItemView serve the SectionAdapter base, which groups rows by
 * a section key. `items` is a public mutable list, and nothing here signals changes to it, so
 * whoever edits it must notify the adapter.
 */
package ru.privatix.lifenews.views.adapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import ru.privatix.lifenews.R
import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.domain.api.HistoryRowBinding as ActivityPhotoDetailBinding
import ru.privatix.lifenews.domain.api.ItemPaymentHistoryBinding as ChatBubbleBinding
import ru.privatix.lifenews.domain.api.ContentItem
import ru.privatix.lifenews.domain.api.ContentViewHolder
import ru.privatix.lifenews.domain.api.EmptyErrorItem
import ru.privatix.lifenews.domain.api.EmptyErrorViewHolder
import ru.privatix.lifenews.domain.api.HeaderItem
import ru.privatix.lifenews.domain.api.ItemViewHolder
import ru.privatix.lifenews.domain.api.LoaderViewHolder
import ru.privatix.lifenews.domain.api.LoadingItem
import ru.privatix.lifenews.domain.api.PaymentItem
import ru.privatix.lifenews.domain.api.SectionAdapter
import ru.privatix.lifenews.domain.api.HistoryEmptyErrorBinding as TutorialBinding
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.setOnClick
import ru.privatix.lifenews.domain.api.show
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.utils.extensions.AppExtensions
import ru.privatix.lifenews.views.adapters.content.MeansType
import ru.privatix.lifenews.views.adapters.content.OperationType

//Список операций из истории платежей пользователя
class PaymentHistoryAdapter(val textFormatter: PhoneUtils): SectionAdapter(){
    /**
     * Every position passed to this adapter indexes straight into this list, so item count, view
     * type and bound content all come from the same entry.
     */
    val items = ArrayList<PaymentItem>()
    /**
     * Returns the section key for a position: -1 for the loading and placeholder entries, the
     * row's own getSectionIndex() for payments, and the position itself for a header. So a header
     * at position 0 yields key 0. Any PaymentItem subtype not listed throws IllegalStateException
     * through error().
     */
    override fun resolveViewType(position: Int): Int {
        return when (val item = items[position]) {
            //Загрузка и заглушка не относятся ни к одной секции
            LoadingItem, is EmptyErrorItem-> -1
            is ContentItem -> item.getSectionIndex()
            is HeaderItem-> position
            else -> error("unknown item")
        }
    }

    /**
     * The item is cast to HeaderItem without a check, so only header positions may reach this
     * method; any other entry throws ClassCastException.
     */
    override fun bindItemView(holder: ItemViewHolder, position: Int) {
        val item = items[position] as HeaderItem
        ((holder as? ItemViewHolder)?.binding?.view as TextView?)?.text = item.title
    }

    /**
     * The ordinals of these constants are the integer view types. getItemViewType returns them and
     * onCreateViewHolder matches on them, so both stay consistent if the order changes.
     */
    enum class ViewType{ Header, Content, Loading, EmptyOrError }

    override fun getItemCount()=items.size
    /**
     * LoadingItem is matched by equality as a single object, while the other entries are matched
     * by type.
     */
    override fun getItemViewType(position: Int): Int {
        return when(items[position]){
            is HeaderItem->ViewType.Header.ordinal
            is ContentItem->ViewType.Content.ordinal
            LoadingItem->ViewType.Loading.ordinal
            is EmptyErrorItem->ViewType.EmptyOrError.ordinal
            else -> error("unknown item")
        }
    }

    /**
     * Each holder cast relies on onCreateViewHolder having built the holder class that belongs to
     * this entry's view type. A mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
        when(val item = items[position]){
            is ContentItem->{
                val contentHolder = holder as ContentViewHolder
                // The listener is reset on every bind because holders are recycled across entries.
                // The lambda reads onItemClick only when a click happens, so a callback assigned
                // later still takes effect.
                setOnClick(contentHolder.itemView){
                    onItemClick(item)
                }

                contentHolder.binding.apply {
                    (title as TextView).text = if (item.operationType==OperationType.Transfer) "Зачисление средств" else {
                        // Transfers show a credit title. Every other operation is a withdrawal,
                        // titled for a phone when meansType is Phone and for a card otherwise.
                        val means=item.meansType
                        if (means== MeansType.Phone) "Вывод на номер" else "Вывод на карту"
                    }
                    //Телефон маскируется, у карты остаётся только хвост номера
                    (description as TextView).text = run {
                        val means=item.meansType
                        // Card-type values keep their last four characters behind a star, so
                        // "1234567812345678" becomes "*5678" and a short "12" becomes "*12". Means
                        // types that belong to neither requisite group show the raw description.
                        val value = item.description
                        if (MeansType.meansTypesFor(RequisiteType.PHONE)
                                .contains(means)
                        ) PhoneUtils.mask(textFormatter,value)
                        else
                            if (MeansType.meansTypesFor(RequisiteType.CARD).contains(means))
                                "*${value.takeLast(4)}"
                            else
                                value
                    }
                    (sum as TextView).text = item.sum
                    (sum as TextView).setTextColor(
                        when(item.operationType)
                        {
                            // Transfer rows get a fixed green, Rejected rows a fixed red, and
                            // Pending rows one theme attribute. Every other operation type falls
                            // through to a second theme attribute, so the colour follows the
                            // current theme.
                            OperationType.Transfer-> sum.context.getColor(
                                R.color.green_2
                            )
                            OperationType.Rejected->sum.context.getColor(
                                R.color.pal_red_1
                            )
                            OperationType.Pending->AppExtensions.resolveThemeAttribute(
                                sum.context,
                                R.attr.textAuxColor6
                            )
                            else ->
                                AppExtensions.resolveThemeAttribute(
                                    sum.context,
                                    R.attr.textAuxColor5
                                )
                        }
                    )
                    (icon as ImageView).setImageResource(
                        when (item.meansType) {
                            // This when has no else branch, so it must cover every MeansType value
                            // to compile. Only MasterCard and UnknownCard swap to a different
                            // drawable for Rejected or Pending operations; the other means keep
                            // one drawable and rely on the grey filter below.
                            MeansType.MasterCard    ->
                                if (item.operationType==OperationType.Rejected||item.operationType==OperationType.Pending)
                                    R.drawable.ic_mastercard_grey else R.drawable.ic_mastercard
                            MeansType.UnknownCard   ->
                                if (item.operationType==OperationType.Rejected||item.operationType==OperationType.Pending)
                                    R.drawable.ic_withdraw_card else R.drawable.ic_card_unknown
                            MeansType.Mir           -> R.drawable.ic_mir
                            MeansType.Visa          -> R.drawable.ic_visa
                            MeansType.Phone         -> R.drawable.ic_phone_red
                            MeansType.LiveCorr       -> R.drawable.ic_livecorr_history
                        }
                    )

                    // Only Pending and Rejected operations get a status badge; null means the
                    // badge is hidden.
                    val status = when(item.operationType){
                        OperationType.Pending->R.drawable.ic_status_pending_small
                        OperationType.Rejected->R.drawable.ic_status_error_small
                        else->null
                    }
                    // Every branch sets or clears both the badge visibility and the icon colour
                    // filter. Without that, a recycled holder would keep the tint or badge from
                    // its previous entry. For example, a Rejected Visa row gets the grey filter
                    // over ic_visa, while a Rejected MasterCard row clears the filter and shows
                    // ic_mastercard_grey instead. A missing date is shown as an empty string,
                    // otherwise it is formatted as dd.MM.yyyy.
                    if (status!=null){
                        statusIcon.show()
                        (statusIcon as ImageView).setImageResource(status)
                        //Иконки, кроме MasterCard, у незавершённых операций приглушаются серым
                        if (item.meansType!= MeansType.MasterCard)
                            (icon as ImageView).setColorFilter(Color.argb(255, 163, 163, 163), PorterDuff.Mode.SRC_ATOP)
                        else (icon as ImageView).colorFilter = null
                    } else {
                        (icon as ImageView).colorFilter = null
                        statusIcon.hide()
                    }

                    (date as TextView).text = item.date?.let { AppExtensions.formatDate("dd.MM.yyyy", it) } ?: ""
                }
            }
            is HeaderItem->((holder as ItemViewHolder).binding.view as TextView).text = item.title
            // The spinner is set to indeterminate on each bind, since it has no progress value to
            // show.
            LoadingItem->((holder as LoaderViewHolder).binding.view as ProgressBar).isIndeterminate = true
            is EmptyErrorItem->{
                // isError selects both the texts and the button action. Error entries show a
                // load-failure message and a refresh button that calls onUpdateClick. Empty
                // entries show an "earn by uploading" hint and a button that calls onBackClick.
                val binding = (holder as EmptyErrorViewHolder).binding
                (binding.title as TextView).text = if (item.isError) "Не удалось загрузить\nинформацию о финансах" else "Здесь пока ничего нет..."
                (binding.subtitle as TextView).text = if (item.isError) "Что-то пошло не так, попробуйте\nобновить страницу" else "Но вы всегда можете заработать,\nзагрузив интересный материал"
                val btn = binding.actionButton as TextView

                btn.text = if (item.isError)"Обновить"else "На главную"
                // The branch is decided inside the click lambda, from the item captured at bind
                // time.
                setOnClick(btn) {
                    if (item.isError)
                        onUpdateClick()
                    else
                        onBackClick()
                }
            }
        }
    }

    /**
     * Each of these fields holds only the binding made by the most recent onCreateViewHolder call
     * for its type. A later call overwrites it, so it does not refer to any particular visible
     * row. Reading one before a holder of that type has been created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerBinding: ActivityPhotoDetailBinding
    lateinit var loaderBinding: ActivityPhotoDetailBinding
    lateinit var emptyErrorBinding: TutorialBinding
    lateinit var contentBinding: ChatBubbleBinding


    /**
     * Dispatches on the ViewType ordinal returned by getItemViewType. Any other integer throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            ViewType.Header.ordinal->{
                headerBinding = ActivityPhotoDetailBinding
                    .inflate(LayoutInflater.from(parent.context), parent)
                ItemViewHolder(headerBinding)
            }
            ViewType.Content.ordinal->{
                // attachToRoot is false because RecyclerView attaches item views itself.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_payment_history,parent,false)
                // Before each lookup, missingId is moved to the next required id, so a failed
                // lookup leaves it naming the first child that is absent. The order is date,
                // description, icon, sum, title, iconContainer, statusIcon. If historyIcon is
                // absent, the exception reports R.id.historyIcon.
                var missingId = R.id.historyDate
                val historyDate = ViewBindings.findChildViewById<TextView>(view, R.id.historyDate)
                if (historyDate != null) {
                    missingId = R.id.historyDescription
                    val historyDescription = ViewBindings.findChildViewById<TextView>(view, R.id.historyDescription)
                    if (historyDescription != null) {
                        missingId = R.id.historyIcon
                        val historyIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.historyIcon)
                        if (historyIcon != null) {
                            missingId = R.id.historySum
                            val historySum = ViewBindings.findChildViewById<TextView>(view, R.id.historySum)
                            if (historySum != null) {
                                missingId = R.id.historyTitle
                                val historyTitle = ViewBindings.findChildViewById<TextView>(view, R.id.historyTitle)
                                if (historyTitle != null) {
                                    missingId = R.id.iconContainer
                                    val iconContainer = ViewBindings.findChildViewById<View>(view, R.id.iconContainer)
                                    if (iconContainer != null) {
                                        missingId = R.id.statusIcon
                                        val statusIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.statusIcon)
                                        if (statusIcon != null) {
                                            // The layout root must be a ConstraintLayout,
                                            // otherwise the cast throws ClassCastException.
                                            contentBinding = ChatBubbleBinding(
                                                view as ConstraintLayout,
                                                historyDate,
                                                historyDescription,
                                                historyIcon,
                                                historySum,
                                                historyTitle,
                                                iconContainer,
                                                statusIcon
                                            )
                                            return ContentViewHolder(contentBinding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null, since the success path
                // returns from inside the innermost check.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            ViewType.Loading.ordinal->{
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_history_loading,parent,false)
                // The loading layout has a single required child, so a plain Elvis throw replaces
                // the missingId chain.
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressBar))
                // The root of the loading layout must be a LinearLayout for this cast to succeed.
                loaderBinding = ActivityPhotoDetailBinding(3, progressBar, view as LinearLayout)
                LoaderViewHolder(loaderBinding)
            }
            ViewType.EmptyOrError.ordinal->{
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.history_empty_error,parent,false)
                // Same missingId pattern as the content row, checked in the order button,
                // subtitle, title.
                var missingId = R.id.infoActionButton
                val infoActionButton = ViewBindings.findChildViewById<TextView>(view, R.id.infoActionButton)
                if (infoActionButton != null) {
                    missingId = R.id.infoSubtitle
                    val infoSubtitle = ViewBindings.findChildViewById<TextView>(view, R.id.infoSubtitle)
                    if (infoSubtitle != null) {
                        missingId = R.id.infoTitle
                        val infoTitle = ViewBindings.findChildViewById<TextView>(view, R.id.infoTitle)
                        if (infoTitle != null) {
                            // The root must be a LinearLayout; all three children are already
                            // known to be non-null here.
                            emptyErrorBinding = TutorialBinding(view as LinearLayout, infoActionButton, infoSubtitle, infoTitle, 3)
                            return EmptyErrorViewHolder(emptyErrorBinding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else->throw IllegalArgumentException("Not a layout")
        }
    }

    /**
     * The callbacks default to empty lambdas, so clicks before the owner assigns them do nothing
     * instead of failing.
     */
    var onUpdateClick: () -> Unit = {}
    var onBackClick: () -> Unit = {}
    var onItemClick: (PaymentItem) -> Unit = {}
}
