/*
 * Maps each MediaType ordinal to a small case number so a switch can index this table: PHOTO gives
 * 1, LIVE gives 2, and every other constant keeps the array default 0.
 */
package ru.privatix.lifenews.domain.api;

import ru.privatix.lifenews.models.MediaType;

public abstract class MediaTypeSwitchMap3 {
    public static final int[] $SwitchMap$ru$privatix$lifenews$models$MediaType;

    static {
        int[] map = new int[MediaType.values().length];
        // A constant missing at runtime is simply left unmapped
        try {
            map[MediaType.PHOTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[MediaType.LIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$ru$privatix$lifenews$models$MediaType = map;
    }
}
