/*
 * Checks the first start: the default athlete and its two CSV headers, the settings and membersOLD
 * folders, the old members folder gone, and the screen fit. It also checks the bytes Settings.dat
 * holds on the first pause. Two more tests show that an unwritable Athletes.csv and a missing pad
 * do not break start.
 */
package info.belvilor.BelviLor_Training;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.inventit.processing.android.serial.Serial;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** MainActivity starts the sketch. */
public class StartTest extends SketchRun {

  @Test
  public void firstStartCreatesTheDefaultAthleteAndShowsTheMainScreen() throws Exception {
    // An old members folder is made beforehand, so the start can be seen to remove it.
    new File(BASE + "/members").mkdirs();
    start();

    assertEquals("Athletename", lines(BASE + "/membersNEW/Athletes.csv").get(0));
    assertEquals("Not specified", lines(BASE + "/membersNEW/Athletes.csv").get(1));
    assertEquals("Date,Time,Score,Degrees,Wind limit,Current Wind,Current Wind Direction,"
        + "Max Wind 15 sec before,Max 2 sec var 30 sec before",
        lines(RESULTS + "Results_Not specified.csv").get(0));
    assertEquals("Date Tr,Tr amount,Start time,Stop time,Tr duration,Score Average,"
        + "Direction Average,score/dir", lines(RESULTS + "ResultsTrSet_Not specified.csv").get(0));
    assertTrue(new File(BASE + "/settings").isDirectory());
    assertTrue(new File(BASE + "/membersOLD").isDirectory());
    assertFalse(new File(BASE + "/members").exists());

    assertEquals("Results_Not specified.csv", sketch.fileNameResult);
    assertEquals(1, sketch.buttoncolor3);
    assertEquals(1.0f, sketch.SCaLE, 0.001f);
    assertEquals(12, sketch.mX);

    controller.pause();
    byte[] settings = Files.readAllBytes(new File(activity.getFilesDir(), "Settings.dat").toPath());
    // Pausing alone writes Settings.dat, and these are the bytes before any setting is touched.
    assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 70, 1, 1, 1, 0, 0, 0, 0}, settings);
  }

  @Test
  public void anAthletesFileThatCannotBeWrittenStillLetsTheAppStart() {
    // A folder at the file's path keeps it from being opened as a file, yet start still completes,
    // with an empty athlete name.
    new File(BASE + "/membersNEW/Athletes.csv").mkdirs(); // a folder where the file should be
    start();
    assertEquals("", sketch.AthletenameP);
  }

  @Test
  public void withNoPadAttachedSetupStopsBeforeAnythingIsLoaded() throws Exception {
    Serial.attach();
    // start() is not used here: it waits for fileNameResult, which stays null with no pad, so it
    // would fail after 15 s.
    controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    sketch = activity.sketch;
    frames(4);
    assertNull(sketch.port);
    assertNull(sketch.fileNameResult);
    assertFalse(new File(BASE + "/membersNEW/Athletes.csv").exists());
  }
}
