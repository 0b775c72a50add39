// Stand-in for Processing's Android core (not served by any registry), written from what the
// sketch calls. The sketch runs on its own plain thread: settings() and setup() once, then draw()
// at frameRate, with touches, keys, back presses and permission answers handled between frames.
// Drawing goes onto an android.graphics.Canvas over a Bitmap that the sketch's view shows.
package processing.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import processing.data.Table;

/**
 * The frame bitmap is made only after settings() has set width and height, so its size is fixed
 * from then on. setup(), every queued event and every draw() run holding the sketch's lock, which
 * the view's onDraw also takes, so the screen never copies a half-drawn frame. The canvas is saved
 * and restored around draw(), so translate() and scale() last one frame, while fill, stroke and
 * text settings carry over.
 */
public class PApplet implements PConstants {
  public int width, height;
  public int displayWidth, displayHeight;
  public int mouseX, mouseY;
  public char key;
  public int keyCode;

  private final long startMillis = System.currentTimeMillis();
  private Activity activity;
  private SketchView view;
  private Thread thread;
  private volatile boolean running, paused;
  private float frameRate = 60;
  private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();
  private final Map<Integer, String> permissionCallbacks = new ConcurrentHashMap<>();
  private int permissionRequests;

  private Bitmap frame;
  private Canvas canvas;
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private boolean fillOn = true, strokeOn = true;
  private int alignX = LEFT, alignY = BASELINE;

