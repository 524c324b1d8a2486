/*
 * Wraps one list whose element type depends on the caller: the type table constructor fills it
 * with protobuf types, and other methods cast elements to PathSegmentBase, TrimPathContent,
 * BoundedItem or ProtoBuf$Type, so each method needs the list filled with its own type.
 * transformBounds returns a new instance and leaves this one alone, while takeTransformed sorts
 * this list in place.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeTable;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class PathData implements CurveSource {
    public final List items;

    public PathData(final ProtoBuf$TypeTable typeTable) {
        List typeList = typeTable.getTypeList();
        // Without a first nullable index, the table's type list is stored as it is.
        if (typeTable.hasFirstNullable()) {
            int firstNullable = typeTable.getFirstNullable();
            List<ProtoBuf$Type> originalTypes = typeTable.getTypeList();
            ArrayList markedTypes = new ArrayList(CollectionUtils.collectionSizeOrDefault(originalTypes, 10));
            int index = 0;
            for (ProtoBuf$Type type : originalTypes) {
                // Types from firstNullable on are rebuilt with the nullable flag set.
                if (index >= firstNullable) {
                    kotlin.reflect.jvm.internal.impl.metadata.m builder = type.toBuilder();
                    builder.d |= 2;
                    builder.s = true;
                    type = builder.c();
                    // A rebuilt type missing required fields throws UninitializedMessageException
                    // instead of being stored.
                    if (!type.isInitialized()) {
                        throw new UninitializedMessageException(type);
                    }
                }
                markedTypes.add(type);
                index++;
            }
            typeList = markedTypes;
        }
        items = typeList;
    }

    public PathData(final List items, int kind) {
        this.items = items;
    }

    public PathData() {
        // Starts with an empty, growable list.
        items = new ArrayList();
    }

    @Override
    public CurveAnimation createCurve() {
        // Only the first item decides the animation kind, so an empty list throws
        // IndexOutOfBoundsException.
        return ((PathSegmentBase) this.getItems().get(0)).isStatic() ? new StaticCurveAnimation(this.getItems(), 1) :
                new KeyframeCurveAnimation(this.getItems());
    }

    @Override
    public List getItems() {
        return this.items;
    }

    @Override
    public boolean isSingleItem() {
        // True only for exactly one item that is also static.
        return this.items.size() == 1 &&
                ((PathSegmentBase) this.items.get(0)).isStatic();
    }

    public void addToPath(final Path path) {
        // Walks the items from last to first, skipping null and hidden entries; start 25 and end
        // 75 become 0.25 and 0.75, and offset 90 becomes 0.25.
        for (int i = this.items.size() - 1; -1 < i; i--) {
            TrimPathContent trimContent = (TrimPathContent) this.items.get(i);
            PathMeasureCache cache = PathUtils.measureCache;
            if (trimContent != null && !trimContent.hidden) {
                PathUtils.trimPath(
                        path,
                        trimContent.start.floatValue() / 100.0f,
                        trimContent.end.floatValue() / 100.0f,
                        trimContent.offset.floatValue() / 360.0f);
            }
        }
    }

    public List takeTransformed(final int count, final BoundsMapper transformer) {
        final List<Object> destination = new ArrayList();
        // Sorts the shared list in place, so every later reader sees the new order, and the items
        // must be mutually Comparable.
        Collections.sort(this.items);
        final List<BoundedItem> list = this.items;
        for (BoundedItem aPoint : list) {
            destination.add(transformer.mapItem(aPoint.rect, aPoint.value));
        }

        // Returns a view of at most count results; e.g. five items and count 3 give the first
        // three, count 10 gives all five, and a negative count throws.
        return destination.subList(0, Math.min(count, destination.size()));
    }

    public ProtoBuf$Type getTypeAt(int index) {
        return (ProtoBuf$Type) items.get(index);
    }

    public PathData transformBounds(BoundsMapper transformer) {
        final List<Object> destination = new ArrayList();
        final List<BoundedItem> list = this.items;
        for (BoundedItem aPoint : list) {
            // The box starts inverted, left and top at Float.MAX_VALUE and right and bottom at its
            // negative, so no starting bound can exceed a mapped corner.
            final RectF rectF = new RectF(
                    Float.MAX_VALUE,
                    Float.MAX_VALUE,
                    -3.4028235E38f,
                    -3.4028235E38f);
            final PointF point = new PointF();
            final RectF originalRect = aPoint.rect;
            float originalLeft = originalRect.left;
            float originalTop = originalRect.top;
            point.set(originalLeft, originalTop);
            final PointF transformedPoint = transformer.mapPoint(point);
            BoundedItem.include(rectF, transformedPoint);
            originalLeft = originalRect.right;
            originalTop = originalRect.top;
            // The point returned by mapPoint is reused for the next corner, so it must be included
            // before it is overwritten.
            transformedPoint.set(originalLeft, originalTop);
            final PointF transformedPoint2 = transformer.mapPoint(transformedPoint);
            BoundedItem.include(rectF, transformedPoint2);
            originalLeft = originalRect.right;
            originalTop = originalRect.bottom;
            transformedPoint2.set(originalLeft, originalTop);
            final PointF transformedPoint3 = transformer.mapPoint(transformedPoint2);
            BoundedItem.include(rectF, transformedPoint3);
            originalLeft = originalRect.left;
            originalTop = originalRect.bottom;
            transformedPoint3.set(originalLeft, originalTop);
            final PointF transformedPoint4 = transformer.mapPoint(transformedPoint3);
            BoundedItem.include(rectF, transformedPoint4);
            // Each result keeps the item's value with a box grown from its four mapped corners;
            // e.g. if mapPoint swaps x and y, corners 0,0 to 10,5 become 0,0 to 5,10.
            destination.add(new BoundedItem(rectF, aPoint.value));
        }

        return new PathData(destination, 0);
    }
}
