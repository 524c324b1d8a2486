package ru.privatix.lifenews.domain.api;

import androidx.core.util.Predicate;

public final class SwitchablePredicate implements androidx.core.util.Predicate {
        public final int mode;
        public final Object operand;

        public SwitchablePredicate(final Object operand, final int mode) {
            this.mode = mode;
            this.operand = operand;
        }

        @Override
        public boolean test(final Object o) {
            // Mode 0 tests o for equality with operand. Any other mode casts operand to Predicate,
            // which throws if it is not one, and negates it.
            return switch (mode) {
                case 0 -> Predicate.isEqual(operand).test(o);
                default -> ((Predicate) operand).negate().test(o);
            };
        }
    }
