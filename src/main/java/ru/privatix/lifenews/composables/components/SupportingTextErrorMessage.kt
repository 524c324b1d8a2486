package ru.privatix.lifenews.composables.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.privatix.lifenews.R

/**
 * An error icon and a 12sp message in the error colour. Written in Kotlin from the first commit's decompiled
 * SupportingTextErrorMessageKt.java (which stays in src/unbuilt).
 */
@Composable
fun SupportingTextErrorMessage(modifier: Modifier = Modifier, text: String) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(R.drawable.ic_error_black_24dp), null, Modifier.size(12.dp))
        Text(text, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
    }
}
