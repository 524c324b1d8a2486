/*
 * Static shortcuts that each bundle a fixed sequence of calls: Compose composer group handling,
 * layout arithmetic, text-selection state, vector path building, string building and player event
 * wiring. None of the methods keeps state; everything they touch is passed in. The Composer
 * helpers open or close groups that the caller's own start and end calls must balance.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.text.selection.BaseTextPreparedSelection;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.unit.Dp;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.PlayerInfo;
import androidx.media3.session.z;

import com.brightcove.player.analytics.Analytics;
import com.brightcove.player.event.EventEmitter;

import java.util.ArrayList;
import java.util.List;

import ru.privatix.lifenews.domain.api.AnalyticsEventForwarder;
import ru.privatix.lifenews.domain.api.AuthConfig;
import ru.privatix.lifenews.domain.api.CallbackAdapter;
import ru.privatix.lifenews.domain.api.ConfigBuilder;
import ru.privatix.lifenews.domain.api.Intrinsics;
import ru.privatix.lifenews.domain.api.ModifierMaterializer;
import ru.privatix.lifenews.domain.api.SuspendFunction2;

public abstract class UiHelpers {

    /**
     * Closes, innermost first, a replaceable group, a node and two outer replaceable groups, so it
     * must follow matching start calls made in the reverse order; an unbalanced sequence breaks
     * the composer's group structure.
     */
    public static boolean endGroupsAndCheckTrace(Composer composer) {
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Integer division truncates toward zero. Example: i = 100, height 30, i2 = 2 gives 35. A
     * child taller than i gives a negative offset, and i2 = 0 throws ArithmeticException.
     */
    public static int verticalOffset(Placeable placeable, int i, int i2) {
        return (i - placeable.getHeight()) / i2;
    }

    /**
     * Runs the passed function with the composer and the boxed i first, then closes the same four
     * groups as endGroupsAndCheckTrace.
     */
    public static boolean invokeEndGroupsAndCheckTrace(int i, SuspendFunction2 suspendFunction2, Composer composer) {
        suspendFunction2.invoke(composer, Integer.valueOf(i));
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Multiplication happens before division, so i = 3, i2 = 10, i3 = 4, i4 = 1 gives 30 / 4 = 7,
     * plus 1 = 8, where dividing first would give 2 * 3 + 1 = 7. The product can overflow int.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return (i2 * i) / i3 + i4;
    }

    public static int resetCachedXAndGetTextLength(BaseTextPreparedSelection baseTextPreparedSelection) {
        // The cached x is reset before the length is read; the returned length covers the whole
        // text.
        baseTextPreparedSelection.getState().resetCachedX();
        return baseTextPreparedSelection.getText$foundation_release().length();
    }

    public static int measureAndAdd(Measurable measurable, long j, ArrayList arrayList, int i, int i2) {
        // The side effect and the result are unrelated: the placeable from measuring with
        // constraints j is appended to arrayList, while the plain sum i + i2 is returned.
        arrayList.add(measurable.measure_BRTryo0(j));
        return i + i2;
    }

    public static int horizontalOffset(Placeable placeable, int i, int i2) {
        // Horizontal counterpart of verticalOffset, with the same truncation and zero-divisor
        // behaviour.
        return (i - placeable.getWidth()) / i2;
    }

    public static int aggregateChildKindSet(LayoutNode layoutNode) {
        return layoutNode.getNodes$ui_release().getHead$ui_release().getAggregateChildKindSet$ui_release();
    }

    // One step of a 31-based hash: adds the string's hash to the running value and multiplies.
    public static int addHash(String str, int i, int i2) {
        // Example: str = "a" (hash 97), i = 0, i2 = 31 gives 97 * 31 = 3007; products beyond int
        // range wrap.
        return (str.hashCode() + i) * i2;
    }

    public static PathBuilder startLinePath(float f, float f2, float f3, float f4) {
        PathBuilder pathBuilder = new PathBuilder();
        // moveTo sets an absolute start and lineToRelative offsets from it, so (1, 2) followed by
        // (3, 4) ends the line at (4, 6).
        pathBuilder.moveTo(f, f2);
        pathBuilder.lineToRelative(f3, f4);
        return pathBuilder;
    }

    public static MeasurePolicy columnMeasurePolicyAndStartGroup(Alignment.Companion companion, Arrangement.Vertical vertical, Composer composer, int i, int i2) {
        // Builds a column policy with start horizontal alignment, then opens a replaceable group
        // keyed by i2 that the caller must later end.
        MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(vertical, companion.getStart(), composer, i);
        composer.startReplaceableGroup(i2);
        return columnMeasurePolicy;
    }

    public static Object startGroupsAndGetRemembered(Composer composer, int i, int i2) {
        // Opens group i, then nested group i2, and reads the value remembered at the current slot;
        // the caller must close both groups.
        composer.startReplaceableGroup(i);
        composer.startReplaceableGroup(i2);
        return composer.rememberedValue();
    }

    public static String appendCharAndCheck(StringBuilder sb, char c, String str) {
        sb.append(c);
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, str);
        return sb2;
    }

    /**
     * These appenders mutate the given builder and return its whole contents, not just the
     * appended part.
     */
    public static String appendFloatAndChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntAndChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendBooleanAndChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    /**
     * The builders are returned without calling toString, so the caller can keep appending.
     */
    public static StringBuilder builderOfThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    public static StringBuilder builderOfFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    public static List closeReflectiveCurve(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        // The reflective curve's first control point mirrors the previous curve's second one.
        // close then ends the subpath, and the returned list holds every node in the builder, not
        // just these two.
        pathBuilder.reflectiveCurveToRelative(f, f2, f3, f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static AuthConfig buildConfig(CallbackAdapter callbackAdapter, ConfigBuilder configBuilder) {
        configBuilder.add2(callbackAdapter.build());
        return configBuilder.build();
    }

    public static SuspendFunction2 setMeasurePolicyAndLocals(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer composer2, CompositionLocalMap compositionLocalMap) {
        // Applies the measure policy through composer and the resolved locals through composer2,
        // then returns the composite-key-hash setter without applying it.
        Updater.set_impl_2(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(composer2, compositionLocalMap, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }

    public static void appendDp(float f, StringBuilder sb, String str) {
        sb.append(Dp.toString_impl(f));
        sb.append(str);
    }

    public static void rememberAndApply(int i, Composer composer, int i2, SuspendFunction2 suspendFunction2) {
        composer.updateRememberedValue(Integer.valueOf(i));
        composer.apply(i2, suspendFunction2);
    }

    public static void invokeAndEndGroups(int i, SuspendFunction2 suspendFunction2, Composer composer) {
        suspendFunction2.invoke(composer, Integer.valueOf(i));
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }

    public static void invokeMaterializerAndStartGroup(int i, ModifierMaterializer modifier, SkippableUpdater skippableUpdater, Composer composer, int i2) {
        modifier.invoke(skippableUpdater, composer, Integer.valueOf(i));
        composer.startReplaceableGroup(i2);
    }

    public static void queuePlayerInfoEvent(PlayerInfo playerInfo, int i, ListenerSet listenerSet, int i2) {
        // queueEvent only stores the event under flag i2; listeners receive it when the set is
        // flushed.
        listenerSet.queueEvent(i2, new z(playerInfo, i));
    }

    public static void forwardEventToAnalytics(Analytics analytics, int i, EventEmitter eventEmitter, String str) {
        // Registers, for event type str, a new forwarder built from analytics and i.
        eventEmitter.on(str, new AnalyticsEventForwarder(analytics, i));
    }

    public static boolean invokeAndCheckTrace(int i, SuspendFunction2 suspendFunction2, Composer composer) {
        // Unlike invokeEndGroupsAndCheckTrace, closes no groups after the call.
        suspendFunction2.invoke(composer, Integer.valueOf(i));
        return ComposerKt.isTraceInProgress();
    }
}
