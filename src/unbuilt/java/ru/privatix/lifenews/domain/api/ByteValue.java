/*
 * Wraps a byte as a constant value whose type comes from the module's built-ins, looked up as the
 * BYTE primitive type.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

public final class ByteValue extends ConstantValue {
    public ByteValue(byte b) {
        super(Byte.valueOf(b));
    }

    @Override
    public final TypeInfo getType(ModuleDescriptor module) {
        KotlinChecks.checkNotNullParameter(module, "module");
        KotlinBuiltIns builtIns = module.getBuiltIns();
        StreamingStateInfo streamingStateInfoFindPrimitiveType = builtIns.findPrimitiveType(PrimitiveType.BYTE);
        if (streamingStateInfoFindPrimitiveType != null) {
            return streamingStateInfoFindPrimitiveType;
        }
        KotlinBuiltIns.fail(56);
        throw null;
    }

    @Override
    public final String toString() {
        // Renders the value as Kotlin source text; for example, byte 5 gives "5.toByte()".
        return ((Number) value).intValue() + ".toByte()";
    }
}
