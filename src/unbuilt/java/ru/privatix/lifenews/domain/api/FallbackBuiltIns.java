/*
 * Holds one shared instance built at class load. Its storage is labelled FallbackBuiltIns, and
 * createModule(true) runs before INSTANCE is published. Declarations are filtered with
 * ImageLoaders.DECLARATION_FILTER.
 */
package ru.privatix.lifenews.domain.api;

public final class FallbackBuiltIns extends BuiltInsBase {
    public static final FallbackBuiltIns INSTANCE;

    static {
        FallbackBuiltIns builtIns = new FallbackBuiltIns(new LockingStorage("FallbackBuiltIns"));
        builtIns.createModule(true);
        INSTANCE = builtIns;
    }

    public FallbackBuiltIns(LockingStorage storage) {
        super(storage);
    }

    @Override
    public final DeclarationFilter getDeclarationFilter() {
        return ImageLoaders.DECLARATION_FILTER;
    }
}
