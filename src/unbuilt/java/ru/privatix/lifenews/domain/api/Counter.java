/*
 * Mutable holder pairing a source, either a StreamingStateInfo or a ValueSourceAlt, with a count
 * and a flag; the ValueSourceAlt form starts at zero and false.
 */
package ru.privatix.lifenews.domain.api;

public final class Counter {

    public final Object source;
    public int count;
    public boolean flag;

    public Counter(StreamingStateInfo streamingStateInfo, int count, boolean flag) {
        source = streamingStateInfo;
        this.count = count;
        this.flag = flag;
    }

    public Counter(ValueSourceAlt valueSource) {
        this.source = valueSource;
        this.count = 0;
        this.flag = false;
    }
}
