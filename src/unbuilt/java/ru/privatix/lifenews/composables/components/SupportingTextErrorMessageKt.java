/*
 * Draws an inline error line: a vertically centred row, spaced 4dp, with a 12dp error icon
 * followed by the message in 12sp text. Following Compose's calling convention, i holds a 3-bit
 * change slot per argument and i2 marks arguments left at their defaults. Together they decide
 * whether the body runs or is skipped, and a restart lambda is registered at the end.
 */
package ru.privatix.lifenews.composables.components;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.ModifierMaterializer;
import ru.privatix.lifenews.domain.api.NoArgFunction;
import ru.privatix.lifenews.domain.api.SuspendFunction2;
import ru.privatix.lifenews.domain.api.ru_2;
import unnamed.UiHelpers;

public abstract class SupportingTextErrorMessageKt {
    public static final void SupportingTextErrorMessage(final Modifier modifier, final String message, Composer composer, final int i, final int i2) {
        Modifier modifier2;
        Modifier modifier3;
        String message2;
        Composer $composer = composer.startRestartGroup(-1432935233);

        int changed;
        // The modifier uses bits 1–3 (mask 14). A defaulted one is marked 6 so it reads as
        // unchanged. Otherwise, unless the caller already filled the slot, it becomes 4 when
        // composer.changed reports a new value and 2 when not.
        if ((i2 & 1) != 0) {
            changed = i | 6;
            modifier2 = modifier;
        } else {
            modifier2 = modifier;
            if ((i & 14) == 0) {
                changed = ($composer.changed(modifier2) ? 4 : 2) | i;
            } else {
                changed = i;
            }
        }

        int finalI2 = i2 & 2;

        // The message uses bits 4–6 (mask 112) with the same scheme shifted by 3: 48 when
        // defaulted, 32 when changed, 16 when unchanged.
        if (finalI2 != 0) {
            changed |= 48;
            message2 = message;
        } else {
            message2 = message;
            if ((i & 112) == 0) {
                changed |= $composer.changed(message2) ? 32 : 16;
            }
        }

        // Mask 91 keeps the force bit and the low two bits of each slot, and the body is skipped
        // only when the result is 18. Example: 2 | 16 gives 18, and defaulted 6 | 48 also masks to
        // 18, but a changed message (2 | 32) masks to 2 and recomposes.
        if ((changed & 91) != 18 || !$composer.getSkipping()) {
            if ((i2 & 1) != 0) {
                modifier3 = Modifier.Companion;
            } else {
                modifier3 = modifier2;
            }

            // Defaults are resolved only when the body runs, so a defaulted message shows as the
            // empty string.
            if (finalI2 != 0) {
                message2 = "";
            }


            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1432935233, changed, -1, "ru.privatix.lifenews.composables.components.SupportingTextErrorMessage (SupportingTextErrorMessage.kt:20)");
            }

            Arrangement.HorizontalOrVertical horizontalArrangement = Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(4));
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            // This keeps the modifier slot and uses 432 to mark the next two slots as 6 each for
            // the arrangement and alignment. Shifting right by 3 gives 54, which is 6 in each of
            // rowMeasurePolicy's first two slots.
            int finalI3 = (changed & 14) | 432;
            $composer.startReplaceableGroup(693286680);
            MeasurePolicy measureRow = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, $composer, (finalI3 >> 3) & 112 | (finalI3 >> 3) & 14);
            $composer.startReplaceableGroup(-1323940314);
            int $composer3 = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            NoArgFunction factory = ComposeUiNode.Companion.getConstructor();
            ModifierMaterializer modifierMaterializer = LayoutKt.modifierMaterializerOf(modifier3);
            int materializedChanged = ((((finalI3 << 3) & 112) << 9) & 7168) | 6;
            if (!($composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            Composer composer2 = Updater.constructor_impl($composer);
            SuspendFunction2 setCompositeKeyHash = UiHelpers.setNodeUpdates(ComposeUiNode.Companion, composer2, measureRow, composer2, localMap);
            boolean helpers = composer2.getInserting();
            // The composite key hash is written again only for a new node or when the remembered
            // hash differs from the current one.
            if (helpers || !ru_2.f(composer2.rememberedValue(), $composer3)) {
                UiHelpers.updateRememberedAndApply($composer3, composer2, $composer3, setCompositeKeyHash);
            }
            UiHelpers.invokeSkippableUpdater(materializedChanged >> 3 & 112, modifierMaterializer, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl($composer)), $composer, 2058660585);
            RowScopeInstance rowScopeInstance2 = RowScopeInstance.INSTANCE;
            Painter drawable = PainterResources_androidKt.painterResource(R.drawable.ic_error_black_24dp, $composer, 6);
            String contentDescription = "Error Icon";
            float size = 12;
            // Default mask 120 sets bits 3 to 6, so the null alignment, content scale and colour
            // filter and the 0.0f alpha are replaced by Image's defaults.
            ImageKt.Image(drawable, contentDescription, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(size)), null, null, 0.0f, null, $composer, 440, 120);
            long j = 0;
            int i3 = 0;
            boolean z = false;
            int i4 = 0;
            int i5 = 0;
            // Shifting changed right by 3 moves the message's slot into bits 1–3, the slot of
            // Text's first parameter; for example, 32 becomes 4.
            TextKt.Text__4IGK_g(message2, null, j, TextUnitKt.getSp(12), null, null, null, 0L, null, null, 0L, i3, z, i4, i5, null, null, $composer, changed >> 3 & 14 | 3072, 0, 131062);
            if (UiHelpers.finishGroups($composer)) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
            modifier3 = modifier2;
            message2 = message;
        }

        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new SupportingTextErrorMessageKt$SupportingTextErrorMessage$2(modifier3, message2, i, i2));
        }
    }
}
