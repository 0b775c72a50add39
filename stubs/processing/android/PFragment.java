// Stand-in for Processing's Android core: the fragment that shows a sketch and hands the
// activity's lifecycle on to it.
package processing.android;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import processing.core.PApplet;

/**
 * Gets the sketch's view from attach() in onCreate, returns that view from onCreateView, and
 * forwards each later lifecycle call and activity result to the sketch.
 */
public class PFragment extends Fragment {
  private PApplet sketch;
  private View view;

  public PFragment() {
  }

  public PFragment(PApplet sketch) {
    this.sketch = sketch;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    view = sketch.attach(getActivity());
    sketch.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    sketch.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    sketch.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    sketch.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    sketch.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    sketch.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    sketch.onActivityResult(requestCode, resultCode, data);
  }
}
