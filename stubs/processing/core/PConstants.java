// Stand-in for Processing's core (not served by any registry): the constants the sketch uses.
// Values follow Processing's.
package processing.core;

/**
 * P2D holds its own name here, while in Processing it names a renderer class.
 */
public interface PConstants {
  String P2D = "P2D";

  int BASELINE = 0;
  int CENTER = 3;
  int LEFT = 37;
  int RIGHT = 39;
  int TOP = 101;
  int BOTTOM = 102;

  int PORTRAIT = 1;
  int LANDSCAPE = 2;

  float PI = (float) Math.PI;
  float HALF_PI = PI / 2;
}
