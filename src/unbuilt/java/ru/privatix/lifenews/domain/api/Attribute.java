/*
 * Describes an attribute by its name, value type, expression type and delegate.
 */
package ru.privatix.lifenews.domain.api;

import io.requery.query.ExpressionType;

public interface Attribute {
    ExpressionType getExpressionType();

    Attribute getDelegate();

    Class getValueType();

    String getName();
}
