/*
 * Column type base that reads each value through the subclass's readValue and then maps SQL NULL
 * to Java null, but only for non-primitive Java classes.
 */
package ru.privatix.lifenews.domain.api;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class NullableColumnType extends BaseColumnType {

    public final boolean nullable;

    public NullableColumnType(Class cls, int i) {
        super(cls, i);
        this.nullable = !cls.isPrimitive();
    }

    public abstract Object readValue(ResultSet resultSet, int i) throws SQLException;

    @Override 
    public Object readNullable(ResultSet resultSet, int i) throws SQLException {
        Object readValue = readValue(resultSet, i);
        // wasNull must come after readValue, since it reports on the last column read; primitive
        // columns keep the raw value even for NULL.
        if (this.nullable && resultSet.wasNull()) {
            return null;
        }
        return readValue;
    }
}
