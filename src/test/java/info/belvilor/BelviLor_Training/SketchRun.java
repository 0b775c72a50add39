/*
 * Base for every test class here. Before each test it attaches a pad, grants storage and location
 * permissions, puts external storage at /storage/emulated/0, wipes BASE and gives media a length;
 * after each test it tears the activity down. start() builds MainActivity and waits for the
 * sketch, and tap, key, pad and pixel act on it. frames and waitFor pass real time so the sketch's
 * own thread can run, draining the main looper around each sleep.
 */
package info.belvilor.BelviLor_Training;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import io.inventit.processing.android.serial.Serial;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app as on the tablet: a pad on the USB line, permissions granted, external storage at
 * /storage/emulated/0, a landscape 1024x600 screen. Taps are given in the sketch's 1000x600 design
 * units and land on its view as touches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public abstract class SketchRun {
  static final String BASE = "/storage/emulated/0/AMpaDtraining";
  static final String RESULTS = BASE + "/membersNEW/results/";

  ActivityController<MainActivity> controller;
  MainActivity activity;
  AMpaDtraining1_7_5 sketch;

  @Before
  public void prepareTablet() throws IOException {
    Serial.attach("pad");
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    ShadowEnvironment.setExternalStorageDirectory(new File("/storage/emulated/0").toPath());
    delete(new File(BASE));
    // Every media source reports a 400 ms length and no preparation delay, so the players the
    // sketch sets up can prepare.
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(400, 0));
  }

  /** Starts MainActivity and waits until the sketch is drawing its main screen. */
  void start() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    sketch = activity.sketch;
    // Both fields are filled only once setup has loaded its data. With no pad attached
    // fileNameResult stays null (see StartTest), so this wait would fail after 15 s.
    waitFor(() -> sketch.fileNameResult != null && !sketch.info_2.isEmpty());
    frames(2);
  }

  @After
  public void stopApp() {
    if (controller != null && !activity.isDestroyed()) {
      controller.pause().stop().destroy();
    }
    frames(2);
  }

  /** Lets the sketch draw n frames (4 a second, with room for a slow one) and the main thread run what it was handed. */
  void frames(int n) {
    // For example, n = 1 sleeps 400 ms and n = 2 sleeps 650 ms.
    pause(250L * n + 150);
  }

  private static void pause(long ms) {
    // Draining before the sleep runs what is already queued; draining after it runs what the
    // sketch thread posted in the meantime.
    shadowOf(Looper.getMainLooper()).idle();
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits, for at most 15 seconds, until the condition holds. */
  void waitFor(BooleanSupplier condition) {
    // Polls every 100 ms up to 150 times (15 s in all), then checks once more before failing.
    for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
      pause(100);
    }
    if (!condition.getAsBoolean()) {
      throw new AssertionError("waited 15 s in vain");
    }
  }

  View view() {
    // Id 1 is the frame set by MainActivity, and child 0 is the view that PFragment added for the
    // sketch.
    return ((android.view.ViewGroup) activity.findViewById(1)).getChildAt(0);
  }

  /** A touch at a point of the 1000x600 design canvas, then a frame to handle it. */
  void tap(float x, float y) {
    // A design point maps to the screen as x·SCaLE + mX; for example, x = 930 at scale 1 with mX
    // 12 lands at 942.
    float sx = sketch.mX + x * sketch.SCaLE, sy = sketch.mY + y * sketch.SCaLE;
    long t = SystemClock.uptimeMillis();
    // Only ACTION_DOWN is sent, and the sketch acts on the press alone.
    MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0);
    view().dispatchTouchEvent(down);
    frames(1);
  }

  /** The colour shown at a point of the design canvas (with native graphics). */
  int pixel(float x, float y) {
    View v = view();
    // Draws the whole view into a bitmap and reads the pixel at the mapped point. Real colours
    // need GraphicsMode NATIVE, as SettingsTest sets.
    android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(
        v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    v.draw(new android.graphics.Canvas(shot));
    return shot.getPixel((int) (sketch.mX + x * sketch.SCaLE), (int) (sketch.mY + y * sketch.SCaLE));
  }

  void key(int keyCode) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  /** The pad sends one message; the next frame reads it. */
  void pad(String message) {
    Serial.padSends(message);
    frames(1);
  }

  static List<String> lines(String path) throws IOException {
    return Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
  }

  static void delete(File dir) throws IOException {
    if (dir.exists()) {
      try (Stream<java.nio.file.Path> walk = Files.walk(dir.toPath())) {
        // Reverse order puts every path after its children, so files and subfolders are deleted
        // before the folder that holds them.
        walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
      }
    }
  }
}
