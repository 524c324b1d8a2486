/*
 * Generates one SQL statement from an EntityContext: the statement type chooses how the head is
 * written, then the condition, group, order, limit and offset writers append their clauses. The
 * five clause writers, and the writer for the given type, must be set before a call, since none is
 * null-checked.
 */
package ru.privatix.lifenews.domain.api;

import io.requery.sql.Keyword;

import java.util.Collections;
import java.util.Map;

public final class StatementWriter implements SqlGenerator {
    public SqlGenerator groupWriter;
    public ClauseGenerator conditionWriter;
    public ClauseGenerator insertWriter;
    public ClauseGenerator limitWriter;
    public ClauseGenerator offsetWriter;
    public SqlGenerator orderWriter;
    public ClauseGenerator selectWriter;
    public ClauseGenerator updateWriter;
    public SqlGenerator upsertWriter;

    public final void appendStatement(GeneratorOutput output, EntityContext entityContext) {
        // Only the DELETE and TRUNCATE branches use the builder, writing their keywords and table
        // list directly.
        SqlBuilder builder = output.builder;
        switch (entityContext.type) {
            case SELECT:
                this.selectWriter.write(output, entityContext);
                break;
            case INSERT:
                this.insertWriter.write(output, entityContext);
                break;
            case UPDATE:
                ClauseGenerator updateGenerator = this.updateWriter;
                Map map = entityContext.updateValues;
                // A null value map is treated as empty, so both cases end in the exception below.
                if (map == null) {
                    map = Collections.emptyMap();
                }
                if (map == null || map.isEmpty()) {
                    throw new IllegalStateException("Cannot generate update statement with an empty set of values");
                }
                // The update writer receives the value map, not the whole context.
                updateGenerator.write(output, map);
                break;
            case UPSERT:
                Map map2 = entityContext.updateValues;
                if (map2 == null) {
                    map2 = Collections.emptyMap();
                }
                // As with UPDATE, a null or empty map falls through to the same exception, while a
                // non-empty one goes to the upsert writer.
                if (map2 != null) {
                    if (!map2.isEmpty()) {
                        this.upsertWriter.write(output, map2);
                        break;
                    }
                }
                throw new IllegalStateException("Cannot generate update statement with an empty set of values");
            case DELETE:
                builder.appendKeywords(Keyword.DELETE, Keyword.FROM);
                output.appendTables();
                break;
            case TRUNCATE:
                builder.appendKeywords(Keyword.TRUNCATE);
                output.appendTables();
                break;
            // Any other type writes no head but still gets the clauses below.
            default:
                break;
        }
        // The clause writers run for every statement type, in SQL's order, after the head.
        this.conditionWriter.write(output, entityContext);
        this.groupWriter.write(output, entityContext);
        this.orderWriter.write(output, entityContext);
        this.limitWriter.write(output, entityContext);
        this.offsetWriter.write(output, entityContext);
    }

    @Override // ru.privatix.lifenews.domain.api.SqlGenerator
    public final void write(GeneratorOutput output, Object obj) {
        // Throws ClassCastException if obj is not an EntityContext.
        appendStatement(output, (EntityContext) obj);
    }
}
