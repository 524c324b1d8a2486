/*
 * Holds a lookup table from each Overlay.Target ordinal to a case number, 1 for PREVIEW, 2 for
 * VIDEO_SNAPSHOT and 3 for PICTURE_SNAPSHOT, used to switch on a target.
 */
package ru.privatix.lifenews.domain.api;

import com.otaliastudios.cameraview.overlay.Overlay;

public abstract class OverlayTargetSwitchMap {
   // Maps Overlay.Target ordinals to switch case numbers.
   public static final int[] $SwitchMap$com$otaliastudios$cameraview$overlay$Overlay$Target = new int[Overlay.Target.values().length];

   static {
      // Each entry is set in its own try block, so a constant missing from the library at runtime
      // leaves its slot at 0 instead of failing the class load.
      try {
         $SwitchMap$com$otaliastudios$cameraview$overlay$Overlay$Target[Overlay.Target.PREVIEW.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$otaliastudios$cameraview$overlay$Overlay$Target[Overlay.Target.VIDEO_SNAPSHOT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$otaliastudios$cameraview$overlay$Overlay$Target[Overlay.Target.PICTURE_SNAPSHOT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
