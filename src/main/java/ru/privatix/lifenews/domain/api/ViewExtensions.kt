package ru.privatix.lifenews.domain.api

import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.privatix.lifenews.views.fragments.LaFragment

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun String.logValue() = also { Log.d("lifenews", it) }

/**
 * The terms link in a text (mode 1: the sign-in screen, owner its fragment; 0: the upload form, binding its
 * activity). A tap opens the offer text, LaFragment.
 */
class LinkSpan(private val owner: Any, private val binding: Any, private val mode: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        val activity = if (mode == 1) (owner as Fragment).requireActivity() else binding as FragmentActivity
        LaFragment.show(activity)
    }
}

/** The generated (Hilt) base of LoginActivity; nothing is injected into it. */
abstract class BaseActivity4 : AppCompatActivity()

/** The generated (Hilt) base of BaseActivity; nothing is injected into it. */
abstract class LifenewsActivity : AppCompatActivity()
