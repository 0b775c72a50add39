// Small working replacement for oscP5's message builder (not served by any registry): an OSC
// packet of an address, the type tags (",iii…") and big-endian ints, each part padded to four
// bytes.
package oscP5;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Builds an OSC packet with int arguments only, unlike oscP5's OscMessage, whose add() also takes
 * floats, strings and more.
 */
public class OscMessage {
  private final String address;
  private final StringBuilder tags = new StringBuilder(",");
  private final ByteArrayOutputStream args = new ByteArrayOutputStream();

  public OscMessage(String address) {
    this.address = address;
  }

  public void add(int value) {
    tags.append('i');
    args.writeBytes(ByteBuffer.allocate(4).putInt(value).array());
  }

  public byte[] getBytes() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writeString(out, address);
    writeString(out, tags.toString());
    out.writeBytes(args.toByteArray());
    return out.toByteArray();
  }

  /** The text, a zero byte, then zeros up to a multiple of four. */
  static void writeString(ByteArrayOutputStream out, String s) {
    byte[] b = s.getBytes(StandardCharsets.US_ASCII);
    out.writeBytes(b);
    out.writeBytes(new byte[4 - b.length % 4]);
  }
}
