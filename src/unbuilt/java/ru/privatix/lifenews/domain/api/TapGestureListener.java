/*
 * Gesture callbacks whose behaviour depends on kind, which also fixes the type of target: kind 0
 * expects a ClickableView, other kinds a GestureState2. Kind 0 turns a long press into the view's
 * long-click callback and leaves flings unhandled. The GestureState2 side records TAP or LONG_TAP
 * and flags it for notification.
 */
package ru.privatix.lifenews.domain.api;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.otaliastudios.cameraview.gesture.Gesture;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
   public final int kind;

   public final Object target;

   public TapGestureListener(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
      switch (this.kind) {
         case 0:
            return false;
         default:
            return super.onFling(motionevent, motionevent1, f, f1);
      }
   }

   public void onLongPress(MotionEvent motionevent) {
      switch (this.kind) {
         case 0:
            // A target that does not match kind throws ClassCastException here. A missing
            // long-click listener makes the press do nothing.
            ClickableView clickableview = (ClickableView) this.target;
            View.OnLongClickListener onlongclicklistener = clickableview.longClickListener;
            if (onlongclicklistener != null) {
               onlongclicklistener.onLongClick(clickableview.view);
            }
            break;
         default:
            GestureState2 gesturestate = (GestureState2) this.target;
            gesturestate.shouldNotify = true;
            gesturestate.gesture = Gesture.LONG_TAP;
            return;
      }
   }

   public boolean onSingleTapUp(MotionEvent motionevent) {
      // Only kind 1 records taps; kind 0 and every other value use the default. onLongPress, by
      // contrast, treats every non-zero kind as GestureState2.
      switch (this.kind) {
         case 1:
            GestureState2 gesturestate = (GestureState2) this.target;
            gesturestate.shouldNotify = true;
            gesturestate.gesture = Gesture.TAP;
            return true;
         case 0:
         default:
            return super.onSingleTapUp(motionevent);
      }
   }
}
