/*
 * Writes an identity column definition: GENERATED ALWAYS AS IDENTITY, then START WITH 1 and
 * INCREMENT BY 1 in parentheses, then a trailing space.
 */
package ru.privatix.lifenews.domain.api;

import io.requery.sql.Keyword;

public final class IdentityColumnWriter extends ColumnDefinitionGenerator {
    @Override
    public final void appendIdentity(SqlBuilder writer) {
        writer.keyword(Keyword.GENERATED, Keyword.ALWAYS, Keyword.AS, Keyword.IDENTITY);
        writer.openParenthesis();

        writer.keyword(Keyword.START, Keyword.WITH);
        writer.append(1, true);
        writer.keyword(Keyword.INCREMENT, Keyword.BY);
        writer.append(1, true);

        writer.closeParenthesis();
        writer.space();
    }

    /**
     * Passes its int straight to ColumnDefinitionGenerator.
     */
    public IdentityColumnWriter(int i) {
        super(i);
    }
}
