package ru.privatix.lifenews.domain.api;

import java.util.Map;

public final class PackageVisibility extends VisibilityKind {

    public static final PackageVisibility INSTANCE;

    static {
        PackageVisibility packageVisibility = new PackageVisibility("package", false);
        INSTANCE = packageVisibility;
    }

    public PackageVisibility(String name, boolean isPublicApi) {
        super(name, isPublicApi);
    }

    @Override
    public Integer compareWith(VisibilityKind visibility) {
        NullChecks.checkParameter(visibility, "visibility");
        if (this == visibility) {
            return 0;
        }
        // Reading the registry makes sure it is initialized
        Map orderMap = VisibilityRegistry.orderMap;
        // Returns 1 only against NarrowerVisibility.INSTANCE or NarrowestVisibility.INSTANCE, and
        // -1 against every other kind apart from itself, which gave 0 above.
        return (visibility == NarrowerVisibility.INSTANCE || visibility == NarrowestVisibility.INSTANCE) ? 1 : -1;
    }

    @Override
    public String displayName() {
        return "public/*package*/";
    }

    @Override
    public VisibilityKind normalized() {
        return NormalizedVisibility.INSTANCE;
    }
}
