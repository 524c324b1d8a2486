package ru.privatix.lifenews.data.repository

import android.net.Uri
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction

/** Reads a Firebase deep link: its "link" parameter, the continue URL inside it and that URL's action. */
class DeepLinkParser {
    fun action(url: String): String? {
        val outerLink = Uri.parse(url).getQueryParameter("link") ?: url
        val continueUrl = Uri.parse(outerLink).getQueryParameter("continueUrl") ?: outerLink
        return Uri.parse(continueUrl).getQueryParameter("action")
    }

    fun isWithdrawLink(url: String): Boolean = action(url) == FirebaseDeepLinkAction.CONFIRM_WITHDRAW.name
}
