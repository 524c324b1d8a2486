/*
 * Encodes an AMF ECMA array as the type marker, a 4-byte count, key and value pairs in the map's
 * insertion order, then AmfBase.END_MARKER. Reading reuses AmfBase's parsing once the count is
 * past.
 */
package ru.privatix.lifenews.domain.api;

import com.github.faucamp.simplertmp.amf.AmfType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AmfEcmaArray
        extends AmfBase {

    // Skips the 4-byte entry count that precedes the properties.
    @Override
    public final void readFrom(InputStream in)
            throws IOException {
        CommonUtils.readInt(in);
        super.readFrom(in);
        // Adds the count's bytes to whatever size super.readFrom left.
        size += 4;
    }

    @Override
    public final void writeTo(ByteArrayOutputStream out)
            throws IOException {
        out.write(AmfType.ECMA_MAP.getValue());
        LinkedHashMap map = this.properties;
        // The count written is the number of map entries, which matches the pairs the loop below
        // emits.
        CommonUtils.writeInt(out, map.size());

        Set<Map.Entry> entrySet = (Set<Map.Entry>) map.entrySet();
        for (Map.Entry entry : entrySet) {
            AmfStringUtil.writeString(out,(String) entry.getKey(),true);
           ((AmfValue) entry.getValue()).writeTo(out);
        }
        out.write(AmfBase.END_MARKER);
    }

    // The extra 4 bytes hold the entry count.
    @Override
    public final int getSize() {
        // -1 marks a size not yet computed; the sum is cached, so later calls skip
        // super.getSize().
        if (size == -1) {
            size = super.getSize() + 4;
        }
        return size;
    }
}
