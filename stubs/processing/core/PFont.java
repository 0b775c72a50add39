// Stand-in for Processing's core: a font is an Android Typeface with the size it was created at.
package processing.core;

import android.graphics.Typeface;

public class PFont {
  final Typeface typeface;
  final float size;

  PFont(Typeface typeface, float size) {
    this.typeface = typeface;
    this.size = size;
  }
}
