/*
 * Builds one Path from the PathSource children it gathers, either by appending them all or by a
 * boolean path operation picked from MergeSettings.mode. accept must run first to adopt the
 * children from a content list, and bindContents forwards to them. getPath resets and returns the
 * same resultPath object on every call, so an earlier result is overwritten. firstPath and
 * restPath are scratch space reused by combine.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class PathCombiner implements PathSource, ListIteratorConsumer {

    public final MergeSettings settings;
    public final Path firstPath = new Path();
    public final Path restPath = new Path();
    public final Path resultPath = new Path();
    public final ArrayList children = new ArrayList();

    public PathCombiner(MergeSettings mp) {
        mp.getClass();
        settings = mp;
    }

    /**
     * Computes resultPath as (first child) op (union of all other children). It needs at least one
     * child, because children.get(0) throws on an empty list. The later children are walked from
     * last to index 1.
     */
    public final void combine(Path.Op op) {
        Path p1 = restPath;
        p1.reset();
        Path p0 = firstPath;
        p0.reset();
        for (int i = children.size() - 1; i >= 1; i--) {
            PathSource content = (PathSource) children.get(i);
            if (content instanceof PathGroup) {
                PathGroup g = (PathGroup) content;
                List pathList = g.getPaths();
                for (int j = pathList.size() - 1; j >= 0; j--) {
                    PathSource entry = (PathSource) pathList.get(j);
                    Path entryPath = entry.getPath();
                    TransformAnimator anim = g.transform;
                    Matrix m;
                    // An animator's matrix takes priority. Without one, the group's own matrix is
                    // reset to identity, so the transform leaves the path unchanged.
                    if (anim != null) {
                        Matrix augmentation = anim.getMatrix();
                        m = augmentation;
                    } else {
                        m = g.matrix;
                        m.reset();
                    }
                    entryPath.transform(m);
                    p1.addPath(entryPath);
                }
            } else {
                Path ep = content.getPath();
                p1.addPath(ep);
            }
        }

        PathSource content = (PathSource) children.get(0);
        if (content instanceof PathGroup) {
            PathGroup g = (PathGroup) content;
            List pathList = g.getPaths();
            for (int i = 0; i < pathList.size(); i++) {
                PathSource entry = (PathSource) pathList.get(i);
                Path entryPath = entry.getPath();
                TransformAnimator anim = g.transform;
                Matrix m;
                if (anim != null) {
                    Matrix augmentation = anim.getMatrix();
                    m = augmentation;
                } else {
                    m = g.matrix;
                    m.reset();
                }
                entryPath.transform(m);
                p0.addPath(entryPath);
            }
        } else {
            // Path.set copies the first child's path into firstPath rather than sharing it.
            p0.set(content.getPath());
        }

        // Example: SUBTRACT passes REVERSE_DIFFERENCE, which removes the first path from the
        // second, so the result is the other children minus children[0].
        resultPath.op(p0, p1, op);
    }

    @Override
    public final void bindContents(List contentsBefore, List contentsAfter) {
        // Each child receives the same before and after lists, in children order.
        for (int i = 0; i < children.size(); i++) {
            ((PathSource) children.get(i)).bindContents(contentsBefore, contentsAfter);
        }
    }

    @Override
    public final void accept(ListIterator iter) {
        // Steps back from the iterator's position past this object. If this object is not found,
        // the iterator ends at the start and nothing is adopted.
        while (iter.hasPrevious() && iter.previous() != this) {
            // Fast-forward to this object.
        }
        // Every earlier PathSource is removed from the list and appended, so children come out
        // nearest-first. Example: [A, B, C, this] with A and C as PathSources yields children [C,
        // A] and leaves [B, this]. An element that is not a ContentItem fails the cast.
        while (iter.hasPrevious()) {
            ContentItem next = (ContentItem) iter.previous();
            if (next instanceof PathSource) {
                children.add((PathSource) next);
                iter.remove();
            }
        }
    }

    @Override
    public final Path getPath() {
        resultPath.reset();
        MergeSettings ms = settings;
        // When enabled is true, the freshly reset, empty resultPath is returned.
        if (ms.enabled) {
            return resultPath;
        }

        switch (ms.mode) {
            case MERGE: {
                // MERGE just appends child paths in children order with no overlap handling and,
                // unlike combine, works with zero children.
                for (int i = 0; i < children.size(); i++) {
                    PathSource content = (PathSource) children.get(i);
                    Path p1 = content.getPath();
                    resultPath.addPath(p1);
                }
            } break;
            case ADD: {
                combine(Path.Op.UNION);
                break;
            }
            case SUBTRACT: {
                combine(Path.Op.REVERSE_DIFFERENCE);
                break;
            }
            case INTERSECT: {
                combine(Path.Op.INTERSECT);
                break;
            }
            case EXCLUDE_INTERSECTIONS: {
                combine(Path.Op.XOR);
                break;
            }
        }
        return resultPath;
    }
}
