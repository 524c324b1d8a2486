/*
 * Mutable holder for a direct and an indirect outcome body; toString prints null for a body that
 * is unset.
 */
package ru.privatix.lifenews.domain.api;

public final class OutcomeSource {

    public OutcomeSourceBody directBody;

    public OutcomeSourceBody indirectBody;

    public OutcomeSource(OutcomeSourceBody directBody, OutcomeSourceBody indirectBody) {
        this.directBody = directBody;
        this.indirectBody = indirectBody;
    }


    @Override
    public String toString() {
        return "OSOutcomeSource{directBody=" + this.directBody + ", indirectBody=" + this.indirectBody + '}';
    }
}
