/*
 * Stand-alone helpers covering string joining through StringBuilder, additive and multiplicative
 * hash mixes, single-call wrappers around Compose, Media3 and reflection APIs, and guards that
 * throw ClassCastException on a non-null argument. None of them keeps state. Helpers that take a
 * StringBuilder append to the caller's builder and return its whole contents.
 */
package ru.privatix.lifenews.domain.api

import android.net.Uri
import androidx.compose.foundation.text2.input.internal.TextFieldPreparedSelection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.firebase_auth_api.zzxt
import com.google.android.recaptcha.internal.zzfk
import com.onesignal.OSInAppMessageAction.OSInAppMessageActionUrlType
import kotlinx.coroutines.CoroutineScope
import java.nio.ByteBuffer

fun joinStrings(a: String, b: String): String {
    return StringBuilder(a).append(b).toString()
}

/**
 * The value is multiplied, offset, then scaled: value 2, mult 3, add 1 and scale 0.5 give (6 + 1)
 * × 0.5 = 3.5.
 */
fun scaleAndOffset(value: Float, mult: Float, add: Float, scale: Float): Float {
    return (value * mult + add) * scale
}

fun hashWithOffset(h: Int, extra: Int, base: Int): Int {
    // The hash comes from zzfk.zzy, and the offsets are added with ordinary Int wrap-around on
    // overflow.
    val hash = zzfk.zzy(h)
    return hash + extra + base
}

fun hashWithOffsets(h: Int, a: Int, b: Int, c: Int): Int {
    val hash = zzfk.zzy(h)
    return hash + a + b + c
}

fun resetSelectionAndLength(state: TextFieldPreparedSelection, s: TextFieldPreparedSelection): Int {
    // Clears the cached X of the state's selection, but returns the text length of s, which may be
    // a different object.
    state.textPreparedSelectionState.resetCachedX()
    return s.text.length
}

fun styleHash(style: TextStyle, base: Int, offset: Int): Int {
    val hash = style.hashCode()
    // For example, base 3, hash 5 and offset 31 give (3 + 5) × 31 = 248.
    return (base + hash) * offset
}

fun booleanHash(flag: Boolean, base: Int, offset: Int): Int {
    // Boolean.hashCode is 1231 for true and 1237 for false, so base 0 and offset 1 give 1231 or
    // 1237.
    val hash = flag.hashCode()
    return (base + hash) * offset
}

fun rememberCanceller(scope: CoroutineScope, composer: Composer): CompositionScopedCoroutineScopeCanceller {
    val canceller = CompositionScopedCoroutineScopeCanceller(scope)
    // The canceller is stored through updateRememberedValue so the composition keeps it.
    composer.updateRememberedValue(canceller)
    return canceller
}

fun wrapIntBytes(value: Int, buffer: ByteBuffer): zzxt {
    // putInt writes four bytes in the buffer's byte order and advances its position; array()
    // returns the whole backing array, not only those bytes.
    val bytes = buffer.putInt(value).array()
    return zzxt.zza(bytes)
}

fun appendViewLabel(view: RecyclerView, appendable: StringBuilder): String {
    // Appends to the caller's builder, so repeated calls accumulate text.
    appendable.append(view.exceptionLabel())
    return appendable.toString()
}

fun appendIntAndChar(prefix: String, index: Int, suffix: Char): String {
    return StringBuilder(prefix)
        .append(index)
        .append(suffix)
        .toString()
}

fun appendIntAndString(prefix: String, index: Int, suffix: String): String {
    return StringBuilder(prefix)
        .append(index)
        .append(suffix)
        .toString()
}

/**
 * isIgnoring is appended as a number: "a", 2, "b", 0, "c" give "a2b0c".
 */
fun appendMixed(prefix: String, index: Int, mid: String, isIgnoring: Int, suffix: String): String {
    return StringBuilder(prefix)
        .append(index)
        .append(mid)
        .append(isIgnoring)
        .append(suffix)
        .toString()
}

fun appendUri(uri: String, prefix: Uri?): String {
    // A null prefix is appended as the text "null".
    return StringBuilder(uri)
        .append(prefix)
        .toString()
}

fun appendObject(uri: String, prefix: Any?, suffix: String): String {
    return StringBuilder(uri)
        .append(prefix)
        .append(suffix)
        .toString()
}

fun concatStrings(a: String, b: String): String {
    return a + b
}

fun appendObjectAndString(builder: StringBuilder, obj: Any?, str: String): String {
    // The builder is changed in place, and the result includes anything it already held.
    builder.append(obj)
    builder.append(str)
    return builder.toString()
}

fun appendStringAndChar(builder: StringBuilder, str: String, ch: Char): String {
    builder.append(str)
    builder.append(ch)
    return builder.toString()
}

fun appendClassName(reflection: ReflectionProvider, clazz: Class<*>, appendable: StringBuilder): String {
    appendable.append(reflection.classReference(clazz))
    return appendable.toString()
}

fun createMutableProperty(
    bearing: Class<*>,
    key: String,
    name: String,
    value: Int,
    reflection: ReflectionProvider
): MutableProperty {
    // Wraps bearing, key, name and value in a MutablePropertyReference1Impl and lets reflection
    // turn it into the returned MutableProperty.
    return reflection.mutableProperty1(
        kotlin.jvm.internal.MutablePropertyReference1Impl(
            bearing,
            key,
            name,
            value
        )
    )
}

fun appendColorString(value: Long, builder: StringBuilder, suffix: String) {
    // The bits of value are used unchanged as a packed Compose Color; the function returns
    // nothing, and the text ends up in builder.
    builder.append(Color(value.toULong()).toString())
    builder.append(suffix)
}

fun queueStateEvent(state: SimpleBasePlayer.State, reason: Int, listeners: ListenerSet<Player.Listener>, type: Int) {
    // ListenerSet.queueEvent only queues; listeners receive the event when the set's queued events
    // are flushed.
    listeners.queueEvent(type, PlayerStateEvent(state, reason))
}

fun ensureNullActionType(type: OSInAppMessageActionUrlType?) {
    // Only null passes; any action type throws ClassCastException.
    if (type != null) {
        throw ClassCastException()
    }
}

fun ensureNull(value: Any?) {
    if (value != null) {
        throw ClassCastException()
    }
}

fun logWarningWithInt(message: String, bytes: Int, result: String) {
    // The message is followed by bytes in the log text, and result is used as the tag.
    val formatted = StringBuilder(message)
        .append(bytes)
        .toString()
    Log.w(result, formatted)
}

fun logWarningWithString(message: String, data: String, tag: String) {
    val formatted = StringBuilder(message)
        .append(data)
        .toString()
    Log.w(tag, formatted)
}

fun ensureNullListener(listener: Listener?) {
    // Only null passes; any listener throws ClassCastException.
    if (listener != null) {
        throw ClassCastException()
    }
}
