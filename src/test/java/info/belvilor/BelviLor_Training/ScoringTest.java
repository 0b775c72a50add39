/*
 * Feeds pad lines in through SketchRun.pad and checks how the sketch handles a touch: digits
 * first, then the target, then idle. It also checks how touches fill the score slots and the
 * Results CSV, how the sketch reacts to pad status letters, what it writes back to the pad, and
 * how training sets are counted. ROW matches the date and time that start every results row, so
 * the checks pin only the fields after them.
 */
package info.belvilor.BelviLor_Training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.inventit.processing.android.serial.Serial;
import java.util.List;
import org.junit.Test;

/** Touch scoring, the pad link, main-screen taps and training sets. */
public class ScoringTest extends SketchRun {
  static final String ROW = "\\d\\d-\\d\\d-\\d{4},\\d\\d:\\d\\d:\\d\\d,";

  /** A touch runs its whole cycle: digits, target, then back to idle. */
  void touchAndWait(String line) {
    pad(line);
    // A cycle has ended once pause is back to 0 and Hold is off, and the next touch is sent only
    // after that.
    waitFor(() -> sketch.pause == 0 && !sketch.Hold);
  }

  @Test
  public void aTouchShowsDigitsThenTargetThenFillsTheSlotAndTheResultsFile() throws Exception {
    start();
    // Worked values: score 250 gives val 2 and the text "2.5". The angle 45 becomes Grd, and CrX
    // is 150·sin 45° ≈ 106.07.
    pad("r/7/250/45/0/0/1");
    assertEquals(1, sketch.pause);
    assertEquals(2, sketch.val);
    assertEquals("2.5", sketch.FvalA);
    waitFor(() -> sketch.pause == 2);
    assertEquals(45, sketch.Grd);
    assertEquals(150 * Math.sin(Math.toRadians(45)), sketch.CrX, 0.01);
    waitFor(() -> sketch.pause == 0);
    frames(1);
    assertEquals(1, sketch.ScCnt);
    assertEquals("2.5", sketch.Sc1);

    // The sketch must join "r/16/12" and "75/200/0/0/1" into score 1275, which is shown as "12.8"
    // (12.75 to one decimal) and saved as 1275.
    pad("r/16/12"); // a message split over two reads
    touchAndWait("75/200/0/0/1");
    frames(1);
    assertEquals(2, sketch.ScCnt);
    assertEquals("12.8", sketch.Sc2);
    List<String> rows = lines(RESULTS + "Results_Not specified.csv");
    assertEquals(3, rows.size());
    // Degrees are saved as three digits (45 becomes 045), and with no wind meter the five wind
    // fields are "--".
    assertTrue(rows.get(1), rows.get(1).matches(ROW + "250,045,--,--,--,--,--"));
    assertTrue(rows.get(2), rows.get(2).matches(ROW + "1275,200,--,--,--,--,--"));
  }

  @Test
  public void padMessagesAndWhatTheAppWritesToThePad() {
    start();
    pad("u");
    assertEquals(1, sketch.valUSB);
    pad("b");
    assertTrue(sketch.blockedPad);

    tap(930, 230); // Settings
    frames(1);
    // takeWritten returns what was sent to the pad since the last call. The response button sends
    // "m", "l" and "h" in turn, but sens changes only once a pad line's last field reports the new
    // level, for example 2 for 'm'.
    assertEquals("0\n", Serial.takeWritten());
    tap(170, 170); // Response: heavy to medium
    assertEquals("m\n", Serial.takeWritten());
    assertEquals('w', sketch.sens);
    pad("r/7/100/0/0/0/2");
    assertEquals('m', sketch.sens);
    tap(170, 170);
    assertEquals("l\n", Serial.takeWritten());
    pad("r/7/100/0/0/0/3");
    tap(170, 170);
    assertEquals("h\n", Serial.takeWritten());

    tap(60, 60); // Back
    frames(2);
    String written = Serial.takeWritten();
    // After Back, "2" lines go out each frame until the pad answers "c". After that, two frames
    // pass with nothing written.
    assertTrue(written, written.startsWith("2\n2\n2\n"));
    pad("c");
    frames(1);
    Serial.takeWritten();
    frames(2);
    assertEquals("", Serial.takeWritten());

    waitFor(() -> sketch.pause == 0);
    pad("r/9/100/0/0/0/1");
    assertEquals(1, sketch.DC);
    waitFor(() -> sketch.pause == 0);
    pad("r/8/100/0/0/0/1");
    assertEquals(2, sketch.DC);
  }

