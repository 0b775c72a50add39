/*
 * Plays a wind meter through Robolectric's Bluetooth LE shadows. A scan result is queued,
 * measuring is turned on, and the GATT service is built by hand before a notification is fed in.
 * The test then checks the decoded readings, the broadcast packets, the limit, the calibrate and
 * compass writes and the results row, and finally turns measuring off. The steps are ordered,
 * since each relies on the connection state the one before left; BroadcastTest's helpers play the
 * coach app.
 */
package info.belvilor.BelviLor_Training;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The ULTRASONIC wind meter over Bluetooth LE, played with Robolectric's shadows. */
public class WindMeterTest extends SketchRun {

  /**
   * Every characteristic can be written and can notify, so the sketch may write commands to it or
   * enable notifications on it as its UUID requires.
   */
  static BluetoothGattCharacteristic characteristic(String uuid, BluetoothGattService service) {
    BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(
        UUID.fromString(uuid), BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
    service.addCharacteristic(c);
    return c;
  }

  @Test
  public void theMeterIsFoundConnectedReadAndCommanded() throws Exception {
    start();
    BluetoothDevice meter = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
    shadowOf(meter).setName("ULTRASONIC 42");
    // The result is queued on the sketch's scanner before measuring starts, so the first scan
    // finds it.
    shadowOf(sketch.bleUart.bleScanner).addScanResult(new ScanResult(meter, null, -50, 0L));

    tap(930, 230); // Settings
    tap(60, 390); // Broadcast on
    tap(170, 390); // ULTRASONIC menu
    frames(1);
    assertEquals(5, sketch.buttoncolor3);
    tap(170, 390); // measuring on
    assertEquals(1, sketch.BLE);
    waitFor(() -> !shadowOf(meter).getBluetoothGatts().isEmpty());
    assertTrue(sketch.Foundadr);
    assertFalse(sketch.bleUart.isScanning());
    assertEquals(1, sketch.BleOn); // the adapter was reset once
    frames(1);
    // BT reads 3 while the meter connects and is awaited back at 2 further down.
    assertEquals(3, sketch.BT); // the broadcast holds while the meter connects

    BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
    BluetoothGattService service = new BluetoothGattService(
        UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic tx = characteristic("00002a39-0000-1000-8000-00805f9b34fb", service);
    BluetoothGattDescriptor notify = new BluetoothGattDescriptor(
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE);
    // 0x2902 is the standard Client Characteristic Configuration descriptor, and writing
    // ENABLE_NOTIFICATION_VALUE to it turns notifications on.
    tx.addDescriptor(notify);
    BluetoothGattCharacteristic compassOn = characteristic("0000a003-0000-1000-8000-00805f9b34fb", service);
    characteristic("0000a002-0000-1000-8000-00805f9b34fb", service);
    BluetoothGattCharacteristic calibrate = characteristic("0000a008-0000-1000-8000-00805f9b34fb", service);
    shadowOf(gatt).addDiscoverableService(service);
    // Reporting the connection makes the sketch discover the service above and enable
    // notifications, which the next two checks confirm.
    shadowOf(gatt).notifyConnection(meter.getAddress());
    assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, notify.getValue());
    assertTrue(sketch.bleUart.isConnected());

    // 7.12 m/s from 120 degrees, battery 80%, 22 degrees, level, compass 30
    tx.setValue(new byte[] {(byte) 0xC8, 0x02, 120, 0, 8, 122, 90, 90, 30, 0});
    // The change is handed straight to the callback the sketch registered, as the stack would do
    // on a real notification.
    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx);
    frames(2);
    assertEquals(7.1f, sketch.WindSpeed2, 0.001f);
    assertEquals(120, sketch.WindDirection);
    assertEquals(330, sketch.compass);
    assertEquals(90, sketch.TrueWind);
    assertEquals(80, sketch.battery);
    assertEquals(22, sketch.Temp);
    assertEquals(0, sketch.Roll);
    assertEquals(-71f, sketch.WndX[0], 0.001f);
    assertEquals(30, sketch.startMaxCntdw); // above the 7.0 m/s limit
    waitFor(() -> sketch.BT == 2);
    // This packet carries the meter's 712, 90 and 80, and 1000 in each of its last two ints.
    byte[] expected = BroadcastTest.osc("/WindInfo/", 1, 712, 90, 80, 70, 0, 1000, 1000);
    InputStream coach = shadowOf(BroadcastTest.coachConnects(this)).getOutputStreamSink();
    assertArrayEquals(expected, BroadcastTest.read(coach, expected.length));
    // Packets keep coming every frame, so this daemon thread reads them so they do not pile up
    // unread. It ends when the stream closes or fails.
    Thread coachReadsOn = new Thread(() -> {
      try {
        while (coach.read() >= 0) {
          // a packet each frame
        }
      } catch (IOException e) {
        // the app has stopped
      }
    });
    coachReadsOn.setDaemon(true);
    coachReadsOn.start();

    tap(280, 500); // limit +
    frames(1);
    // WndSpLim is WndLim / 10, so 71 gives 7.1 m/s.
    assertEquals(71, sketch.WndLim);
    assertEquals(7.1f, sketch.WndSpLim, 0.001f);
    tap(60, 500); // limit -
    assertEquals(70, sketch.WndLim);

    tap(60, 390); // Calibrate
    assertTrue(sketch.Calcomp);
    assertArrayEquals(new byte[] {1}, calibrate.getValue());
    tap(60, 390);
    assertFalse(sketch.Calcomp);
    assertArrayEquals(new byte[] {0}, calibrate.getValue());
    tap(280, 390); // eCompass
    assertTrue(sketch.Ecomp);
    assertArrayEquals(new byte[] {1}, compassOn.getValue());
    tap(280, 390);
    assertArrayEquals(new byte[] {0}, compassOn.getValue());
    // The third toggle's write is refused. The fourth goes out and leaves 0, showing that a
    // refused write does not stop later ones.
    shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE); // the stack refuses a write
    tap(280, 390);
    shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
    tap(280, 390); // the next write goes out
    assertArrayEquals(new byte[] {0}, compassOn.getValue());

    tap(60, 60); // Back to the menu
    tap(60, 60); // and to the main screen
    waitFor(() -> sketch.pause == 0 && !sketch.Hold);
    pad("r/7/250/45/0/0/1");
    List<String> rows = lines(RESULTS + "Results_Not specified.csv");
    // With the meter connected, the wind fields hold values instead of "--": limit 70, current
    // wind 712, direction 120, max wind 71, and a three-digit last field.
    assertTrue(rows.get(1), rows.get(1).matches(ScoringTest.ROW + "250,045,70,712,120,71,\\d{3}"));

    tap(930, 230);
    tap(170, 390);
    frames(1);
    // Turning measuring off disconnects the GATT and clears BLE, ConULTRA and dataBool.
    tap(170, 390); // measuring off
    assertEquals(0, sketch.BLE);
    assertFalse(sketch.ConULTRA);
    assertFalse(sketch.dataBool);
    assertFalse(shadowOf(gatt).isConnected());
  }
}
