/*
 * Drives the athlete list and the training review pages with taps and soft-keyboard keys, then
 * checks the sketch's fields and the CSV files under RESULTS. The athlete scenario runs as one
 * ordered sequence, because each step depends on the list the step before it left. The results
 * test first appends rows after the headers that start() created, so the review page has data to
 * read when it opens.
 */
package info.belvilor.BelviLor_Training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

/** The athletes page and the results page. */
public class AthletesResultsTest extends SketchRun {
  static final String ATHLETES = BASE + "/membersNEW/Athletes.csv";

  /**
   * The Robolectric shadow reports whether the input method was asked to show, which is how the
   * NEW and SAFE taps are seen to open and close the keyboard.
   */
  boolean keyboardShown() {
    return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .isSoftInputVisible();
  }

  /**
   * Each key is a down/up pair with no frame between keys, and one frame at the end lets the
   * sketch handle them all.
   */
  void type(int... keys) {
    for (int k : keys) {
      key(k);
    }
    frames(1);
  }

  /**
   * Append mode keeps the header the app wrote at start as the first line, with the given rows
   * after it.
   */
  static void append(String file, String... rows) throws IOException {
    try (FileWriter out = new FileWriter(RESULTS + file, true)) {
      for (String row : rows) {
        out.write(row + "\n");
      }
    }
  }

  @Test
  public void athletesAreAddedWithTheKeyboardPagedSizedAndDeleted() throws Exception {
    start();
    tap(930, 230); // Settings
    tap(170, 500); // Athlete training data
    assertEquals("Not specified", sketch.AthletenameP);
    assertEquals("No more athletes", sketch.AthletenamePl);

    tap(280, 170); // NEW
    assertTrue(keyboardShown());
    // After Enter the field reads empty. DEL then drops the last letter, so "boz" becomes "bo".
    type(KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_ENTER);
    assertEquals("", sketch.Athletename);
    type(KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_DEL);
    assertEquals("bo", sketch.Athletename);
    tap(280, 170); // SAFE
    assertFalse(keyboardShown());
    assertEquals("bo", sketch.AthletenameP);
    assertEquals("Not specified", sketch.AthletenamePo);
    assertEquals("Date,Time,Score,Degrees,Wind limit,Current Wind,Current Wind Direction,"
        + "Max Wind 15 sec before,Max 2 sec var 30 sec before", lines(RESULTS + "Results_bo.csv").get(0));
    assertEquals(1, lines(RESULTS + "ResultsTrSet_bo.csv").size());

    tap(280, 170);
    type(KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_O);
    // A second "bo" is saved as "bo_2". Athletes.csv then lists the header, the default athlete
    // and both names, in that order.
    tap(280, 170); // the name is taken
    assertEquals("bo_2", sketch.AthletenameP);
    assertEquals(Arrays.asList("Athletename", "Not specified", "bo", "bo_2"), lines(ATHLETES));

    tap(280, 60); // previous
    assertEquals("bo", sketch.AthletenameP);
    assertEquals("Results_bo.csv", sketch.fileNameResult);
    tap(280, 280); // next
    assertEquals("bo_2", sketch.AthletenameP);

    // From the default, one + gives 5 (see SettingsTest), so eight taps would give 40 without a
    // ceiling. The 30 asserted below shows the size stops there, and one minus gives 25.
    for (int i = 0; i < 8; i++) {
      tap(280, 500); // training-set size +
    }
    assertEquals(30, sketch.Tcnt);
    tap(60, 500); // -
    assertEquals(25, sketch.Tcnt);

    // Deleting takes an arming tap and then a confirming tap, and a confirm on its own changes
    // nothing. waitFor is used because the switch back to "bo" is not seen within one frame.
    tap(170, 280); // confirm, not armed: nothing
    tap(60, 280); // arm
    tap(170, 280); // delete
    waitFor(() -> "bo".equals(sketch.AthletenameP));
    assertEquals(Arrays.asList("Athletename", "Not specified", "bo"), lines(ATHLETES));
    // Two steps back reach the default athlete at the top of the list, which arm and confirm do
    // not remove, so the file keeps three lines.
    tap(280, 60);
    tap(280, 60);
    tap(60, 280);
    tap(170, 280); // the first athlete stays
    assertEquals(3, lines(ATHLETES).size());
  }

