/*
 * Serializer for Kotlin Long values, described as the primitive kotlin.Long, that writes and reads
 * them through the encoder's and decoder's long methods.
 */
package ru.privatix.lifenews.domain.api;

public final class LongSerializer implements Serializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Long", PrimitiveKind.LONG);

    @Override
    public final Descriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Any Number is accepted and narrowed with longValue, so an Integer 5 is written as 5L; a
        // non-Number throws ClassCastException.
        long longValue = ((Number) obj).longValue();
        ParameterChecks.checkNotNull(encoder, "encoder");
        encoder.encodeLong(longValue);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        ParameterChecks.checkNotNull(decoder, "decoder");
        return decoder.decodeLong();
    }
}
