/*
 * Holds two static lookup tables that turn the ordinal of a protobuf WireFormat.FieldType or
 * WireFormat.JavaType constant into a fixed case number starting at 1. A switch using a table
 * reads table[constant.ordinal()] and branches on the stored number, with 0 meaning no listed
 * case, so its cases do not depend on the enum's run-time declaration order. Both tables are
 * filled once, in the static initializer, when the class is first used. The class is abstract, so
 * only its static state is reachable.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

/** Ordinal lookup tables for switches over the protobuf wire format enums. */
public abstract class ProtoSwitchMaps
{
    /**
     * Sized from values() at class load, so it has one slot per FieldType constant present at run
     * time, and every slot starts at 0.
     */
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType = new int[WireFormat.FieldType.values().length];
    /**
     * Assigned later in the static block, after the FieldType table is filled.
     */
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType;

    static {
        // Each assignment sits in its own try: if a constant is missing at run time,
        // NoSuchFieldError skips only that entry, its slot stays 0, and class initialisation still
        // succeeds.
        try {
            // Example: whatever ordinal DOUBLE has, table[that ordinal] becomes 1, so a case 1
            // branch handles DOUBLE.
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // STRING and BYTES get 9 and 10 here, while in the JavaType table STRING gets 6, so
            // the two tables number their constants independently.
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.STRING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.BYTES.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.UINT32.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.SFIXED32.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.SFIXED64.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.SINT32.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.SINT64.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbers follow the order of this listing, not the ordinals: GROUP gets 16 wherever
            // it falls in the enum.
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.GROUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.MESSAGE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // ENUM closes the FieldType table at 18; any constant not listed above keeps 0 and
            // lands in a switch's default branch.
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$FieldType[WireFormat.FieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // The second table is built the same way and numbers the JavaType constants 1 to 9.
        $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType = new int[WireFormat.JavaType.values().length];
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.INT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // MESSAGE gets 9, the last number, and both tables are complete once this block ends.
            $SwitchMap$kotlin$reflect$jvm$internal$impl$protobuf$WireFormat$JavaType[WireFormat.JavaType.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
