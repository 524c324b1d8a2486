/*
 * Draws a rounded Material 3 text field for the withdraw screen in two variants, one holding a
 * TextFieldValue and one holding a plain String. Both run the same steps. They fold the caller's
 * change bits and default mask into dirty flags, skip the body when nothing relevant changed, and
 * otherwise fill in defaults. They then clip the modifier to the chosen shape and pass everything
 * to Material's TextField with colors from getTextInputColors. When the restart group closes, each
 * registers a restart lambda that captures the resolved values so the composable can be re-run
 * later.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components;

import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.material3.TextFieldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

import ru.privatix.lifenews.domain.api.Function1;
import ru.privatix.lifenews.domain.api.SuspendFunction2;
import ru.privatix.lifenews.domain.api.Intrinsics;

/**
 * Holds only static members; nothing on the class is instantiated or stored, so all state lives in
 * the Composer slot table passed into each call.
 */
public abstract class RoundedTextFieldKt {
    /**
     * Takes a TextFieldValue, so the caller also controls selection and composition ranges. Bit k
     * of defaults marks parameter k (value is 0, supportingText is 14) as omitted. The changed and
     * changed1 ints carry the caller's per-parameter change state, with bit 0 of changed acting as
     * the force flag.
     */
    public static final void RoundedTextField(TextFieldValue value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly, String label, boolean isError, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, MutableInteractionSource interactionSource, Shape shape, SuspendFunction2 trailingIcon, SuspendFunction2 supportingText, Composer composer, int changed, int changed1, int defaults) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        Intrinsics.checkNotNullParameter(label, "label");
        // The restart group key must differ from the String variant's key (-1805930914) so the two
        // never share slot-table groups.
        Composer startRestartGroup = composer.startRestartGroup(1154789483);
        // Change tracking: two bits per parameter, parameters 0-9 in dirty, 10-14 in dirty1
        int dirty;
        // Each parameter owns a slot of bits, and value's slot is mask 14. The stored code 6 means
        // static, 4 means changed and 2 means same, so a defaulted value is recorded as static and
        // never compared.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            // The Composer is only asked to compare when the caller left the slot at zero, meaning
            // uncertain; otherwise the caller's verdict is kept as is.
            dirty = (startRestartGroup.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            // Lambdas are compared by instance identity through changedInstance, not by equals.
            dirty |= startRestartGroup.changedInstance(onValueChange) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        if (modifierDefault != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= startRestartGroup.changed(modifier) ? 256 : 128;
        }
        int enabledDefault = defaults & 8;
        // Despite the name, 2048 is simply the "changed" code in slot 3 of dirty1, reused below
        // for trailingIcon at bits 10-12.
        int trailingIconChangedBit = 2048;
        if (enabledDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.changed(enabled) ? 2048 : 1024;
        }
        int readOnlyDefault = defaults & 16;
        // Likewise 16384 is the "changed" code for supportingText's slot at bits 13-15 of dirty1.
        int supportingTextChangedBit = 16384;
        if (readOnlyDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 57344) == 0) {
            dirty |= startRestartGroup.changed(readOnly) ? 16384 : 8192;
        }
        int labelBits;
        if ((defaults & 32) != 0) {
            labelBits = 196608;
            dirty |= labelBits;
        } else if ((changed & 458752) == 0) {
            labelBits = startRestartGroup.changed(label) ? 131072 : 65536;
            dirty |= labelBits;
        }
        int isErrorDefault = defaults & 64;
        if (isErrorDefault != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= startRestartGroup.changed(isError) ? 1048576 : 524288;
        }
        int visualTransformationDefault = defaults & 128;
        if (visualTransformationDefault != 0) {
            dirty |= 12582912;
        } else if ((changed & 29360128) == 0) {
            dirty |= startRestartGroup.changed(visualTransformation) ? 8388608 : 4194304;
        }
        int keyboardOptionsDefault = defaults & 256;
        if (keyboardOptionsDefault != 0) {
            dirty |= 100663296;
        } else if ((changed & 234881024) == 0) {
            dirty |= startRestartGroup.changed(keyboardOptions) ? 67108864 : 33554432;
        }
        int keyboardActionsDefault = defaults & 512;
        if (keyboardActionsDefault != 0) {
            dirty |= 805306368;
        } else if ((changed & 1879048192) == 0) {
            dirty |= startRestartGroup.changed(keyboardActions) ? 536870912 : 268435456;
        }
        int singleLineDefault = defaults & 1024;
        // Parameters 10 to 14 continue in a second int, restarting at bit 1. For example,
        // singleLine uses mask 14 in changed1 just as value did in changed.
        int dirty1Base;
        if (singleLineDefault != 0) {
            dirty1Base = changed1 | 6;
        } else if ((changed1 & 14) == 0) {
            dirty1Base = changed1 | (startRestartGroup.changed(singleLine) ? 4 : 2);
        } else {
            dirty1Base = changed1;
        }
        int interactionSourceDefault = defaults & 2048;
        if (interactionSourceDefault != 0) {
            dirty1Base |= 48;
        } else if ((changed1 & 112) == 0) {
            dirty1Base |= startRestartGroup.changed(interactionSource) ? 32 : 16;
        }
        // A defaulted shape is written as 128 (same) rather than static, because its default comes
        // from the theme and can vary. The slot is then wiped at the places where that theme value
        // is actually read or reused.
        int dirty1 = (changed1 & 896) == 0 ? dirty1Base | ((defaults & 4096) == 0 && startRestartGroup.changed(shape) ? 256 : 128) : dirty1Base;
        int trailingIconDefault = defaults & 8192;
        if (trailingIconDefault != 0) {
            dirty1 |= 3072;
        } else if ((changed1 & 7168) == 0) {
            dirty1 |= !startRestartGroup.changedInstance(trailingIcon) ? 1024 : trailingIconChangedBit;
        }
        int supportingTextDefault = defaults & 16384;
        if (supportingTextDefault != 0) {
            dirty1 |= 24576;
        } else if ((changed1 & 57344) == 0) {
            dirty1 |= !startRestartGroup.changedInstance(supportingText) ? 8192 : supportingTextChangedBit;
        }
        VisualTransformation visualTransformation2;
        KeyboardOptions keyboardOptions2;
        KeyboardActions keyboardActions2;
        MutableInteractionSource interactionSource2;
        Shape shape2;
        SuspendFunction2 trailingIcon2;
        SuspendFunction2 supportingText2;
        Modifier modifier2;
        // The 1533916891 / 306783378 pair requires every slot in dirty to read same or static with
        // the force bit clear. The 46811 / 9362 pair checks the same for dirty1. Only then, and
        // only if the Composer allows skipping, is the previous output reused untouched.
        if ((dirty & 1533916891) == 306783378 && (46811 & dirty1) == 9362 && startRestartGroup.getSkipping()) {
            // Even when skipped, the incoming values are copied into the resolved locals so the
            // restart lambda below captures something for every parameter.
            startRestartGroup.skipToGroupEnd();
            visualTransformation2 = visualTransformation;
            keyboardOptions2 = keyboardOptions;
            keyboardActions2 = keyboardActions;
            interactionSource2 = interactionSource;
            shape2 = shape;
            trailingIcon2 = trailingIcon;
            supportingText2 = supportingText;
            modifier2 = modifier;
        } else {
            // Defaults are computed inside a dedicated defaults group so the Composer can skip or
            // rerun them independently of the body.
            startRestartGroup.startDefaults();
            // On a forced restart whose defaults are still valid, the arguments already hold the
            // values resolved last time. The defaults group is skipped and they are used as
            // passed.
            if ((changed & 1) != 0 && !startRestartGroup.getDefaultsInvalid()) {
                startRestartGroup.skipToGroupEnd();
                if ((defaults & 4096) != 0) {
                    // Clearing the 896 bits (mask -897) leaves the shape slot uncertain, so
                    // TextField will compare the reused theme shape itself.
                    dirty1 &= -897;
                }
                modifier2 = modifier;
                visualTransformation2 = visualTransformation;
                keyboardOptions2 = keyboardOptions;
                keyboardActions2 = keyboardActions;
                interactionSource2 = interactionSource;
                shape2 = shape;
                trailingIcon2 = trailingIcon;
                supportingText2 = supportingText;
            } else {
                if (modifierDefault != 0) {
                    modifier2 = Modifier.Companion;
                } else {
                    modifier2 = modifier;
                }
                if (enabledDefault != 0) {
                    enabled = true;
                }
                // isError defaults to false. The local keeps that default while the parameter is
                // decided, and it is copied back into isError in both supportingText branches
                // below.
                boolean isErrorValue = false;
                if (readOnlyDefault != 0) {
                    readOnly = false;
                }
                if (isErrorDefault == 0) {
                    isErrorValue = isError;
                }
                if (visualTransformationDefault != 0) {
                    visualTransformation2 = VisualTransformation.Companion.getNone();
                } else {
                    visualTransformation2 = visualTransformation;
                }
                if (keyboardOptionsDefault != 0) {
                    keyboardOptions2 = KeyboardOptions.Companion.getDefault();
                } else {
                    keyboardOptions2 = keyboardOptions;
                }
                if (keyboardActionsDefault != 0) {
                    keyboardActions2 = KeyboardActions.Companion.getDefault();
                } else {
                    keyboardActions2 = keyboardActions;
                }
                if (singleLineDefault != 0) {
                    singleLine = true;
                }
                if (interactionSourceDefault != 0) {
                    // A fresh MutableInteractionSource is created only on first composition at
                    // this position and stored in the slot table. Later recompositions get the
                    // same instance back, so press and focus state survive.
                    startRestartGroup.startReplaceableGroup(1708292909);
                    Object remembered = startRestartGroup.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = InteractionSourceKt.MutableInteractionSource();
                        startRestartGroup.updateRememberedValue(remembered);
                    }
                    interactionSource2 = (MutableInteractionSource) remembered;
                    startRestartGroup.endReplaceableGroup();
                } else {
                    interactionSource2 = interactionSource;
                }
                if ((defaults & 4096) != 0) {
                    // The default shape is the theme's extra-small shape, read through the current
                    // Composer so a theme change recomposes here.
                    shape2 = MaterialTheme.INSTANCE.getShapes(startRestartGroup, MaterialTheme.$stable).getExtraSmall();
                    dirty1 &= -897;
                } else {
                    shape2 = shape;
                }
                if (trailingIconDefault != 0) {
                    // A null trailing icon or supporting text tells TextField to draw nothing in
                    // that position.
                    trailingIcon2 = null;
                } else {
                    trailingIcon2 = trailingIcon;
                }
                if (supportingTextDefault != 0) {
                    supportingText2 = null;
                    isError = isErrorValue;
                } else {
                    supportingText2 = supportingText;
                    isError = isErrorValue;
                }
            }
            startRestartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1154789483, dirty, dirty1, "ru.privatix.lifenews.composables.screens.withdraw.components.RoundedTextField (RoundedTextField.kt:83)");
            }
            // Clipping the caller's modifier to the same shape keeps the field's background and
            // ripple inside the rounded outline.
            Modifier clip = ClipKt.clip(modifier2, shape2);
            // The label string is wrapped in a restartable composable lambda with a fixed key, so
            // TextField can draw it as its label content.
            ComposableLambda lambda = ComposableLambdaKt.composableLambda(startRestartGroup, 1304157199, true, new RoundedTextFieldKt$RoundedTextField$5(label));
            TextFieldColors colors = getTextInputColors(startRestartGroup);
            // Shifting dirty right by 9 moves this function's slots 6-9 onto TextField's parameter
            // slots 13-16 in its second change int. For example, isError moves from bits 19-21 to
            // bits 10-12.
            int dirtyShifted = dirty >> 9;
            // Positional nulls and zeros fill textStyle, placeholder, leadingIcon, prefix, suffix,
            // maxLines, minLines and shape. The final default mask 2887072 sets bits 5, 7, 8, 10,
            // 11, 18, 19 and 21 so TextField substitutes its own defaults for exactly those. The
            // change ints are remapped: modifier's slot is left at zero because clip builds a new
            // Modifier each time, and 1572864 marks the label lambda static. dirty1 shifted left
            // 18 lands trailingIcon on bits 28-30, and dirty1 shifted right 3 maps
            // interactionSource to parameter 20.
            TextFieldKt.TextField(value, onValueChange, clip, enabled, readOnly, null, lambda, null, null, trailingIcon2, null, null, supportingText2, isError, visualTransformation2, keyboardOptions2, keyboardActions2, singleLine, 0, 0, interactionSource2, null, colors, startRestartGroup, (dirty & 7168) | ((dirty & 14) | 1572864 | (dirty & 112)) | (dirty & 57344) | ((dirty1 << 18) & 1879048192), (dirtyShifted & 3670016) | (((dirty1 >> 6) & 896) | (dirtyShifted & 7168) | (dirtyShifted & 57344) | (dirtyShifted & 458752)) | ((dirty1 << 21) & 29360128), (dirty1 >> 3) & 14, 2887072);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when nothing in the body read observable state, and then no
        // restart lambda is needed.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda captures the resolved values, not the raw arguments, along with
            // the original changed, changed1 and defaults ints.
            endRestartGroup.updateScope(new RoundedTextFieldKt$RoundedTextField$6(value, onValueChange, modifier2, enabled, readOnly, label, isError, visualTransformation2, keyboardOptions2, keyboardActions2, singleLine, interactionSource2, shape2, trailingIcon2, supportingText2, changed, changed1, defaults));
        }
    }

    /**
     * Same pipeline as the TextFieldValue variant, but the text is a String, so TextField keeps
     * selection and composition internally and onValueChange receives plain text.
     */
    public static final void RoundedTextFieldString(String value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly, String label, boolean isError, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, MutableInteractionSource interactionSource, Shape shape, SuspendFunction2 trailingIcon, SuspendFunction2 supportingText, Composer composer, int changed, int changed1, int defaults) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        Intrinsics.checkNotNullParameter(label, "label");
        // This key must stay distinct from the TextFieldValue variant's key 1154789483.
        Composer startRestartGroup = composer.startRestartGroup(-1805930914);
        // Change tracking: two bits per parameter, parameters 0-9 in dirty, 10-14 in dirty1
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (startRestartGroup.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changedInstance(onValueChange) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        if (modifierDefault != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= startRestartGroup.changed(modifier) ? 256 : 128;
        }
        int enabledDefault = defaults & 8;
        int trailingIconChangedBit = 2048;
        if (enabledDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.changed(enabled) ? 2048 : 1024;
        }
        int readOnlyDefault = defaults & 16;
        int supportingTextChangedBit = 16384;
        if (readOnlyDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 57344) == 0) {
            dirty |= startRestartGroup.changed(readOnly) ? 16384 : 8192;
        }
        int labelBits;
        if ((defaults & 32) != 0) {
            labelBits = 196608;
            dirty |= labelBits;
        } else if ((changed & 458752) == 0) {
            labelBits = startRestartGroup.changed(label) ? 131072 : 65536;
            dirty |= labelBits;
        }
        int isErrorDefault = defaults & 64;
        if (isErrorDefault != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= startRestartGroup.changed(isError) ? 1048576 : 524288;
        }
        int visualTransformationDefault = defaults & 128;
        if (visualTransformationDefault != 0) {
            dirty |= 12582912;
        } else if ((changed & 29360128) == 0) {
            dirty |= startRestartGroup.changed(visualTransformation) ? 8388608 : 4194304;
        }
        int keyboardOptionsDefault = defaults & 256;
        if (keyboardOptionsDefault != 0) {
            dirty |= 100663296;
        } else if ((changed & 234881024) == 0) {
            dirty |= startRestartGroup.changed(keyboardOptions) ? 67108864 : 33554432;
        }
        int keyboardActionsDefault = defaults & 512;
        if (keyboardActionsDefault != 0) {
            dirty |= 805306368;
        } else if ((changed & 1879048192) == 0) {
            dirty |= startRestartGroup.changed(keyboardActions) ? 536870912 : 268435456;
        }
        int singleLineDefault = defaults & 1024;
        int dirty1Base;
        if (singleLineDefault != 0) {
            dirty1Base = changed1 | 6;
        } else if ((changed1 & 14) == 0) {
            dirty1Base = changed1 | (startRestartGroup.changed(singleLine) ? 4 : 2);
        } else {
            dirty1Base = changed1;
        }
        int interactionSourceDefault = defaults & 2048;
        if (interactionSourceDefault != 0) {
            dirty1Base |= 48;
        } else if ((changed1 & 112) == 0) {
            dirty1Base |= startRestartGroup.changed(interactionSource) ? 32 : 16;
        }
        int dirty1 = (changed1 & 896) == 0 ? dirty1Base | ((defaults & 4096) == 0 && startRestartGroup.changed(shape) ? 256 : 128) : dirty1Base;
        int trailingIconDefault = defaults & 8192;
        if (trailingIconDefault != 0) {
            dirty1 |= 3072;
        } else if ((changed1 & 7168) == 0) {
            dirty1 |= !startRestartGroup.changedInstance(trailingIcon) ? 1024 : trailingIconChangedBit;
        }
        int supportingTextDefault = defaults & 16384;
        if (supportingTextDefault != 0) {
            dirty1 |= 24576;
        } else if ((changed1 & 57344) == 0) {
            dirty1 |= !startRestartGroup.changedInstance(supportingText) ? 8192 : supportingTextChangedBit;
        }
        VisualTransformation visualTransformation2;
        KeyboardOptions keyboardOptions2;
        KeyboardActions keyboardActions2;
        MutableInteractionSource interactionSource2;
        Shape shape2;
        SuspendFunction2 trailingIcon2;
        SuspendFunction2 supportingText2;
        Modifier modifier2;
        // The same skip test as the other variant; the bit layout of both dirty ints is identical
        // between the two functions.
        if ((dirty & 1533916891) == 306783378 && (46811 & dirty1) == 9362 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
            visualTransformation2 = visualTransformation;
            keyboardOptions2 = keyboardOptions;
            keyboardActions2 = keyboardActions;
            interactionSource2 = interactionSource;
            shape2 = shape;
            trailingIcon2 = trailingIcon;
            supportingText2 = supportingText;
            modifier2 = modifier;
        } else {
            startRestartGroup.startDefaults();
            if ((changed & 1) != 0 && !startRestartGroup.getDefaultsInvalid()) {
                startRestartGroup.skipToGroupEnd();
                if ((defaults & 4096) != 0) {
                    dirty1 &= -897;
                }
                modifier2 = modifier;
                visualTransformation2 = visualTransformation;
                keyboardOptions2 = keyboardOptions;
                keyboardActions2 = keyboardActions;
                interactionSource2 = interactionSource;
                shape2 = shape;
                trailingIcon2 = trailingIcon;
                supportingText2 = supportingText;
            } else {
                if (modifierDefault != 0) {
                    modifier2 = Modifier.Companion;
                } else {
                    modifier2 = modifier;
                }
                if (enabledDefault != 0) {
                    enabled = true;
                }
                boolean isErrorValue = false;
                if (readOnlyDefault != 0) {
                    readOnly = false;
                }
                if (isErrorDefault == 0) {
                    isErrorValue = isError;
                }
                if (visualTransformationDefault != 0) {
                    visualTransformation2 = VisualTransformation.Companion.getNone();
                } else {
                    visualTransformation2 = visualTransformation;
                }
                if (keyboardOptionsDefault != 0) {
                    keyboardOptions2 = KeyboardOptions.Companion.getDefault();
                } else {
                    keyboardOptions2 = keyboardOptions;
                }
                if (keyboardActionsDefault != 0) {
                    keyboardActions2 = KeyboardActions.Companion.getDefault();
                } else {
                    keyboardActions2 = keyboardActions;
                }
                if (singleLineDefault != 0) {
                    singleLine = true;
                }
                if (interactionSourceDefault != 0) {
                    // This replaceable-group key differs from the other variant's 1708292909, so
                    // each variant's remembered interaction source sits in its own group.
                    startRestartGroup.startReplaceableGroup(1708291584);
                    Object remembered = startRestartGroup.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = InteractionSourceKt.MutableInteractionSource();
                        startRestartGroup.updateRememberedValue(remembered);
                    }
                    interactionSource2 = (MutableInteractionSource) remembered;
                    startRestartGroup.endReplaceableGroup();
                } else {
                    interactionSource2 = interactionSource;
                }
                // The theme shape is read here and the slot is cleared for the same reason as in
                // the TextFieldValue variant.
                if ((defaults & 4096) != 0) {
                    shape2 = MaterialTheme.INSTANCE.getShapes(startRestartGroup, MaterialTheme.$stable).getExtraSmall();
                    dirty1 &= -897;
                } else {
                    shape2 = shape;
                }
                if (trailingIconDefault != 0) {
                    trailingIcon2 = null;
                } else {
                    trailingIcon2 = trailingIcon;
                }
                if (supportingTextDefault != 0) {
                    supportingText2 = null;
                    isError = isErrorValue;
                } else {
                    supportingText2 = supportingText;
                    isError = isErrorValue;
                }
            }
            startRestartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1805930914, dirty, dirty1, "ru.privatix.lifenews.composables.screens.withdraw.components.RoundedTextField (RoundedTextField.kt:45)");
            }
            Modifier clip = ClipKt.clip(modifier2, shape2);
            // The label lambda gets its own key, separate from the one in the other variant,
            // together with a different lambda class. The content is still just the label string.
            ComposableLambda lambda = ComposableLambdaKt.composableLambda(startRestartGroup, -1645560318, true, new RoundedTextFieldKt$RoundedTextField$2(label));
            TextFieldColors colors = getTextInputColors(startRestartGroup);
            int dirtyShifted = dirty >> 9;
            // Uses the identical argument remapping and default mask 2887072 as the TextFieldValue
            // variant; only the first argument's type differs.
            TextFieldKt.TextField(value, onValueChange, clip, enabled, readOnly, null, lambda, null, null, trailingIcon2, null, null, supportingText2, isError, visualTransformation2, keyboardOptions2, keyboardActions2, singleLine, 0, 0, interactionSource2, null, colors, startRestartGroup, (dirty & 7168) | ((dirty & 14) | 1572864 | (dirty & 112)) | (dirty & 57344) | ((dirty1 << 18) & 1879048192), (dirtyShifted & 3670016) | (((dirty1 >> 6) & 896) | (dirtyShifted & 7168) | (dirtyShifted & 57344) | (dirtyShifted & 458752)) | ((dirty1 << 21) & 29360128), (dirty1 >> 3) & 14, 2887072);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // As above, the resolved values go into the restart lambda so a later restart does not
            // redo default resolution from scratch.
            endRestartGroup.updateScope(new RoundedTextFieldKt$RoundedTextField$3(value, onValueChange, modifier2, enabled, readOnly, label, isError, visualTransformation2, keyboardOptions2, keyboardActions2, singleLine, interactionSource2, shape2, trailingIcon2, supportingText2, changed, changed1, defaults));
        }
    }

    /**
     * Builds the color set shared by both text field variants. It is wrapped in a replaceable
     * group so it composes like any inline composable getter and re-reads the theme on each call.
     */
    public static final TextFieldColors getTextInputColors(Composer composer) {
        composer.startReplaceableGroup(-984719950);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-984719950, 0, -1, "ru.privatix.lifenews.composables.screens.withdraw.components.<get-TextInputColors> (RoundedTextField.kt:22)");
        }
        // Most of the 0L and null arguments are marked defaulted by the trailing mask ints.
        // TextFieldDefaults therefore fills them from the current Material color scheme, and only
        // the overridden slots carry real values.
        TextFieldDefaults textFieldDefaults = TextFieldDefaults.INSTANCE;
        Color.Companion companion = Color.Companion;
        // Transparent indicator lines; onSurfaceVariant for the unfocused label
        TextFieldColors colors = textFieldDefaults.colors_0hiis_0(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, null, 0L, companion.getTransparent_0d7_KjU(), companion.getTransparent_0d7_KjU(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 0, 3456, 0, 0, 3072, 2139082751, 4095);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // The group must be closed before returning, or the Composer's group stack would be left
        // unbalanced for the calling text field.
        composer.endReplaceableGroup();
        return colors;
    }
}
