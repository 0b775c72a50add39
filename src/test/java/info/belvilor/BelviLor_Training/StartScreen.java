/*
 * Starts the app with a pad attached, then applies optional taps and pad lines from system
 * properties. Taps go first, then pad lines, then the given number of frames (2 by default).
 * Finally it saves the drawn view as target/screen.png, relative to the working directory.
 */
package info.belvilor.BelviLor_Training;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app with a pad attached and saves its screen as target/screen.png.
 * Optional: -Dpad="r/7/250/45/0/0/1;..." (pad messages), -Dtaps="935,220;..." (taps on the
 * 1000x600 design canvas), -Dframes=N (frames to wait at the end).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends SketchRun {

  @Test
  public void saveScreen() throws Exception {
    start();
    for (String tap : System.getProperty("taps", "").split(";")) {
      // An unset property splits into one empty element, which this check skips.
      if (!tap.isEmpty()) {
        String[] xy = tap.split(",");
        tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
      }
    }
    for (String message : System.getProperty("pad", "").split(";")) {
      if (!message.isEmpty()) {
        pad(message);
      }
    }
    frames(Integer.parseInt(System.getProperty("frames", "2")));
    View view = view();
    Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(shot));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      // PNG is lossless, so the quality of 100 has no effect.
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
