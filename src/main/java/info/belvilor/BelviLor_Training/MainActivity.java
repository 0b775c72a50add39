/*
 * Hosts the AMpaDtraining1_7_5 sketch in a PFragment inside a frame that fills the screen. It then
 * passes permission results, activity results and the back key on to that sketch. The sketch field
 * is set in onCreate, so those forwarded calls only work once onCreate has run.
 */
package info.belvilor.BelviLor_Training;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import processing.android.PFragment;

/**
 * Starts the sketch full screen and hands it what the activity alone receives.
 */
public class MainActivity extends Activity {

  AMpaDtraining1_7_5 sketch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout frame = new FrameLayout(this);
    // The fixed id 1 is the container the fragment transaction adds into, and SketchRun finds the
    // sketch's view as this frame's first child.
    frame.setId(1);
    setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    sketch = new AMpaDtraining1_7_5();
    getFragmentManager().beginTransaction().add(frame.getId(), new PFragment(sketch)).commit();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    sketch.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    sketch.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    sketch.onBackPressed();
  }
}
