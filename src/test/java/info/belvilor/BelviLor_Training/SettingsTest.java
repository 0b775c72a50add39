/*
 * Covers the settings menu and what reacts to the system: pad orientation turning directions,
 * Settings.dat written on pause and read on the next start, and a USB detach that saves and then
 * exits. It also covers battery broadcasts drawn on screen, the delayed back key and the outdoor
 * screen. NATIVE graphics lets pixel() read real drawn colours, and settingsFile reads the file
 * from the app's internal files directory.
 */
package info.belvilor.BelviLor_Training;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The settings menu, settings kept, the back button and the outdoor display. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends SketchRun {

  byte[] settingsFile() throws Exception {
    return Files.readAllBytes(new File(activity.getFilesDir(), "Settings.dat").toPath());
  }

  @Test
  public void thePadOrientationTurnsTheReportedDirection() throws Exception {
    start();
    tap(930, 230); // Settings
    // Each Orientation tap moves the wire side and adds a turn to the pad angle. Right adds 90 (30
    // becomes 120), bottom adds 180 (200 becomes 20, wrapping past 360) and left adds 270 (30
    // becomes 300). Three more taps come round to bottom again, which is PadOrient 2.
    tap(280, 170); // Orientation: wire right
    pad("r/7/200/30/0/0/1");
    assertEquals(120, sketch.Grd);
    assertEquals(120, sketch.Angle, 0);
    tap(280, 170); // wire bottom
    pad("r/7/200/200/0/0/1");
    assertEquals(20, sketch.Grd);
    tap(280, 170); // wire left
    pad("r/7/200/30/0/0/1");
    assertEquals(300, sketch.Grd);
    tap(280, 170);
    tap(280, 170);
    tap(280, 170); // wire bottom again
    assertEquals(2, sketch.PadOrient);

    tap(60, 60); // Back
    waitFor(() -> sketch.pause == 0 && !sketch.Hold);
    pad("r/7/200/30/0/0/1");
    // The turn also applies on the main screen, and the results row stores the turned angle, 210.
    assertEquals(210, sketch.Grd);
    List<String> rows = lines(RESULTS + "Results_Not specified.csv");
    assertTrue(rows.get(rows.size() - 1), rows.get(rows.size() - 1).contains(",200,210,"));
  }

  @Test
  public void settingsAreWrittenOnPauseAndReadBackByTheNextStart() throws Exception {
    start();
    tap(795, 230); // SCORE reset time
    frames(1);
    tap(930, 230); // +
    tap(795, 230);
    frames(1);
    tap(930, 230); // Settings
    tap(280, 170); // Orientation: wire right
    tap(280, 170); // wire bottom
    tap(170, 280); // ZERO SOUND on
    tap(60, 280); // Battery SAVER off
    tap(280, 280); // Outdoor TOUCH Location off
    tap(170, 500); // Athlete training data
    tap(280, 500); // training-set size +
    tap(60, 60); // Back to the menu
    tap(60, 60); // Back to the main screen
    frames(1);
    // Settings.dat is written as the activity pauses. All fourteen bytes are compared, so any
    // change to the file layout has to be matched in this array.
    controller.pause().stop().destroy();
    assertArrayEquals(new byte[] {0, 1, 0, 1, 0, 0, 70, 0, 0, 1, 0, 0, 2, 1}, settingsFile());

    start();
    assertEquals(3, sketch.DispResT);
    assertEquals(2, sketch.PadOrient);
    assertEquals('b', sketch.sound);
    assertFalse(sketch.ScreenSave);
    assertFalse(sketch.showTouch);
    assertEquals(5, sketch.Tcnt);
    assertEquals("Not specified", sketch.AthletenameP);
  }

  /**
   * Carries the status of a blocked System.exit out of the broadcast, so the test can assert it
   * instead of the JVM ending.
   */
  static class Exit extends SecurityException {
    final int status;

    Exit(int status) {
      this.status = status;
    }
  }

  @Test
  public void aUsbDetachSavesTheSettingsAndEndsTheProcessOnceSettingsExisted() throws Exception {
    Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra("connected", false);
    start();
    RuntimeEnvironment.getApplication().sendBroadcast(detached);
    // With no Settings.dat at this start, the detach has no listener and nothing exits. The pause
    // in the shutdown below then writes the file for the second start.
    shadowOf(Looper.getMainLooper()).idle(); // no Settings.dat at start: nobody listens
    controller.pause().stop().destroy();

    start();
    tap(795, 230); // SCORE reset time, + twice
    frames(1);
    tap(930, 230);
    tap(930, 230);
    int status = -1;
    SecurityManager before = System.getSecurityManager();
    // checkPermission allows everything so the old manager can be put back, and checkExit turns
    // System.exit into an Exit.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {
      }

      @Override
      public void checkExit(int code) {
        throw new Exit(code);
      }
    });
    try {
      RuntimeEnvironment.getApplication().sendBroadcast(detached);
      shadowOf(Looper.getMainLooper()).idle();
    } catch (Exit e) {
      status = e.status;
    } finally {
      System.setSecurityManager(before);
    }
    assertEquals(1, status);
    // Exit status 1 and a second byte of 2 show that the two + taps were saved before the exit.
    assertEquals(2, settingsFile()[1]);
  }

  @Test
  public void theBatteryBroadcastShowsLevelAndCharging() {
    start();
    // Status 3 and 2 are BatteryManager's discharging and charging codes. The pixel at (960, 45)
    // is orange at 55% while discharging and green once charging.
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55).putExtra("status", 3));
    frames(2);
    assertEquals(55, sketch.level);
    assertEquals(Color.rgb(255, 100, 0), pixel(960, 45));
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("status", 2));
    frames(2);
    assertEquals(2, sketch.charging);
    assertEquals(Color.rgb(0, 255, 0), pixel(960, 45));
  }

  @Test
  public void backOnlyLeavesAfterFiveSeconds() {
    start();
    key(KeyEvent.KEYCODE_BACK);
    frames(1);
    assertFalse(activity.isFinishing());
    // APPstart marks the start of the app: a back press within the first 5000 ms is ignored, and a
    // later one finishes the activity.
    waitFor(() -> sketch.millis() - sketch.APPstart > 5000);
    key(KeyEvent.KEYCODE_BACK);
    frames(1);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void outdoorShowsTheTouchAndATapEndsTheRunOrReturnsIndoor() {
    start();
    tap(660, 230); // Outdoor
    frames(1);
    assertEquals(0, sketch.Indoor);
    assertEquals(Color.BLACK, pixel(740, 80)); // idle: digit outlines only
    pad("r/7/250/45/0/0/1");
    assertEquals(Color.WHITE, pixel(740, 80)); // the 2 in white
    waitFor(() -> sketch.pause == 2); // the target, as show touch is on
    // The first tap cuts the running cycle short and stays outdoor. A second tap, with nothing
    // running, goes back indoor and sets buttoncolor1.
    tap(300, 300);
    assertEquals(0, sketch.pause);
    assertEquals(0, sketch.Indoor);
    tap(300, 300);
    frames(1);
    assertEquals(1, sketch.Indoor);
    assertEquals(1, sketch.buttoncolor1);
  }
}