  @Test
  public void mainScreenTapsResetClearAndChangeTheDisplayTime() {
    start();
    pad("r/7/300/90/0/0/1");
    // A tap on the target during a cycle ends it at once, and the touch still fills the first
    // slot.
    tap(300, 300); // the target: reset the running cycle
    assertEquals(0, sketch.pause);
    frames(1);
    assertEquals(1, sketch.ScCnt);

    tap(800, 350); // Clear Target
    assertEquals(0, sketch.ScCnt);

    // Two + taps and one - give a net single step, the same as in SettingsTest, so DispResT ends
    // at 3.
    tap(795, 230); // SCORE reset time
    frames(1);
    tap(930, 230); // +
    tap(930, 230);
    tap(660, 230); // -
    tap(795, 230);
    frames(1);
    assertEquals(1, sketch.RTsize);
    assertEquals(3, sketch.DispResT);
    assertEquals(1, sketch.buttoncolor3);

    // T and AverS are set by hand so the clear button has counters to reset.
    sketch.T = 2;
    sketch.AverS = 250;
    tap(660, 540); // clear the training counters
    assertEquals(0, sketch.T);
    assertEquals(0, sketch.AverS, 0);
  }

  @Test
  public void anIndividualTrainingSetIsCountedUndoneDrawnAndSaved() throws Exception {
    start();
    tap(930, 230); // Settings
    tap(60, 500); // Individual Training
    assertTrue(sketch.IndiTrain);
    tap(60, 60); // Back
    frames(1);

    touchAndWait("r/7/200/90/0/0/1");
    assertTrue(sketch.StartTraining);
    touchAndWait("r/7/400/180/0/0/1");
    // The averages are plain means: (200+400)/2 = 300 and (90+180)/2 = 135. Deleting the last
    // score brings them back to 200.
    assertEquals(2, sketch.T);
    assertEquals(300, sketch.AverS, 0);
    assertEquals(135, sketch.AverD);
    tap(795, 540); // Delete last score
    assertEquals(1, sketch.T);
    assertEquals(200, sketch.AverS, 0);

    touchAndWait("r/7/100/0/0/0/1");
    // The third touch completes the set. showR goes to 1 while the set is shown, then back to 0
    // with T reset.
    pad("r/7/300/270/0/0/1");
    waitFor(() -> sketch.showR == 1);
    assertEquals(3, sketch.T);
    waitFor(() -> sketch.showR == 0);
    assertEquals(0, sketch.T);

    List<String> sets = lines(RESULTS + "ResultsTrSet_Not specified.csv");
    assertEquals(2, sets.size());
    // The set row holds count 3, start and stop times, a duration, then averages 200
    // ((200+100+300)/3) and 120 ((90+0+270)/3), then each score with its direction. The results
    // file keeps only its header, so set touches are not stored there.
    assertTrue(sets.get(1), sets.get(1).matches(
        "\\d\\d-\\d\\d-\\d{4},3,\\d\\d:\\d\\d:\\d\\d,\\d\\d:\\d\\d:\\d\\d,\\d+,200,120,"
            + "200,90,100,0,300,270"));
    assertEquals(1, lines(RESULTS + "Results_Not specified.csv").size());
    assertFalse(sketch.StartTraining);
  }

  @Test
  public void anOutdoorSetWithTheTouchNotShownIsStillSaved() throws Exception {
    start();
    tap(930, 230); // Settings
    tap(60, 500); // Individual Training
    // With the touch location off outdoors, the set is still written when T drops back to 0.
    tap(280, 280); // Outdoor TOUCH Location off
    tap(60, 60); // Back
    frames(1);
    tap(660, 230); // Outdoor
    touchAndWait("r/7/200/90/0/0/1");
    touchAndWait("r/7/400/180/0/0/1");
    pad("r/7/300/270/0/0/1");
    waitFor(() -> sketch.T == 0);
    assertEquals(2, lines(RESULTS + "ResultsTrSet_Not specified.csv").size());
  }
}
