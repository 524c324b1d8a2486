/*
 * Holds the metadata for one protobuf field: the containing default, the default value, the
 * message default and the descriptor. It converts values between their stored and Java forms,
 * turning enum numbers into enum constants and back again.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.reflect.Method;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class EnumFieldInfo {
    public final ProtoMessage containingDefault;
    public final Object defaultValue;
    public final Method enumValueOf;
    public final FieldDescriptorInfo fieldType;
    public final ProtoMessage messageDefault;

    public EnumFieldInfo(ProtoMessage containingDefault, Object obj, ProtoMessage messageDefault, FieldDescriptorInfo fieldDescriptor, Class cls) {
        Method method;
        // The containing default instance is always required. A message default instance is
        // required only when the field's wire type is MESSAGE.
        if (containingDefault == null) {
            throw new IllegalArgumentException("Null containingTypeDefaultInstance");
        }
        if (!(fieldDescriptor.type != WireFormat.FieldType.MESSAGE || messageDefault != null)) {
            throw new IllegalArgumentException("Null messageDefaultInstance");
        }
        this.containingDefault = containingDefault;
        this.defaultValue = obj;
        this.messageDefault = messageDefault;
        this.fieldType = fieldDescriptor;
        // A static valueOf(int) is looked up only for classes that implement NumberHolder; for any
        // other class enumValueOf stays null.
        if (NumberHolder.class.isAssignableFrom(cls)) {
            method = GeneratedMessageLite.getMethodOrDie(cls, "valueOf", Integer.TYPE);
        } else {
            method = null;
        }
        this.enumValueOf = method;
    }

    public final Object toJavaValue(Object obj) {
        // For enum fields the stored value must be an Integer, which is passed to valueOf, so
        // number 3 becomes whatever valueOf(3) returns. This relies on the constructor having
        // found valueOf.
        if (this.fieldType.type.getJavaType() == WireFormat.JavaType.ENUM) {
            return GeneratedMessageLite.invokeOrDie(this.enumValueOf, null, (Integer) obj);
        }
        return obj;
    }

    public final Object toProtoValue(Object obj) {
        if (this.fieldType.type.getJavaType() == WireFormat.JavaType.ENUM) {
            // Reverses toJavaValue: an enum constant becomes its getNumber() boxed as an Integer,
            // and non-enum values pass through unchanged.
            return Integer.valueOf(((NumberHolder) obj).getNumber());
        }
        return obj;
    }
}
