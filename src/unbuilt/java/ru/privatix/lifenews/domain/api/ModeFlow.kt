/*
 * Flow that collects source through a collector built with transform. Mode 0 builds that collector
 * with i and a fresh BooleanRef for every collect call, and any other mode builds it with q.
 */
package ru.privatix.lifenews.domain.api

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModeFlow(val source: Flow<Any?>,
               val transform: suspend (Any?, Any?) -> Any?, val mode: Int) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                val ref = Ref.BooleanRef()
                source.collect(kotlinx.coroutines.flow.i(ref, collector, transform))
            }
            else -> source.collect(kotlinx.coroutines.flow.q(transform, collector))
        }
    }
}
