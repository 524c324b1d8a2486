/*
 * Holds the widgets of activity_streaming. StreamingStatisticsBinding has no inflate or bind of
 * its own. ActivityStreamingBinding.inflate fills it from the same root it uses for the status,
 * timer and stop button. As a result, the statistics views are looked up across the whole activity
 * layout, not inside frStreamStatistic.
 */
package ru.privatix.lifenews.domain.api

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ru.privatix.lifenews.R

/** The statistics shown when a stream ends. */
class StreamingStatisticsBinding(
    @JvmField val frStreamStatistic: FrameLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val tvDuration: TextView,
    @JvmField val tvDate: TextView,
    @JvmField val btnClose: View,
)

/**
 * Not a ViewBinding, unlike ProgressActivityBinding; root is a plain property.
 */
class ActivityStreamingBinding(
    val root: FrameLayout,
    val tvStatus: TextView,
    val tvTimer: TextView,
    val btnStop: View,
    val streamingStatistics: StreamingStatisticsBinding,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityStreamingBinding {
            // The cast throws ClassCastException unless the layout's root is a FrameLayout.
            val root = inflater.inflate(R.layout.activity_streaming, null, false) as FrameLayout
            // View.requireViewById throws IllegalArgumentException for a missing id; tvTitle and
            // the other statistics ids are searched from root.
            return ActivityStreamingBinding(
                root, root.requireViewById<TextView>(R.id.tvStatus), root.requireViewById<TextView>(R.id.tvTimer),
                root.requireViewById<View>(R.id.btnStop),
                StreamingStatisticsBinding(
                    root.requireViewById<FrameLayout>(R.id.frStreamStatistic), root.requireViewById<TextView>(R.id.tvTitle),
                    root.requireViewById<TextView>(R.id.tvDuration), root.requireViewById<TextView>(R.id.tvDate),
                    root.requireViewById<View>(R.id.btnClose)
                )
            )
        }
    }
}
