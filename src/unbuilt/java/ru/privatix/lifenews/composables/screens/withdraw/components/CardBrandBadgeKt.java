/*
 * Renders a small bordered badge showing the payment-system logo for a card number. CardBrandBadge
 * builds a 30×20dp box with a 1dp rounded border in the theme's onSurfaceVariant colour. It picks
 * a drawable from CardPaymentSystemDetector.detect and draws it centred and tinted in that same
 * colour. The argument's change bits decide whether the body runs or is skipped, and a restart
 * lambda is registered either way.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components;

import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.MaterialTheme;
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
import androidx.compose.ui.graphics.BlendMode;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.NoWhenBranchMatchedException;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.CardPaymentSystemDetector;
import ru.privatix.lifenews.domain.api.ModifierMaterializer;
import ru.privatix.lifenews.domain.api.NoArgFunction;
import ru.privatix.lifenews.domain.api.SuspendFunction2;
import ru.privatix.lifenews.domain.api.ru_2;
import unnamed.UiHelpers;

public abstract class CardBrandBadgeKt {
    public static final void CardBrandBadge(final String cardNumber, Composer composer, final int i) {
        int $dirty;
        ru_2.n(cardNumber, "cardNumber");
        Composer $composer = composer.startRestartGroup(-333400893);

        // cardNumber uses bits 1–3 (mask 14) of i. If the caller left them empty, they become 4
        // when composer.changed reports a new value and 2 when not.
        if ((i & 14) == 0) {
            $dirty = i | ($composer.changed(cardNumber) ? 4 : 2);
        } else {
            $dirty = i;
        }

        // Mask 11 keeps the force bit and the slot's low two bits, and only a result of 2
        // (unchanged, or a caller-supplied 6) can skip. Example: 4 & 11 is 0, so a new card number
        // always recomposes.
        if (($dirty & 11) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-333400893, $dirty, -1, "ru.privatix.lifenews.composables.screens.withdraw.components.CardBrandBadge (CardBrandBadge.kt:24)");
            }

            Alignment center = Alignment.Companion.getCenter();
            Modifier.Companion companion = Modifier.Companion;
            float constructor_impl = Dp.constructor_impl(1);
            long onSurfaceVariant = MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            Shape RoundedCornerShape_0680j_4 = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 4));

            // The border comes first, so it is drawn around the full 30×20dp box. The padding
            // comes last, leaving the logo a 22×12dp area inside it.
            Modifier modifier = PaddingKt.padding_3ABfNKs(SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(BorderKt.border_xT4_qwU(companion, constructor_impl, onSurfaceVariant, RoundedCornerShape_0680j_4), Dp.constructor_impl((float) 30)), Dp.constructor_impl((float) 20)), Dp.constructor_impl((float) 4));
            $composer.startReplaceableGroup(733328855);
            // This centres the single logo, and false leaves the child free of the box's minimum
            // constraints.
            MeasurePolicy measureBox = BoxKt.rememberBoxMeasurePolicy(center, false, $composer, 6);
            $composer.startReplaceableGroup(-1323940314);

            int $composer3 = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            NoArgFunction factory = ComposeUiNode.Companion.getConstructor();
            ModifierMaterializer modifierMaterializer = LayoutKt.modifierMaterializerOf(modifier);
            if (!($composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // On first composition the layout node is created; on later passes the existing node
            // is reused.
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            Composer updateComposer = Updater.constructor_impl($composer);
            SuspendFunction2 setCompositeKeyHash = UiHelpers.setNodeUpdates(ComposeUiNode.Companion, updateComposer, measureBox, updateComposer, localMap);
            boolean helpers = updateComposer.getInserting();
            // The composite key hash is rewritten only for a new node or when the remembered hash
            // no longer matches.
            if (helpers || !ru_2.f(updateComposer.rememberedValue(), $composer3)) {
                UiHelpers.updateRememberedAndApply($composer3, updateComposer, $composer3, setCompositeKeyHash);
            }
            UiHelpers.invokeSkippableUpdater(0, modifierMaterializer, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl($composer)), $composer, 2058660585);
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;

            int logoRes;
            // Each detected system maps to its own logo, with Undefined showing a generic card
            // icon. A result outside the four listed cases throws, and a null result would throw
            // NullPointerException from the switch.
            switch (CardPaymentSystemDetector.detect(cardNumber)) {
                case Undefined:
                    logoRes = R.drawable.ic_card_unknown;
                    break;
                case MasterCard:
                    logoRes = R.drawable.ic_mastercard;
                    break;
                case Visa:
                    logoRes = R.drawable.ic_visa;
                    break;
                case Mir:
                    logoRes = R.drawable.ic_mir;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            Painter logoPainter = PainterResources_androidKt.painterResource(logoRes, $composer, 0);
            String brandContentDescription = "Payment System Brand Logo";


            // SrcIn tinting paints the logo's shape in onSurfaceVariant, matching the border.
            // Default mask 60 sets bits 2 to 5, so the null modifier, alignment and content scale
            // and the 0.0f alpha fall back to Image's defaults.
            ImageKt.Image(logoPainter, brandContentDescription, null, null, null, 0.0f, ColorFilter.Companion.tint_xETnrds(MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU(), BlendMode.Companion.getSrcIn_0nO6VwU()), $composer, 56, 60);
            if (UiHelpers.finishGroups($composer)) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        // The restart lambda receives the same card number and the original mask i, on both the
        // run and the skip path.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new CardBrandBadgeKt$CardBrandBadge$2(cardNumber, i));
        }
    }
}
