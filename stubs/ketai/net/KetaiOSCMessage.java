// Small working replacement for Ketai's OSC reader (not served by any registry): parses an OSC
// packet (address, type tags, big-endian int and float arguments, each part padded to four bytes).
package ketai.net;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts only i and f type tags, though OSC also defines strings, blobs and other types; any
 * other tag, an address without a leading slash, tags without a comma, or a packet that ends too
 * soon leaves isValid() false.
 */
public class KetaiOSCMessage {
  private String address = "";
  private String typetag = "";
  private final List<Number> arguments = new ArrayList<>();
  private boolean valid;

  public KetaiOSCMessage(byte[] data) {
    try {
      ByteBuffer in = ByteBuffer.wrap(data);
      address = readString(in);
      String tags = readString(in);
      if (!address.startsWith("/") || !tags.startsWith(",")) {
        return;
      }
      typetag = tags.substring(1);
      for (char t : typetag.toCharArray()) {
        if (t == 'i') {
          arguments.add(in.getInt());
        } else if (t == 'f') {
          arguments.add(in.getFloat());
        } else {
          return;
        }
      }
      valid = true;
    } catch (RuntimeException e) {
      valid = false;
    }
  }

  private static String readString(ByteBuffer in) {
    int start = in.position();
    while (in.get() != 0) {
      // up to the terminating zero
    }
    String s = new String(in.array(), start, in.position() - 1 - start, StandardCharsets.US_ASCII);
    in.position(start + (s.length() / 4 + 1) * 4);
    return s;
  }

  public boolean isValid() {
    return valid;
  }

  public boolean checkAddrPattern(String pattern) {
    return address.equals(pattern);
  }

  public boolean checkTypetag(String tags) {
    return typetag.equals(tags);
  }

  public Number get(int index) {
    return arguments.get(index);
  }
}
