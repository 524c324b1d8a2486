/*
 * A view state that carries one result string, with equality and hashing based only on that
 * string.
 */
package ru.privatix.lifenews.domain.api;

public final class SuccessAddress extends ViewState {
        public final String result;

        public SuccessAddress(final String result) {
            this.result = result;
        }

        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof SuccessAddress)) {
                return false;
            } else {
                SuccessAddress that = (SuccessAddress) other;
                return java.util.Objects.equals(this.result, that.result);
            }
        }

        public int hashCode() {
            // A null result hashes to 0, consistent with Objects.equals treating two null results
            // as equal.
            return this.result == null ? 0 : this.result.hashCode();
        }

        public String toString() {
            return "SuccessAddress(result=" + this.result + ")";
        }
    }
