/*
 * Checks that, once Broadcast is on, the sketch serves classic Bluetooth through its
 * KetaiBluetooth field bt. Each touch goes to the connected app as an OSC /WindInfo/ packet, and
 * /Connect/ packets coming back are read in. osc builds the expected bytes, read takes exactly
 * that many from the shadow socket, and coachConnects plays the app side; WindMeterTest reuses all
 * three.
 */
package info.belvilor.BelviLor_Training;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import ketai.net.bluetooth.KetaiBluetooth;
import org.junit.Test;

/** Broadcast to the display or coach app over classic Bluetooth. */
public class BroadcastTest extends SketchRun {

  /** An OSC packet: address and type tags each closed by zeros to a multiple of 4, then ints. */
  static byte[] osc(String address, int... ints) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Each string gets 4 - length % 4 zero bytes, so always at least one. Example: "/WindInfo/"
    // (10 chars) gets 2 and ",iiiiiiii" (9 chars) gets 3, so each fills 12 bytes; eight ints add
    // 32, making 56 bytes in all.
    for (String s : new String[] {address, "," + "i".repeat(ints.length)}) {
      out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
      out.writeBytes(new byte[4 - s.length() % 4]);
    }
    for (int i : ints) {
      // ByteBuffer writes big-endian by default, which is the byte order OSC uses for ints.
      out.writeBytes(ByteBuffer.allocate(4).putInt(i).array());
    }
    return out.toByteArray();
  }

  static byte[] read(InputStream in, int n) throws Exception {
    byte[] b = new byte[n];
    // A stream read may return fewer bytes than asked for, so reading repeats until n bytes are
    // in.
    for (int got = 0; got < n; ) {
      got += in.read(b, got, n - got);
    }
    return b;
  }

  /** The coach app connects to the sketch's Bluetooth server; returns the server's socket. */
  static BluetoothSocket coachConnects(SketchRun run) throws Exception {
    // The server socket is a private field of KetaiBluetooth, so it is reached by reflection to
    // let the shadow report a device connecting to it.
    Field server = KetaiBluetooth.class.getDeclaredField("server");
    server.setAccessible(true);
    BluetoothDevice coach = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
    shadowOf(coach).setName("Coach");
    BluetoothSocket socket =
        shadowOf((BluetoothServerSocket) server.get(run.sketch.bt)).deviceConnected(coach);
    // The connection counts as accepted once the sketch lists the device under the name set above.
    run.waitFor(() -> run.sketch.bt.getConnectedDeviceNames().contains("Coach"));
    return socket;
  }

  @Test
  public void touchesGoToTheConnectedAppAndItsPacketsComeIn() throws Exception {
    start();
    tap(930, 230); // Settings
    tap(60, 390); // Broadcast
    assertEquals(2, sketch.BT);
    assertTrue(sketch.bt.isStarted());

    BluetoothSocket socket = coachConnects(this);
    InputStream sent = shadowOf(socket).getOutputStreamSink();

    pad("r/7/250/45/0/0/1"); // with the menu open
    // The sixth int is 3 while the menu is open and 1 after Back, and the last two ints carry the
    // touch's 250 and 45.
    byte[] expected = osc("/WindInfo/", 0, 0, 0, 0, 70, 3, 250, 45);
    assertArrayEquals(expected, read(sent, expected.length));

    tap(60, 60); // Back
    waitFor(() -> sketch.pause == 0 && !sketch.Hold);
    pad("r/7/120/300/0/0/1");
    expected = osc("/WindInfo/", 0, 0, 0, 0, 70, 1, 120, 300);
    assertArrayEquals(expected, read(sent, expected.length));

    shadowOf(socket).getInputStreamFeeder().write(osc("/Connect/", 7));
    waitFor(() -> sketch.ConVal == 7);

    tap(930, 230);
    tap(60, 390); // Broadcast off
    assertEquals(0, sketch.BT);
    assertFalse(sketch.bt.isStarted());
    assertEquals(0, sketch.bt.getConnectedDeviceNames().size());
  }
}