  public PApplet() {
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(Color.WHITE);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.BLACK);
    strokePaint.setStrokeWidth(1);
    fillPaint.setTextSize(12);
  }

  // ---- lifecycle, handed on by PFragment ----

  /** Joins the sketch to its activity; returns the view that shows it. */
  public View attach(Activity activity) {
    this.activity = activity;
    displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
    displayHeight = activity.getResources().getDisplayMetrics().heightPixels;
    view = new SketchView(activity);
    return view;
  }

  public Activity getActivity() {
    return activity;
  }

  public Context getContext() {
    return activity;
  }

  public void onCreate(Bundle savedInstanceState) {
  }

  public void onStart() {
  }

  /** Starts the sketch's thread the first time, and lets the frames run again after a pause. */
  public void onResume() {
    paused = false;
    if (thread == null) {
      running = true;
      thread = new Thread(this::run, "sketch");
      thread.start();
    }
  }

  public void onPause() {
    paused = true;
  }

  public void onStop() {
  }

  public void onDestroy() {
    running = false;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void onBackPressed() {
    events.add(this::backPressed);
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    String callback = permissionCallbacks.remove(requestCode);
    boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    if (callback != null) {
      events.add(() -> callMethod(callback, granted));
    }
  }

  private void run() {
    try {
      settings();
      frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(frame);
      synchronized (this) {
        setup();
      }
      while (running) {
        long next = System.currentTimeMillis() + (long) (1000 / frameRate);
        Runnable event;
        while ((event = events.poll()) != null) {
          synchronized (this) {
            event.run();
          }
        }
        if (!paused) {
          synchronized (this) {
            int saved = canvas.save();
            draw();
            canvas.restoreToCount(saved);
          }
          view.postInvalidate();
        }
        long wait = next - System.currentTimeMillis();
        if (wait > 0) {
          Thread.sleep(wait);
        }
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (RuntimeException e) {
      // As on the tablet, an exception the sketch does not catch ends it.
      e.printStackTrace();
    }
  }

  public void settings() {
  }

  public void setup() {
  }

  public void draw() {
  }

  public void mousePressed() {
  }

  public void keyPressed() {
  }

  public void backPressed() {
    exit();
  }

  public void exit() {
    running = false;
    activity.runOnUiThread(activity::finish);
  }

  /**
   * Ignores renderer and only copies the display size, whereas in Processing the argument chooses
   * the renderer, such as P2D or P3D.
   */
  public void fullScreen(String renderer) {
    width = displayWidth;
    height = displayHeight;
  }

  public void orientation(int which) {
    int o = which == LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    activity.runOnUiThread(() -> activity.setRequestedOrientation(o));
  }

  public void frameRate(float fps) {
    frameRate = fps;
  }

  /** Calls the sketch's public method callback(boolean) with the answer. */
  public void requestPermission(String permission, String callback) {
    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
      callMethod(callback, true);
    } else {
      int code = ++permissionRequests;
      permissionCallbacks.put(code, callback);
      activity.runOnUiThread(() -> activity.requestPermissions(new String[] {permission}, code));
    }
  }

  private void callMethod(String name, boolean granted) {
    try {
      getClass().getMethod(name, boolean.class).invoke(this, granted);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  public void openKeyboard() {
    activity.runOnUiThread(() -> {
      view.requestFocus();
      inputMethods().showSoftInput(view, 0);
    });
  }

  public void closeKeyboard() {
    activity.runOnUiThread(() -> inputMethods().hideSoftInputFromWindow(view.getWindowToken(), 0));
  }

  private InputMethodManager inputMethods() {
    return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /** The sketch's view: shows the last frame and hands touches and keys to the sketch's thread. */
  class SketchView extends View {
    SketchView(Context context) {
      super(context);
      setFocusable(true);
      setFocusableInTouchMode(true);
    }

    @Override
    protected void onDraw(Canvas screen) {
      synchronized (PApplet.this) {
        if (frame != null) {
          screen.drawBitmap(frame, 0, 0, null);
        }
      }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Only a touch going down reaches the sketch: mouseX and mouseY change only then, and
      // nothing calls mouseDragged or mouseReleased, whereas Processing tracks the pointer as it
      // moves.
      if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
        int x = (int) event.getX(), y = (int) event.getY();
        events.add(() -> {
          mouseX = x;
          mouseY = y;
          mousePressed();
        });
      }
      return true;
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
      if (code == KeyEvent.KEYCODE_BACK) {
        return super.onKeyDown(code, event);
      }
      char c = (char) event.getUnicodeChar();
      events.add(() -> {
        keyCode = code;
        key = c;
        keyPressed();
      });
      return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
      return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
      info.inputType = InputType.TYPE_CLASS_TEXT;
      // Not a full editor: the soft keyboard's text arrives as key events.
      return new BaseInputConnection(this, false);
    }
  }

  // ---- drawing ----

  private static int gray(int g) {
    return Color.rgb(g, g, g);
  }

  public void background(int g) {
    canvas.drawColor(gray(g));
  }

  public void fill(int g) {
    fill(g, g, g);
  }

  public void fill(int r, int g, int b) {
    fillPaint.setColor(Color.rgb(r, g, b));
    fillOn = true;
  }

  public void noFill() {
    fillOn = false;
  }

  public void stroke(int g) {
    stroke(g, g, g);
  }

  public void stroke(int r, int g, int b) {
    strokePaint.setColor(Color.rgb(r, g, b));
    strokeOn = true;
  }

  public void noStroke() {
    strokeOn = false;
  }

  public void strokeWeight(float w) {
    strokePaint.setStrokeWidth(w);
  }

  public void rect(float x, float y, float w, float h) {
    rect(x, y, w, h, 0);
  }

  public void rect(float x, float y, float w, float h, float r) {
    RectF box = new RectF(Math.min(x, x + w), Math.min(y, y + h), Math.max(x, x + w), Math.max(y, y + h));
    if (fillOn) {
      canvas.drawRoundRect(box, r, r, fillPaint);
    }
    if (strokeOn) {
      canvas.drawRoundRect(box, r, r, strokePaint);
    }
  }

  public void ellipse(float x, float y, float w, float h) {
    RectF box = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
    if (fillOn) {
      canvas.drawOval(box, fillPaint);
    }
    if (strokeOn) {
      canvas.drawOval(box, strokePaint);
    }
  }

  public void line(float x1, float y1, float x2, float y2) {
    if (strokeOn) {
      canvas.drawLine(x1, y1, x2, y2, strokePaint);
    }
  }

  public void translate(float x, float y) {
    canvas.translate(x, y);
  }

  public void scale(float s) {
    canvas.scale(s, s);
  }

  /**
   * Looks the name up only as a system font family and ignores smooth; a .ttf or .otf file name,
   * which Processing loads from the data folder, is not read from any file here.
   */
  public PFont createFont(String name, float size, boolean smooth) {
    return new PFont(Typeface.create(name, Typeface.NORMAL), size);
  }

  public void textFont(PFont font, float size) {
    fillPaint.setTypeface(font.typeface);
    fillPaint.setTextSize(size);
  }

  public void textAlign(int x, int y) {
    alignX = x;
    alignY = y;
  }

  public void text(int num, float x, float y) {
    text(String.valueOf(num), x, y);
  }

  public void text(String s, float x, float y) {
    drawLines(Arrays.asList(s.split("\n", -1)), x, y, Float.NaN, Float.NaN);
  }

  /** Text in a box: lines wrap at the box's width and are placed in it by textAlign. */
  public void text(String s, float x, float y, float w, float h) {
    // Lines that run past the box's height are still drawn, whereas Processing leaves out text
    // that does not fit in the box.
    List<String> lines = new ArrayList<>();
    for (String part : s.split("\n", -1)) {
      StringBuilder line = new StringBuilder();
      for (String word : part.split(" ", -1)) {
        String next = line.length() == 0 ? word : line + " " + word;
        if (line.length() > 0 && fillPaint.measureText(next) > w) {
          lines.add(line.toString());
          line = new StringBuilder(word);
        } else {
          line = new StringBuilder(next);
        }
      }
      lines.add(line.toString());
    }
    drawLines(lines, x, y, w, h);
  }

  private void drawLines(List<String> lines, float x, float y, float w, float h) {
    Paint.FontMetrics fm = fillPaint.getFontMetrics();
    float ascent = -fm.ascent, descent = fm.descent;
    float leading = fillPaint.getTextSize() * 1.275f;
    float block = (lines.size() - 1) * leading;
    boolean box = !Float.isNaN(w);
    float ax = alignX == CENTER ? (box ? x + w / 2 : x) : alignX == RIGHT ? (box ? x + w : x) : x;
    float base;
    if (alignY == TOP) {
      base = y + ascent;
    } else if (alignY == CENTER) {
      base = (box ? y + h / 2 : y) + (ascent - descent) / 2 - block / 2;
    } else if (alignY == BOTTOM) {
      base = (box ? y + h : y) - descent - block;
    } else {
      base = box ? y + ascent : y;
    }
    fillPaint.setTextAlign(alignX == CENTER ? Paint.Align.CENTER
        : alignX == RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
    for (String line : lines) {
      canvas.drawText(line, ax, base, fillPaint);
      base += leading;
    }
  }

  // ---- files ----

  private File sketchFile(String name) {
    // Relative names resolve only under the activity's files directory; unlike Processing, which
    // also reads from the sketch's data folder packaged as assets, nothing is read from assets.
    return new File(name).isAbsolute() ? new File(name) : new File(activity.getFilesDir(), name);
  }

  public void saveBytes(String name, byte[] data) {
    try {
      Files.write(sketchFile(name).toPath(), data);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** A missing file loads as null. */
  public byte[] loadBytes(String name) {
    try {
      return Files.readAllBytes(sketchFile(name).toPath());
    } catch (IOException e) {
      return null;
    }
  }

  /** A missing file loads as null. */
  public Table loadTable(String path, String options) {
    // The options argument is ignored, whereas Processing reads it for settings such as "header"
    // and "csv".
    try {
      return new Table(Files.readAllLines(sketchFile(path).toPath(), StandardCharsets.UTF_8));
    } catch (IOException e) {
      return null;
    }
  }

  public void saveTable(Table table, String path) {
    try {
      Files.write(sketchFile(path).toPath(), table.lines(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // ---- time ----

  public int millis() {
    return (int) (System.currentTimeMillis() - startMillis);
  }

  public void delay(int ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private static int now(int field) {
    return Calendar.getInstance().get(field);
  }

  public static int year() {
    return now(Calendar.YEAR);
  }

  public static int month() {
    return now(Calendar.MONTH) + 1;
  }

  public static int day() {
    return now(Calendar.DAY_OF_MONTH);
  }

  public static int hour() {
    return now(Calendar.HOUR_OF_DAY);
  }

  public static int minute() {
    return now(Calendar.MINUTE);
  }

  public static int second() {
    return now(Calendar.SECOND);
  }

  // ---- helpers ----

  public static void println(Object what) {
    System.out.println(what);
  }

  public static String str(int x) {
    return String.valueOf(x);
  }

  /** Zero-pads to the given number of digits. */
  public static String nf(int num, int digits) {
    String s = String.valueOf(Math.abs(num));
    while (s.length() < digits) {
      s = "0" + s;
    }
    return num < 0 ? "-" + s : s;
  }

  /** At least left digits before the point (0: as many as it has) and exactly right after it. */
  public static String nf(float num, int left, int right) {
    String s = String.format(Locale.US, "%." + right + "f", Math.abs(num));
    int point = right > 0 ? s.indexOf('.') : s.length();
    while (point < left) {
      s = "0" + s;
      point++;
    }
    return num < 0 ? "-" + s : s;
  }

  /** Like nf with commas between thousands. */
  public static String nfc(float num, int right) {
    return String.format(Locale.US, "%,." + right + "f", num);
  }

  public static byte parseByte(int what) {
    return (byte) what;
  }

  public static int parseInt(float what) {
    return (int) what;
  }

  /** Text that is not a whole number gives 0. */
  public static int parseInt(String what) {
    try {
      return Integer.parseInt(what);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public static float parseFloat(int what) {
    return what;
  }

  /** Two hex digits. */
  public static String hex(byte value) {
    return String.format("%02X", value & 0xff);
  }

  public static int unhex(String value) {
    return (int) Long.parseLong(value, 16);
  }

  public static String[] splitTokens(String value, String delims) {
    StringTokenizer tokens = new StringTokenizer(value, delims);
    String[] out = new String[tokens.countTokens()];
    for (int i = 0; i < out.length; i++) {
      out[i] = tokens.nextToken();
    }
    return out;
  }

  public static int min(int[] list) {
    int m = list[0];
    for (int v : list) {
      m = Math.min(m, v);
    }
    return m;
  }

  public static int max(int[] list) {
    int m = list[0];
    for (int v : list) {
      m = Math.max(m, v);
    }
    return m;
  }

  public static float max(float[] list) {
    float m = list[0];
    for (float v : list) {
      m = Math.max(m, v);
    }
    return m;
  }

  public static int round(float value) {
    return Math.round(value);
  }

  public static int floor(float value) {
    return (int) Math.floor(value);
  }

  public static float radians(float degrees) {
    return degrees * PI / 180;
  }

  public static float sin(float angle) {
    return (float) Math.sin(angle);
  }

  public static float cos(float angle) {
    return (float) Math.cos(angle);
  }
}
