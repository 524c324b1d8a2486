/*
 * Writes a row limit in OFFSET and FETCH style, as FETCH FIRST n ROWS ONLY without an offset, or
 * OFFSET m ROWS FETCH NEXT n ROWS ONLY with one.
 */
package ru.privatix.lifenews.domain.api;

import io.requery.sql.Keyword;

public class LimitClauseWriter extends ClauseGenerator {
    public LimitClauseWriter(int i) {
        super(i);
    }

    @Override
    public final void appendLimit(QueryOutput platform, LimitedQuery queryBuilder) {
        SqlBuilder writer = platform.builder;
        // The query must be an EntityContext, since its limit field is read directly.
        EntityContext entityContext = (EntityContext) queryBuilder;
        Integer limitValue = entityContext.limit;
        // A null or non-positive limit writes nothing, and the offset passed is always null, so
        // this path only yields FETCH FIRST.
        if (limitValue != null && limitValue > 0) {
            this.appendOffsetFetch(writer, limitValue, null);
        }
    }

    public void appendOffsetFetch(SqlBuilder writer, Integer limit, Integer offset) {
        if (offset != null) {
            writer.keyword(new Keyword[]{Keyword.OFFSET});
            writer.append(offset, true);
            // A value above 1 takes ROWS and any other takes ROW; e.g. offset 1 writes OFFSET 1
            // ROW.
            Keyword unit = offset > 1 ? Keyword.ROWS : Keyword.ROW;
            writer.keyword(unit);
            writer.keyword(new Keyword[]{Keyword.FETCH, Keyword.NEXT});
            writer.append(limit, true);
            unit = limit > 1 ? Keyword.ROWS : Keyword.ROW;
            writer.keyword(unit);
            writer.keyword(new Keyword[]{Keyword.ONLY});
        } else {
            writer.keyword(new Keyword[]{Keyword.FETCH, Keyword.FIRST});
            writer.append(limit, true);
            Keyword unit = limit > 1 ? Keyword.ROWS : Keyword.ROW;
            writer.keyword(unit);
            writer.keyword(new Keyword[]{Keyword.ONLY});
        }
    }

    @Override
    public final void write(QueryOutput platform, Object query) {
        appendLimit(platform, (LimitedQuery) query);
    }
}
