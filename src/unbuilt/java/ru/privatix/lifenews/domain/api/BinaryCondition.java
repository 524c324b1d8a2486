/*
 * Represents a condition as a left operand, an operator and a right operand, with value equality
 * over all three parts.
 */
package ru.privatix.lifenews.domain.api;

import io.requery.query.Operator;

import java.util.Arrays;

public final class BinaryCondition implements Condition {
    public final Object left;
    public final Operator operator;
    public final Object right;

    public BinaryCondition(Object obj, Operator operator, Object obj2) {
        this.left = obj;
        this.operator = operator;
        this.right = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BinaryCondition)) {
            return false;
        }
        BinaryCondition binaryCondition = (BinaryCondition) obj;
        // Two conditions are equal only when left, operator and right all match pairwise; hashCode
        // mixes the same three fields, which keeps equals and hashCode consistent.
        return ArrayUtils.safeEquals(this.left, binaryCondition.left) && ArrayUtils.safeEquals(this.operator, binaryCondition.operator) && ArrayUtils.safeEquals(this.right, binaryCondition.right);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.left, this.right, this.operator});
    }
}
