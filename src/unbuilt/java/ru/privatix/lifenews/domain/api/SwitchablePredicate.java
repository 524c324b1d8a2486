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
            // Mode 0 passes operand to Predicate.e. Any other mode casts operand to Predicate,
            // which throws if it is not one.
            return switch (mode) {
                case 0 -> Predicate.e(operand, o);
                default -> Predicate.d((Predicate) operand, o);
            };
        }
    }
