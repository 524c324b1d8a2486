/*
 * Chunked packet body holding an ordered list of AmfValue items, which writeItems serialises into
 * a byte stream.
 */
package ru.privatix.lifenews.domain.api;

import com.github.faucamp.simplertmp.amf.AmfType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AmfList extends ChunkedPacket {
  public ArrayList items;

  public AmfList(Object msgStreamId, int chunkStreamId) {
    super(msgStreamId, chunkStreamId);
  }

  /**
   * The list is created on the first add, so a packet that never had an item keeps items null.
   */
  public final void addItem(AmfValue amfData) {
    if (this.items == null) {
      this.items = new ArrayList();
    }

    this.items.add(amfData);
  }

  public final void writeItems(ByteArrayOutputStream byteStream) throws IOException {
    ArrayList items2 = this.items;
    // A list that was never created writes one AMF NULL type byte. An existing list writes each
    // item in insertion order through writeTo, and writes nothing if it is empty.
    if(items2 != null) {
      Iterator items3 = items2.iterator();
      while(items3.hasNext()) {
        AmfValue item = (AmfValue) items3.next();
        item.writeTo(byteStream);
      }
    } else {
      byteStream.write(AmfType.NULL.getValue());
    }

  }
}
