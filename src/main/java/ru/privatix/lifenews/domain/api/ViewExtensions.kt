package ru.privatix.lifenews.domain.api

import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun String.logValue() = also { Log.d("lifenews", it) }

/**
 * The terms link in a text (mode 1: the sign-in screen, 0: the upload form). The offer screen it opens,
 * LaFragment, is not in the first commit; until it is written a tap opens nothing.
 */
class LinkSpan(private val owner: Any, private val binding: Any, private val mode: Int) : ClickableSpan() {
    override fun onClick(widget: View) {}
}

/** The generated (Hilt) base of LoginActivity; nothing is injected into it. */
abstract class BaseActivity4 : AppCompatActivity()

/** The generated (Hilt) base of BaseActivity; nothing is injected into it. */
abstract class LifenewsActivity : AppCompatActivity()
