/*
 * Maps one result-set row through a row factory over a fixed column array, and the mode picks
 * between plain mapping and mapping with a parent.
 */
package ru.privatix.lifenews.domain.api;

import java.sql.ResultSet;
import java.util.Set;

public final class ColumnRowMapper implements RowMapper {
    public final Entity[] columns;
    public final RowFactory factory;
    public final int mode;

    public ColumnRowMapper(RowFactory factory, Entity[] columns, int mode) {
        this.mode = mode;
        this.factory = factory;
        this.columns = columns;
    }

    @Override
    public final Object map(ResultSet rs2, Set handled) {
        switch (this.mode) {
            case 0:
                return this.factory.mapRow(rs2, this.columns);
            // Any mode other than 0 takes this branch and passes null as the parent argument.
            default:
                return this.factory.mapRowWithParent(null, rs2, this.columns);
        }
    }
}
