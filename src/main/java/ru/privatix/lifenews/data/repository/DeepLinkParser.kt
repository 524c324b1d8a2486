package ru.privatix.lifenews.data.repository

import android.net.Uri
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction

/** Reads a Firebase deep link: its "link" parameter, the continue URL inside it and that URL's action. */
class DeepLinkParser {
    fun action(url: String): String? {
        val outerLink = Uri.parse(url).getQueryParameter("link")
        val continueUrl = outerLink?.let { Uri.parse(it).getQueryParameter("continueUrl") } ?: outerLink
        return continueUrl?.let { Uri.parse(it).getQueryParameter("action") }
    }

    fun isWithdrawLink(url: String): Boolean = action(url) == FirebaseDeepLinkAction.CONFIRM_WITHDRAW.name

    companion object {
        /** Where a sign-in link continues; its action parameter names the screen that handles it. */
        const val CONTINUE_URL = "https://lifenews.app/auth?action="
    }
}
