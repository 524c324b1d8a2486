/*
 * MappingFunction whose mode selects what apply builds. Mode 0 wraps a Clock in a new
 * DefaultAnalyticsCollector, and any other mode passes an Extractor to MediaExtractorCompat.a. The
 * argument is cast to match, so a wrong type throws ClassCastException.
 */
package ru.privatix.lifenews.domain.api;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.MediaExtractorCompat;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.extractor.Extractor;

public final class ModeFunction implements MappingFunction {
    public final int mode;

    public ModeFunction(int i) {
        this.mode = i;
    }

    @Override 
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return new DefaultAnalyticsCollector((Clock) obj);
            default:
                return MediaExtractorCompat.a((Extractor) obj);
        }
    }
}