  @Test
  public void anAthletesFileWithOnlyItsHeaderGetsTheDefaultAthleteBelowIt() throws Exception {
    // The file holds only its header, so start must add the default athlete below it.
    new File(RESULTS).mkdirs();
    try (FileWriter out = new FileWriter(ATHLETES)) {
      out.write("Athletename\n");
    }
    start();
    assertEquals(Arrays.asList("Athletename", "Not specified"), lines(ATHLETES));
    assertEquals("Not specified", sketch.AthletenameP);
  }

  @Test
  public void resultsArePagedShownAndDeleted() throws Exception {
    start();
    append("Results_Not specified.csv",
        "01-12-2026,10:00:00,250,045,--,--,--,--,--",
        "02-12-2026,11:00:00,730,300,70,712,120,85,045",
        "03-12-2026,12:00:00,100,090,--,--,--,--,--");
    append("ResultsTrSet_Not specified.csv",
        "05-12-2026,3,10:00:00,10:02:30,150,200,120,200,90,100,0,300,270");
    tap(930, 230); // Settings
    tap(280, 500); // Review training
    // The newest row is shown first: its score 100 reads 1.0 and its "--" wind fields read NaN.
    // The neighbour labels show the next older row's date on one side and "No more" on the newer
    // side.
    assertEquals("03-12-2026", sketch.ResultDate);
    assertEquals(1.0f, sketch.ResultScore, 0.001f);
    assertTrue(Float.isNaN(sketch.ResultMaxW));
    assertEquals("02-12-2026", sketch.ResultDateP);
    assertEquals("No more", sketch.ResultDateN);

    // Worked values for the middle row: 730 becomes 7.3, limit 70 becomes 7.0, 712 becomes 7.1 and
    // 85 becomes 8.5. Degrees and directions stay whole, so 045 reads 45.
    tap(60, 390); // Past
    assertEquals("02-12-2026", sketch.ResultDate);
    assertEquals(7.3f, sketch.ResultScore, 0.001f);
    assertEquals(300f, sketch.ResultDgr, 0.001f);
    assertEquals(7.0f, sketch.ResultWndlim, 0.001f);
    assertEquals(7.1f, sketch.ResultCurW, 0.001f);
    assertEquals(120, sketch.ResultCurWD);
    assertEquals(8.5f, sketch.ResultMaxW, 0.001f);
    assertEquals(45, sketch.ResultMaxWD);
    tap(60, 500); // Present
    tap(60, 500);
    assertEquals("03-12-2026", sketch.ResultDate);

    // Deleting the newest row leaves the header and two rows, and the older row is shown next.
    tap(60, 280); // arm
    tap(170, 280); // delete the newest
    waitFor(() -> "02-12-2026".equals(sketch.ResultDate));
    assertEquals(3, lines(RESULTS + "Results_Not specified.csv").size());

    // Worked values for the set row: count 3, and a duration of 150 s shown as 2 min 30 s. The
    // averages 200 and 120 show as 2.0 and 120, then come the score/direction pairs, of which
    // index 2 is the third pair, 300 and 270.
    tap(280, 170); // training sets
    assertEquals("05-12-2026", sketch.ResultDateTr);
    assertEquals(3, sketch.setTotTr);
    assertEquals(2, sketch.SetDurationTrMin);
    assertEquals(30f, sketch.SetDurationTrSec, 0.01f);
    assertEquals(2.0f, sketch.ScoreAverageTr, 0.001f);
    assertEquals(120, sketch.DirectionAverageTr);
    assertEquals(300, sketch.TrainingTr[2][0]);
    assertEquals(270, sketch.TrainingTr[2][1]);
    tap(60, 280);
    tap(170, 280);
    // Deleting the only set leaves just the header, and the page then reads "No".
    waitFor(() -> "No".equals(sketch.ResultDateTr));
    assertEquals(1, lines(RESULTS + "ResultsTrSet_Not specified.csv").size());
  }
}
