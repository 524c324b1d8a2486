/*
 * Builds two ordinal-to-case lookup tables: one for the camera Mode, where only VIDEO is mapped
 * (to 1), and one for CameraFragment.FLASH, where ON, OFF and AUTO map to 1, 2 and 3. Unmapped
 * ordinals stay 0.
 */
package ru.privatix.lifenews.views.fragments;

import com.otaliastudios.cameraview.controls.Mode;

public abstract class CameraSwitchMaps {
    public static final int[] $SwitchMap$com$otaliastudios$cameraview$controls$Mode;
    public static final int[] $SwitchMap$ru$privatix$lifenews$views$fragments$CameraFragment$FLASH;

    static {
        int[] modeMap = new int[Mode.values().length];
        try {
            modeMap[Mode.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$otaliastudios$cameraview$controls$Mode = modeMap;
        // Case numbers are tied to names, not positions: FLASH.OFF's slot holds 2 whatever its
        // ordinal is, so reordering the enum keeps a switch on this table correct.
        int[] flashMap = new int[CameraFragment.FLASH.values().length];
        try {
            flashMap[CameraFragment.FLASH.ON.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            flashMap[CameraFragment.FLASH.OFF.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            flashMap[CameraFragment.FLASH.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$views$fragments$CameraFragment$FLASH = flashMap;
    }
}
