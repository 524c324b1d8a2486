/*
 * Computes the device's current UTC offset and a lowercase language-country tag on refresh, and
 * serves them through getters that call ensureInitialized before reading.
 */
package ru.privatix.lifenews.domain.api;

import android.accounts.AccountManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds the device's UTC offset in minutes and its locale tag.
 */
public final class DeviceLocaleInfo extends LazyTask {
    public AccountManager accountManager;
    public Boolean cachedValid;
    public long lastUpdated;
    public long offsetMinutes;

    @Override
    public final boolean refresh() {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        Calendar instance = Calendar.getInstance();
        // Zone and daylight offsets are summed in milliseconds, then converted to minutes with
        // truncation; for example UTC+3 with no daylight saving gives 10,800,000 ms, which becomes
        // 180.
        this.offsetMinutes = timeUnit.convert((long) (instance.get(Calendar.DST_OFFSET) + instance.get(Calendar.ZONE_OFFSET)), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        // Both parts are lowercased with Locale.ENGLISH so the result does not depend on the
        // default locale's case rules; language en with country US gives en-us.
        this.localeTag = StringHelper.concat(locale.getLanguage().toLowerCase(Locale.ENGLISH), "-", locale.getCountry().toLowerCase(Locale.ENGLISH));
        return false;
    }

    public String localeTag;

    public DeviceLocaleInfo(TriggerProcessor triggerProcessor) {
        super(triggerProcessor);
    }

    /**
     * Returns the device's UTC offset in minutes.
     */
    public final long getOffsetMinutes() {
        ensureInitialized();
        return this.offsetMinutes;
    }

    /**
     * Returns the device's locale tag.
     */
    public final String getLocaleTag() {
        ensureInitialized();
        return this.localeTag;
    }
}
