/*
 * Holds a path shape as a start point, a closed flag and a list of curves. The curve list is fixed
 * per instance, while the start point may begin null and is then mutated in place by
 * setInitialPoint.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeData {
    public boolean closed;
    public final ArrayList curves;
    public PointF initialPoint;

    public ShapeData(PointF initialPoint, boolean closed, List curves) {
        this.initialPoint = initialPoint;
        this.closed = closed;
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach this shape.
        this.curves = new ArrayList(curves);
    }

    public final void setInitialPoint(float x, float y) {
        // The no-argument constructor leaves the point null, so it is allocated on the first set.
        if (this.initialPoint == null) {
            this.initialPoint = new PointF();
        }
        this.initialPoint.set(x, y);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ShapeData{numCurves=");
        sb.append(this.curves.size());
        sb.append("closed=");
        return sb.append(this.closed).append('}').toString();
    }

    public ShapeData() {
        this.curves = new ArrayList();
    }
}
