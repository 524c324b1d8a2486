/*
 * Shows a four-page tutorial in a ViewPager2, with a row of indicator images built one per page in
 * the same order as the pages. The layout is inflated and bound by hand into an
 * ActivityTutorialBinding, which must be assigned before any binding member is used. The close
 * button and the done button both mark the tutorial as viewed through UserViewModel.updateProfile,
 * set AppSettings.introFinish and then leave via onBackPressed. Page changes go to a
 * PageChangeListener that receives this activity.
 */
package ru.privatix.lifenews.views.activities

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivityTutorialBinding
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.PageChangeListener
import ru.privatix.lifenews.domain.api.TutorialPage
import ru.privatix.lifenews.domain.api.TutorialPagesAdapter
import ru.privatix.lifenews.domain.api.onClick
import ru.privatix.lifenews.domain.api.onIndicatorClick
import ru.privatix.lifenews.domain.api.styleIndicator
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.utils.extensions.dpToPx
import ru.privatix.lifenews.utils.extensions.dpToPxF
import ru.privatix.lifenews.viewmodels.UserViewModel

class TutorialActivity : AppCompatActivity() {

    /**
     * Assigned once in onCreate before setContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityTutorialBinding

    private val userViewModel: UserViewModel by viewModels()

    /**
     * Lazy, so the dp conversion runs on first use inside onCreate, when the activity has
     * resources; this 8 dp gap is placed before every indicator except the first.
     */
    private val indicatorSpacing by lazy { dpToPxF(8.0f) }
    /**
     * 50 dp converted to pixels, used only as the starting downward shift of the done button.
     */
    private val translationOffset by lazy { 50.dpToPx(this) }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        // Bind the layout by hand, failing on the first missing child view
        val view = layoutInflater.inflate(R.layout.activity_tutorial, null, false)
        val btnDone = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnDone)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnDone))
        val close = ViewBindings.findChildViewById<ImageButton>(view, R.id.close)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.close))
        val llPagerIndicator = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llPagerIndicator)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llPagerIndicator))
        val vp2 = ViewBindings.findChildViewById<ViewPager2>(view, R.id.vp2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.vp2))
        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException here.
        val root = view as FrameLayout
        binding = ActivityTutorialBinding(root, btnDone, close, llPagerIndicator, vp2)
        setContentView(root)

            binding.close.onClick {

                // Only isTutor_viewed is set, so every other ProfileModel field takes its default
                // value.
                userViewModel.updateProfile(ProfileModel(isTutor_viewed = true))
                AppSettings.introFinish = true
                onBackPressed()

            }

        // Clearing before adding keeps the adapter at exactly these four pages, and
        // notifyDataSetChanged tells it the whole list changed.
        val pagerAdapter = TutorialPagesAdapter().apply {
            pages.clear()
            pages.addAll(
                arrayListOf(
                    TutorialPage("Больше возможностей \nв новом LiveCorr!", "Это приложение для тех, кто мечтает стать корреспондентом!", R.drawable.tutorial_phone_1),
                    TutorialPage("Снимайте собственные репортажи!", "Все максимально просто – мы платим вам за ваши уникальные фотографии \nи видеосъемки", R.drawable.tutorial_phone_2),
                    TutorialPage("Задач хватит на всех!", "Выполняйте задания от нашей редакции или присылайте материалы, которые  могут нас заинтересовать", R.drawable.tutorial_phone_3),
                    TutorialPage("Зарабатывайте!", "Получайте свои заслуженные гонорары и превращайте их в реальные деньги, любым доступным способом!", R.drawable.tutorial_phone_4),
                )
            )
            notifyDataSetChanged()
        }
        binding.vp2.adapter = pagerAdapter
        binding.vp2.registerOnPageChangeCallback(PageChangeListener(this))

        // Emptying the container first keeps indicators one-to-one with pages, since exactly one
        // is added per page below.
        binding.llPagerIndicator.removeAllViews()

        (binding.vp2.adapter as? TutorialPagesAdapter)?.let {
            it.pages.forEachIndexed { index, page ->
                val icon = ImageView(this)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    // With four pages, indices 1 to 3 get the start margin and index 0 sits flush
                    // with the container's start.
                    if (index != 0) marginStart = indicatorSpacing
                    gravity = Gravity.CENTER_VERTICAL
                }
                icon.layoutParams = layoutParams
                icon.setImageResource(R.drawable.rounddrawable)
                icon.onClick { it.onIndicatorClick() }
                icon.styleIndicator()
                // The tag holds the page title, so each indicator view can be matched to its page.
                icon.tag = page.title
                binding.llPagerIndicator.addView(icon)
            }
        }

        // The done button starts translationOffset pixels below its laid-out position.
        binding.btnDone.translationY = translationOffset.toFloat()

            // Same three steps in the same order as the close button: profile update, settings
            // flag, then leaving the screen.
            binding.btnDone.onClick {
                userViewModel.updateProfile(  ProfileModel(isTutor_viewed = true))
                AppSettings.introFinish = true
                onBackPressed()

            }



    }





}
