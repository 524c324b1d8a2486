/*
 * Requery column type for boolean values. It reads from a JDBC ResultSet either boxed or as a
 * primitive and declares the BOOLEAN SQL keyword.
 */
package ru.privatix.lifenews.domain.api;

import io.requery.sql.Keyword;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class BooleanColumnType extends NullableColumnType implements BooleanReader {
    /**
     * Null handling comes from the parent: a non-primitive class makes the column nullable, and a
     * primitive one does not.
     */
    public BooleanColumnType(Class cls) {
        super(cls, 16);
    }

    @Override 
    public final Object readValue(ResultSet resultSet, int i) throws SQLException {
        // getBoolean yields false for SQL NULL; readNullable in the parent turns that into null
        // for nullable columns.
        return Boolean.valueOf(resultSet.getBoolean(i));
    }

    @Override 
    public final boolean readPrimitive(ResultSet resultSet, int i) throws SQLException {
        return resultSet.getBoolean(i);
    }

    @Override 
    public final Object getSqlType() {
        return Keyword.BOOLEAN;
    }
}
