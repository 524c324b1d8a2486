/*
 * Content model carrying a merge-paths mode and an enabled flag; toString shows only the mode.
 */
package ru.privatix.lifenews.domain.api;

import com.airbnb.lottie.model.content.MergePaths$MergePathsMode;

public final class MergePathsContent implements ContentModel {
    public final MergePaths$MergePathsMode mode;
    public final boolean enabled;

    public MergePathsContent(String str, MergePaths$MergePathsMode mergePaths$MergePathsMode, boolean enabled) {
        this.mode = mergePaths$MergePathsMode;
        this.enabled = enabled;
    }

    @Override
    public final Content toContent(com.airbnb.lottie.a drawable, Layer layer) {
        // When drawable.x is false, a warning is logged once and null is returned, so no content
        // is built; otherwise a PathCombiner over this model is returned.
        if (!drawable.x) {
            WarnOnceLogger.warnOnce("Animation contains merge paths but they are disabled.");
            return null;
        }
        return new PathCombiner(this);
    }

    public final String toString() {
        return "MergePaths{mode=" + this.mode + '}';
    }
}
