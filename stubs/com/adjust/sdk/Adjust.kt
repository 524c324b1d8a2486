// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android, not served by the registry):
// a plain do-nothing replacement with only the members the app calls.
package com.adjust.sdk

class AdjustEvent(val eventToken: String)

object Adjust {
    @JvmStatic
    fun trackEvent(event: AdjustEvent) {}
}
