/*
 * Builds Material 3 light and dark color schemes from the app palettes and wraps content in
 * MaterialTheme with the app shapes, using the dark scheme when darkTheme is true, which by
 * default follows the system dark-mode setting.
 */
package ru.privatix.lifenews.composables.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.privatix.lifenews.domain.api.AppShapes
import ru.privatix.lifenews.domain.api.DarkPalette
import ru.privatix.lifenews.domain.api.LightPalette

/**
 * Color roles not set here keep the Material 3 defaults; primaryContainer reuses primary, and
 * onPrimary is white in both schemes.
 */
val LightColorScheme = lightColorScheme(
    primary = LightPalette.primary,
    onPrimary = Color.White,
    primaryContainer = LightPalette.primary,
    background = LightPalette.background,
    surfaceVariant = LightPalette.surfaceVariant,
    onSurfaceVariant = LightPalette.onSurfaceVariant
)

val DarkColorScheme = darkColorScheme(
    primary = DarkPalette.primary,
    onPrimary = Color.White,
    primaryContainer = DarkPalette.primary,
    background = DarkPalette.background,
    surfaceVariant = DarkPalette.surfaceVariant,
    onSurfaceVariant = DarkPalette.onSurfaceVariant
)
@Composable
fun DefaultTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = when {
            // Callers can pass darkTheme explicitly to force either scheme regardless of the
            // system setting.
            darkTheme -> DarkColorScheme
            else -> LightColorScheme
        },
        shapes = AppShapes.shapes,
        content = content
    )
}
