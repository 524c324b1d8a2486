/*
 * Converts between LocalDateTime values on the model side and Timestamp values on the persisted
 * side, mapping null to null in both directions; convertToMapped ignores its type argument.
 */
package ru.privatix.lifenews.domain.api;

import java.sql.Timestamp;
import java.time.LocalDateTime;

public final class LocalDateTimeConverter implements PropertyConverter {
    public static LocalDateTime toLocalDateTime(Timestamp timestamp) {
        if (timestamp == null) {
            return null;
        }
        return timestamp.toLocalDateTime();
    }

    public static Timestamp toTimestamp(LocalDateTime date) {
        if (date == null) {
            return null;
        }
        // Timestamp.valueOf reads the date-time fields in the JVM's default time zone and
        // toLocalDateTime reverses that, so a round trip keeps the same field values.
        return Timestamp.valueOf(date);
    }

    @Override
    public final Object convertToMapped(Class type, Object obj) {
        return toLocalDateTime((Timestamp) obj);
    }

    @Override
    public final Object convertToPersisted(Object obj) {
        return toTimestamp((LocalDateTime) obj);
    }

    @Override
    public final Class getMappedType() {
        return LocalDateTime.class;
    }

    @Override
    public final Integer getPersistedSize() {
        return null;
    }

    @Override
    public final Class getPersistedType() {
        return Timestamp.class;
    }
}
