/*
 * Gson adapter that reads a Boolean from a JSON number, string, boolean or null, and writes it
 * back as the number 1 or 0, or as JSON null.
 */
package org.jalvonia.app.utilities;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAsIntAdapter extends TypeAdapter<Boolean> {
  @Override
  public Boolean read(JsonReader reader) throws IOException {
    JsonToken peek = reader.peek();

    Boolean result;
    switch (peek) {
      case NUMBER:
        // Any nonzero number is true, e.g. 2 or -1; nextInt fails on a fractional value such as
        // 1.5.
        result = reader.nextInt() != 0;
        break;

      case STRING:
        // Only the text "1" is true; "true", "yes" and "0" all give false.
        result = reader.nextString().equalsIgnoreCase("1");
        break;

      case BOOLEAN:
        result = reader.nextBoolean();
        break;

      case NULL:
        reader.nextNull();
        result = null;
        break;

      default:
        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
    }

    return result;
  }

  @Override
  public void write(JsonWriter writer, Boolean value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.value(value ? 1 : 0);
  }
}
