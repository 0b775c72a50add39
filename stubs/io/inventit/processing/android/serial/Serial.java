// Stand-in for the USB serial line to the touch pad, a device that cannot be had here. Each
// message that the pad sends arrives whole through available()/readString(); what the app writes
// goes to the pad. The static hook below lets a test or a run attach a pad, speak for it and read
// what the app wrote to it.
package io.inventit.processing.android.serial;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import processing.core.PApplet;

/**
 * Opens no port, ignoring the constructor's name and baud rate; available() gives the length of
 * the next whole queued message, not a count of received bytes as in Processing's serial API.
 */
public class Serial {
  private static String[] attached = {};
  private static final Queue<String> fromPad = new ConcurrentLinkedQueue<>();
  private static final StringBuffer toPad = new StringBuffer();

  /** Hook: the pads now attached (none: no names), with nothing said or written yet. */
  public static void attach(String... names) {
    attached = names.clone();
    fromPad.clear();
    toPad.setLength(0);
  }

  /** Hook: the pad sends one message, such as "r/7/250/45/0/0/1". */
  public static void padSends(String message) {
    fromPad.add(message);
  }

  /** Hook: what the app wrote to the pad since the last call. */
  public static String takeWritten() {
    synchronized (toPad) {
      String s = toPad.toString();
      toPad.setLength(0);
      return s;
    }
  }

  public Serial(PApplet parent, String portName, int baudRate) {
  }

  public static String[] list(PApplet parent) {
    return attached.clone();
  }

  public int available() {
    String next = fromPad.peek();
    return next == null ? 0 : next.length();
  }

  public String readString() {
    return fromPad.poll();
  }

  public void write(int b) {
    toPad.append((char) b);
  }
}
