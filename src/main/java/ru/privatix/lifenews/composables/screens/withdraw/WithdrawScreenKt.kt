/*
 * Defines top-level composable lambdas for the withdraw screen: two error messages drawn with
 * SupportingTextErrorMessage and a small history icon.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.privatix.lifenews.R
import ru.privatix.lifenews.composables.components.SupportingTextErrorMessage

/**
 * The amount error uses fixed inline text, unlike the requisite error below, which resolves a
 * string resource at composition.
 */
internal val TRAILING_LEADING_ERROR_AMOUNT_LAMBDA: @Composable () -> Unit = {
    SupportingTextErrorMessage(
        text = "Сумма не должна быть меньше 100"
    )
};

/**
 * Adds 4 dp of bottom padding under the requisite-format error message.
 */
internal val TRAILING_LEADING_ERROR_PHONE_NUMBER: @Composable () -> Unit = {
    SupportingTextErrorMessage(
        Modifier.padding(bottom = 4.dp),
        text = stringResource(R.string.withdraw_form_err_input_requisite_format)
    )
};

/**
 * SuggestionList passes this to every SuggestionItem as trailingLeadingContent: a 16 dp square
 * history drawable.
 */
internal val trailingLeading_history: @Composable () -> Unit = {
    Image(
        painterResource(id = R.drawable.ic_history),
        contentDescription = "History icon",
        Modifier.size(16.dp)
    )
}
