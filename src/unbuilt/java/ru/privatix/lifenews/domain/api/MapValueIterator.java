package ru.privatix.lifenews.domain.api;

import java.util.Iterator;
import java.util.Map;

/** Linear [Iterator] traversal over this view. */
public final class MapValueIterator extends TransformingIterator {
    public final int mode ;

    // The second argument only selects this constructor; the mode is always 1.
    public MapValueIterator(Iterator entries, final int mode) {
        super(entries);
        this.mode = 1;
    }

    /**
     * This constructor sets mode 0, so transform yields entry values.
     */
    public MapValueIterator(Iterator entries) {
        super(entries);
        this.mode = 0;
    }

    /**
     * Mode 0 returns the entry's value. Any other mode wraps the whole entry in a MapEntryElement.
     */
    @Override
    public Object transform(Object mapEntry) {
        Object value;
        switch (mode){
            case 0:
                value  = ((Map.Entry) mapEntry).getValue();
                break;
            default:
                value = new MapEntryElement((Map.Entry) mapEntry);
                break;
        }
        return value;
    }


}
