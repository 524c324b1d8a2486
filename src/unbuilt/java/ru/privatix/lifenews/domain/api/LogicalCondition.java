/*
 * Base for a condition that joins an expression and a set of conditions under a logical operator.
 */
package ru.privatix.lifenews.domain.api;

import io.requery.query.element.LogicalOperator;

import java.util.Arrays;
import java.util.Set;

public abstract class LogicalCondition {
    /**
     * Stored by reference, because the constructor assigns the caller's set without copying it.
     */
    public final Set conditions;
    public final Expression expression;
    public final LogicalOperator operator;

    public LogicalCondition(Set set, Expression expression, LogicalOperator logicalOperator) {
        this.conditions = set;
        this.expression = expression;
        this.operator = logicalOperator;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LogicalCondition)) {
            return false;
        }
        LogicalCondition logicalCondition = (LogicalCondition) obj;
        // Equality and hashCode use only the operator and the expression, so two instances that
        // differ only in their conditions sets compare equal.
        return ArrayUtils.safeEquals(this.operator, logicalCondition.operator) && ArrayUtils.safeEquals(this.expression, logicalCondition.expression);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.operator, this.expression});
    }
}
