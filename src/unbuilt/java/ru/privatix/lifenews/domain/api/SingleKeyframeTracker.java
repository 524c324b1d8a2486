/*
 * KeyframeTracker for a single keyframe. Only the list's first element is kept, isEmpty is always
 * false, and start and end progress come straight from that keyframe.
 */
package ru.privatix.lifenews.domain.api;

import java.util.List;

public final class SingleKeyframeTracker implements KeyframeTracker {

    public final PathSegmentBase keyframe;
    /**
     * Starts at -1, so the first updateProgress call with any other value returns false. Repeating
     * the same value then returns true.
     */
    public float lastProgress = -1.0f;

    /**
     * An empty list throws IndexOutOfBoundsException here; elements after the first are ignored.
     */
    public SingleKeyframeTracker(List list) {
        this.keyframe = (PathSegmentBase) list.get(0);
    }

    @Override 
    public final PathSegmentBase getKeyframe() {
        return this.keyframe;
    }

    @Override 
    public final boolean isEmpty() {
        return false;
    }

    @Override 
    public final boolean isStatic(float f) {
        return !this.keyframe.isConstant();
    }

    @Override 
    public final float getStartProgress() {
        return this.keyframe.getStartProgress();
    }

    @Override 
    public final float getEndProgress() {
        return this.keyframe.getEndProgress();
    }

    @Override 
    public final boolean updateProgress(float f) {
        if (this.lastProgress == f) {
            return true;
        }
        this.lastProgress = f;
        return false;
    }
}
