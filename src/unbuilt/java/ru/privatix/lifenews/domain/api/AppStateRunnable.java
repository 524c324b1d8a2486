/*
 * Runs one of two deferred jobs chosen by mode, on a target cast to the type that job needs. Mode
 * 0 marks the app as backgrounded: it logs, sets a preference flag and the service's inBackground
 * field, and resets the trigger session when settings report not enabled. It then logs an _ab
 * event at the event timestamp, unless both the zzpm check and the timestamp flag hold, in which
 * case it only logs the timestamp. Any other mode starts a TriggerTask thread only when the store
 * counts exactly one registration, and otherwise logs a warning.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzpm;

public final class AppStateRunnable implements Runnable {
    public final int mode;
    /**
     * Must be an AppStateEvent for mode 0 and a TriggerProcessor for any other mode, otherwise run
     * throws ClassCastException.
     */
    public final Object target;


    public AppStateRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                AppStateEvent appStateEvent = (AppStateEvent) target;
                AppStateHolder appStateHolder = appStateEvent.holder;
                long timestamp = appStateEvent.timestamp;
                MeasurementService appMeasurement = (MeasurementService) appStateHolder.measurement;
                appMeasurement.ensureInitialized();
                appMeasurement.getLogger().info.log("Application going to the background");
                appMeasurement.getPreferences().flag.set(true);
                MeasurementService backgroundMeasurement = (MeasurementService) appStateHolder.measurement;
                backgroundMeasurement.ensureInitialized();
                backgroundMeasurement.inBackground = true;
                if (!((MeasurementService) appStateHolder.measurement).getSettings().isEnabled()) {
                    TriggerManager triggerManager = ((MeasurementService) appStateHolder.measurement).triggers;
                    long elapsed = appStateEvent.elapsed;
                    triggerManager.session.reset();
                    ((MeasurementService) appStateHolder.measurement).triggers.onBackground(elapsed, false, false);
                }
                // The _ab event is logged when either check fails; for example, zzpm false logs it
                // whatever the flag says.
                if (!zzpm.zza() || !((MeasurementService) appStateHolder.measurement).getSettings().getBoolean(null, MeasurementFlags.TIMESTAMP_FLAG)) {
                    ((MeasurementService) appStateHolder.measurement).getEvents().logEvent("auto", "_ab", new Bundle(), timestamp);
                    return;
                } else {
                    Logger2 backgroundLogger = ((MeasurementService) appStateHolder.measurement).getLogger();
                    Long boxedTimestamp = timestamp;
                    backgroundLogger.backgroundLog.log("Application backgrounded at: timestamp_millis", boxedTimestamp);
                    return;
                }

            default:
                TriggerProcessor triggerProcessor = (TriggerProcessor) target;
                TriggerStore triggerStore = triggerProcessor.store;
                TriggerProcessor.checkStore(triggerStore);
                triggerStore.ensureInitialized();
                // Exactly one is required: a count of 0 or 2 takes the warning branch.
                if (triggerStore.getRegisteredCount() == 1L) {
                    TriggerRecord triggerRecord = triggerProcessor.record;
                    TriggerProcessor.checkRecord(triggerRecord);
                    new Thread(new TriggerTask(triggerRecord, 3)).start();
                    return;
                } else {
                    Logger2 triggerLogger = triggerProcessor.logger;
                    TriggerProcessor.checkLogger(triggerLogger);
                    triggerLogger.warn.log("registerTrigger called but app not eligible");
                    return;
                }
        }
    }
}
