package ru.privatix.lifenews.domain.api

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ru.privatix.lifenews.R
import ru.privatix.lifenews.utils.extensions.dpToPx
import ru.privatix.lifenews.views.activities.TutorialActivity

/** activity_tutorial: the pages, their dots, the close and done buttons. */
class ActivityTutorialBinding(
    val root: FrameLayout,
    val btnDone: AppCompatTextView,
    val close: ImageButton,
    val llPagerIndicator: LinearLayout,
    val vp2: ViewPager2
)

/** One tutorial page: a title, a text and a picture. */
data class TutorialPage(val title: String, val text: String, val image: Int)

/** The tutorial pages, one item_tutorial_page each. */
class TutorialPagesAdapter : RecyclerView.Adapter<TutorialPagesAdapter.Holder>() {
    val pages = ArrayList<TutorialPage>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = ViewCompat.requireViewById(view, R.id.ivTutorialImage)
        val title: TextView = ViewCompat.requireViewById(view, R.id.tvTutorialTitle)
        val text: TextView = ViewCompat.requireViewById(view, R.id.tvTutorialText)
    }

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial_page, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val page = pages[position]
        holder.image.setImageResource(page.image)
        holder.title.text = page.title
        holder.text.text = page.text
    }
}

/** Marks the current page's dot and brings the done button up on the last page (it waits 50 dp lower before). */
class PageChangeListener(private val activity: TutorialActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val dots = activity.binding.llPagerIndicator
        for (i in 0 until dots.childCount) (dots.getChildAt(i) as ImageView).apply {
            isSelected = i == position
            styleIndicator()
        }
        val last = position == (activity.binding.vp2.adapter?.itemCount ?: 0) - 1
        activity.binding.btnDone.animate().translationY(if (last) 0f else 50.dpToPx(activity).toFloat())
    }
}

/** A dot of the page indicator: full colour when its page is shown, faded otherwise. */
fun ImageView.styleIndicator() {
    alpha = if (isSelected) 1f else 0.4f
}

/** A tap on a dot shows its page. */
fun View.onIndicatorClick() {
    val dots = parent as ViewGroup
    rootView.findViewById<ViewPager2>(R.id.vp2)?.currentItem = dots.indexOfChild(this)
}
