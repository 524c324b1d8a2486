package ru.privatix.lifenews.domain.api

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The colours of the Compose screens' light theme. */
object LightPalette {
    val primary = Color(0xFFD32F2F)
    val background = Color(0xFFFFFFFF)
    val surfaceVariant = Color(0xFFF2F2F2)
    val onSurfaceVariant = Color(0xFF757575)
}

/** The colours of the Compose screens' dark theme. */
object DarkPalette {
    val primary = Color(0xFFEF5350)
    val background = Color(0xFF121212)
    val surfaceVariant = Color(0xFF2A2A2A)
    val onSurfaceVariant = Color(0xFFBDBDBD)
}

/** The Compose screens' shapes: small rounded corners. */
object AppShapes {
    val shapes = Shapes(extraSmall = RoundedCornerShape(8.dp))
}
