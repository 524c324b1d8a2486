/*
 * Passes each statement callback on to every listener in a set. The constructor copies the set
 * into this object's own HashSet, so later changes to the caller's set are not seen. Duplicates
 * collapse, and the order in which listeners are called is unspecified. A null set leaves no
 * listeners, and every callback then does nothing.
 */
package ru.privatix.lifenews.domain.api;

import java.sql.Statement;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class CompositeStatementListener implements StatementListener {
    public final HashSet listeners = new HashSet();

    public CompositeStatementListener(Set set) {
        if (set != null) {
            this.listeners.addAll(set);
        }
    }

    @Override
    public final void beforeQuery(Statement statement, String str, StatementParameters parameters) {
        Iterator it = this.listeners.iterator();
        // If one listener throws, the exception propagates and the listeners not yet visited are
        // skipped.
        while (it.hasNext()) {
            ((StatementListener) it.next()).beforeQuery(statement, str, parameters);
        }
    }

    @Override
    public final void afterQuery(Statement statement) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((StatementListener) it.next()).afterQuery(statement);
        }
    }

    @Override
    public final void beforeUpdate(Statement statement, String str, StatementParameters parameters) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((StatementListener) it.next()).beforeUpdate(statement, str, parameters);
        }
    }

    @Override
    public final void afterUpdate(int i, Statement statement) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((StatementListener) it.next()).afterUpdate(i, statement);
        }
    }
}
