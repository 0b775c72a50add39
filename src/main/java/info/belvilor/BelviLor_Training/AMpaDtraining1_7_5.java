/*
 * A Processing sketch for Android that takes touch scores from a target pad over a USB serial
 * link. It shows each score as seven-segment digits and as a dot on a ring target, and it keeps
 * per-athlete single results and training sets in CSV files. When switched on, it also reads a
 * wind meter over Bluetooth LE through the inner BleUART class and broadcasts scores and wind as
 * OSC messages over classic Bluetooth with Ketai. Nearly all state lives in shared fields: draw()
 * runs four times a second, drains the serial port, advances the pause-driven display cycle and
 * calls ConnectBLE(). mousePressed() changes the same fields, and the lifecycle hooks save and
 * reload fourteen settings bytes.
 */
package info.belvilor.BelviLor_Training;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import io.inventit.processing.android.serial.Serial;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import ketai.net.KetaiOSCMessage;
import ketai.net.bluetooth.KetaiBluetooth;
import ketai.ui.KetaiList;
import oscP5.OscMessage;

import processing.core.PApplet;
import processing.core.PFont;
import processing.data.Table;
import processing.data.TableRow;
import processing.data.XML;

/**
 * The sketch class. BleUART looks up its bleUART* callbacks by reflection on this class's public
 * methods, so their names and parameter types must stay as they are. Fields are read and written
 * from draw(), from mousePressed(), from the broadcast receivers and from Bluetooth callbacks.
 */
public class AMpaDtraining1_7_5 extends PApplet{

/**
 * Intent action strings for USB attach and detach. The receiver registered in setFilter listens
 * for the detach action through the UsbManager constant.
 */
static final String ACTION_USB_ATTACHED = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
static final String ACTION_USB_DETACHED = "android.hardware.usb.action.USB_DEVICE_DETACHED";

/**
 * valA is the raw score of the latest pad touch, taken from Incomdata1, in hundredths of the shown
 * value: 456 shows as 4.6 and as the digit 4. The result-drawing loops in draw reuse it as
 * scratch, so it can hold a stored pair afterwards.
 */
int A1, A2, B1, B2, valA;
/**
 * millis() at the end of setup. backPressed ignores the back key until 5000 ms have passed since
 * then.
 */
long APPstart;
Activity Act;
/**
 * Angle is the pad direction in degrees after the orientation turn, and 280 for a centre hit.
 * TAngle is the direction of a stored pair while the set result is drawn.
 */
float Angle, TAngle;
/**
 * Row index of the selected athlete in Athletes.csv, counted from 0 after the header. It is saved
 * as settings byte 11, so it comes back after a restart only while it fits in a signed byte.
 */
int AtID;
int AthlCnt;
Table AthleteData, AthleteResultData;
String AthleteID, AthleteIDP, AthleteIDPl, AthleteIDPo;
/**
 * Row count from the last LoadAthletes. The Down button on the athlete pages stops at Athlrows-1.
 */
int Athlrows;
/**
 * Running averages of the current training set: storeD or storeS divided by T in integer
 * arithmetic, so any fraction is dropped before the value reaches these floats.
 */
int AverD;
float AverS;
/**
 * Address of the first scanned device whose name matched in ConnectBLE. Every later connect
 * attempt uses it.
 */
String BLEadr;
long BelowLim;
/**
 * Short status text for the wind meter link, rewritten by ConnectBLE at each connection step.
 */
String BleMess;
//--------------------------------------------------------------------
//                   BLE...
//--------------------------------------------------------------------
String CWtest, CWtest2;
/**
 * Last integer received in a "/Connect/" OSC message from a Ketai Bluetooth peer.
 */
int ConVal;
int ConrunBlowLim;
/**
 * Pixel offset of the latest hit from the target centre. CrX/CrY use 0.6 px per raw unit,
 * CrX2/CrY2 use 0.3 px for the half-scale view of scores from 400, and CrXp/CrYp use 0.2 px for
 * the small previous-result target.
 */
float CrX, CrX2, CrXp, CrY, CrY2, CrYp;
/**
 * Bytes of the last full wind packet. When a 10-character message arrives it refers to the same
 * array as data, not a copy, and ConnectBLE decodes bytes 0 to 4 from it.
 */
byte[] Data;
/**
 * Date of the running training set as DD-MM-YYYY, set when the set starts.
 */
String DateTr;
/**
 * Tens and ones digits of today's day, month and year, filled by DateStamp so that one-digit days
 * and months are written with a leading zero.
 */
int Day01, Day10, Month01, Month10, Year01, Year10;
/**
 * Two-step delete state for the athlete, single-result and training-result pages. 0 shows the
 * Delete button and 1 shows Cancel and Confirm. A confirm deletes and returns to 0, and a second
 * tap on Delete also returns to 0.
 */
byte DelAthlete, DelResSingle, DelResTr;
boolean Dev, DevADA;
int DirADA;
/**
 * DirectionAverage and ScoreAverage are copies of AverD and AverS taken while the training panel
 * is drawn, and SaveTrSet writes them. The Tr versions hold the averages read back from a stored
 * training row.
 */
int DirectionAverage, DirectionAverageTr;
/**
 * Screen width and height in pixels. DispWc and DispHc are the size of the scaled 1000 x 600
 * design canvas that setup fits inside the screen.
 */
float DispH, DispHc, DispW, DispWc;
float FGrd;
int Grd;
float GrdB;
/**
 * Fields 1 to 6 of the latest complete "r" message from the pad. Incomdata0 is a code (20 for a
 * centre hit, and 7, 8, 9 or 16 with a direction; 8 and 9 also set DC), Incomdata1 the raw score,
 * Incomdata2 the direction in degrees, and Incomdata5 the sensitivity level 1 to 3.
 */
int Incomdata0, Incomdata1, Incomdata2, Incomdata3, Incomdata4, Incomdata5;
/**
 * Row counts taken by the *Rows loaders, which then point the matching row index at the last row.
 * LoadResults uses LResrows to decide whether a current row exists.
 */
int LAthlrows, LResrows, LResrowsTr;
int LimA, LimB;
/**
 * Widest direction spread over the last 120 frames with wind above 3 m/s, as a positive number of
 * degrees capped at 100.
 */
int MaxGrdSaving;
/**
 * Highest WindSpeed2 over the last 60 frames in m/s. The second value is ten times that and is the
 * form SaveResult writes.
 */
float MaxWndSaving, MaxWndSaving2;
/**
 * Seconds left of the 15 s direction warning, counted from the last frame in which the spread was
 * above 90 degrees.
 */
int NinDegMaxCntdw;
int OAT;
String[] PORT;
/**
 * Tilt from the wind meter packet: byte 7 minus 90 for Pitch and byte 6 minus 90 for Roll.
 */
int Pitch, Roll;
/**
 * Result-view versions of CrX/CrY, FGrd and ScorePix, computed from the single result selected on
 * the results page.
 */
float RCrX, RCrX2, RCrY, RCrY2;
float RFGrd, RFGrd2, RScorePix, RScorePix2;
/**
 * Start time of the 5 s set result view at pause 5. SaveTrSet runs once that time has passed.
 */
long ResTimer;
/**
 * Row counts from the last LoadResults and LoadResultsTr. The Present buttons stop rowsID and
 * rowsIDTr at these counts minus one.
 */
int Resrows, ResrowsTr;
/**
 * Values of the selected single result after LoadResults has scaled them back from their stored
 * form. Score and winds are in display units and directions in degrees.
 */
Float ResultCurW;
int ResultCurWD;
Table ResultData, ResultDataOLD, ResultDataTr, ResultDataTrOLD;
/**
 * Date and time text for the previous, current and next rows around the selected result. At the
 * list ends they hold placeholder text instead.
 */
String ResultDate, ResultDateN, ResultDateP, ResultDateTr, ResultDateTrN, ResultDateTrP;
Float ResultDgr;
Float ResultMaxW;
int ResultMaxWD;
Float ResultScore;
String ResultTime, ResultTimeN, ResultTimeP;
long ResultTimer;
// comma separated training result
String ResultTr;
String[] ResultTrA;
String ResultTraining;
Float ResultWndlim;
/**
 * Saved as settings byte 10 and read back in onStart.
 */
int Rstate;
long SaveTimer1, SaveTimer2;
/**
 * Text of the last five single scores. draw fills them in rotation and shows them in the
 * right-hand panel.
 */
String Sc1, Sc2, Sc3, Sc4, Sc5;
float ScoreAverage, ScoreAverageTr;
/**
 * Distance of the latest hit from the target centre in pixels: valA times 0.6, 0.3 and 0.2 for the
 * three target scales.
 */
float ScorePix, ScorePix2, ScorePixp;
int SetDone;
/**
 * Length of the last training set in seconds: stop time of day minus start time of day.
 */
int SetDuration;
/**
 * Stored duration of a training set, and its split into whole minutes and remaining seconds for
 * the mm:ss display.
 */
Float SetDurationTr;
int SetDurationTrMin;
Float SetDurationTrSec;
/**
 * Number of touches in the set when it reached its goal.
 */
int SetOf;
/**
 * StartNinDeg is the length of the direction bar animation in quarter seconds (120).
 * StartNinDegCntdw is the length of the direction countdown in seconds (15).
 */
int StartNinDeg, StartNinDegCntdw;
/**
 * Start and stop time of a training set, as HH:MM:SS text (the N strings) and as separate hour,
 * minute and second numbers used for SetDuration.
 */
String StartTrTime;
int StartTrTimeHr, StartTrTimeMin;
String StartTrTimeN;
int StartTrTimeSec;
String StopTrTime;
int StopTrTimeHr, StopTrTimeMin;
String StopTrTimeN;
int StopTrTimeSec;
float TGrd;
float TScorePix;
/**
 * Time of the last timed reconnect attempt. ConnectBLE retries 7000 ms after it.
 */
long TbleConn;
int Temp;
/**
 * millis() stamps behind the wind warnings: TimerNinLIM for the 9 m/s limit, TimerMaxWind for the
 * last reading above the chosen limit, Timerfiftsec for the start of a limit episode,
 * TimerAboveNinDeg and TimerStartNinDeg for direction spread, TimerCntdNinDeg for the spread
 * falling back, and TimerScreen for the start of the display cycle.
 */
long TimerAbNin, TimerAboveNinDeg, TimerCntdNinDeg, TimerCntdwn, TimerMaxWind, TimerNinLIM, TimerScreen, TimerStart, TimerStartNinDeg, Timerfiftsec;
int Tlist7;
int TrSet;
/**
 * Set to 1 once an athlete has been saved. SaveAthlete uses it to choose between the first-athlete
 * branch and the add branch. Saved as settings byte 9.
 */
int Tstate;
String UIText;
/**
 * Score digit shown on each of the up to five scrolling touch markers on the wind graphs.
 */
int VAL1, VAL2, VAL3, VAL4, VAL5;
float WhRs;
/**
 * WindDirection is the meter's direction from packet bytes 2 and 3, before the compass is added.
 * WindLIMCntdown is the seconds left of the 5-minute limit countdown.
 */
int WindDirection, WindLIMCntdown;
/**
 * WindSpeed is the raw meter value in hundredths of m/s. WindSpeed2 is the same in m/s, rounded to
 * one decimal.
 */
float WindSpeed, WindSpeed2;
float WndDir;
/**
 * History buffers with the newest sample at index 0, shifted once per frame while dataBool holds.
 * The 8-entry ones cover the last 8 frames, 2 s at four frames per second: true direction,
 * quadrant, half, direction per quadrant and quadrant per half. WndGrdTab2 (240 entries) keeps the
 * negated 2 s spread, and WndGrdTab3 (120 entries) keeps the same only while wind is above 3 m/s.
 */
int[] WndGrd, WndGrdTab11, WndGrdTab111, WndGrdTab2, WndGrdTab22, WndGrdTab222, WndGrdTab3, WndGrdTab33, WndGrdTab4, WndGrdTab41, WndGrdTab44;
/**
 * Wind limit in m/s: WndLim divided by 10.
 */
float WndHsv, WndLsv, WndNu, WndSpLim, WndSpsv;
/**
 * WndX holds 240 graph offsets at -10 px per m/s, so each can be added straight to the graph
 * baseline. WndY holds the last 60 speeds for the 15 s maximum.
 */
float[] WndX, WndY;
int ab;
/**
 * Activity handles. act posts brightness changes to the UI thread, and Act gives setBrightness the
 * window.
 */
Activity act, actS, actS2, actS3, actUSB, actWifi;
String basePath, basePath2, basePath3, basePath4, basePath5;
/**
 * Wind meter battery in percent: packet byte 4 times 10.
 */
int battery, batteryULTRA;
/**
 * Bluetooth LE link to the wind meter. It is created in onCreate and can only scan after
 * initLocation has run init().
 */
BleUART bleUart;
// Objects for Bluetooth
KetaiBluetooth bt;
/**
 * Battery status code from the battery broadcast. Indoorlandscape compares it with
 * BatteryManager.BATTERY_STATUS_CHARGING.
 */
int charging;
char charval2, charval3;
/**
 * Number of StartBT calls so far.
 */
int check;
/**
 * eCompass heading from packet bytes 8 and 9, kept as 360 minus the reading.
 */
int compass;
/**
 * Tokens of the latest serial read, split at "/".
 */
String[] d;
// raw data
byte[] data;
String data2, data3, dataD, dataH;
String dirName;
PFont f;
AssetFileDescriptor fd, fd2, fd3;
public String fileName, fileName2;
public String fileNameNew, fileNameNew2, fileNameNew3, fileNameNew4, fileNameNew5, fileNameNew6;
public String fileNameOld, fileNameOld2, fileNameOld3, fileNameOld4, fileNameOld5;
// Path + File name (used only when saving data)
public String fileNameResult, fileNameResultDEL, fileNameResultOLD, fileNameResultTr, fileNameResultTrDEL, fileNameResultTrOLD;
/**
 * Half of the compass that TrueWind lies in: 1 for 0 to 180 degrees, 2 for 181 to 360.
 */
int half;
KetaiList klist;
String[] list;
int list0, list1, list2, list3, list4, list5, list6, list7, list8, list9;
Context mC;
/**
 * Offset of the centred design canvas in screen pixels. Every hit test in mousePressed adds it.
 */
int mX, mY;
Context mc, mcSound, mcSound2, mcSound3, mcUSB, mcWifi;
/**
 * Serial link to the pad, opened in setup on the first listed device at 115200 baud.
 */
Serial port;
//-----PROCESSING---
//----------------Heare is the received text processing
int quart;
int rlist0, rlist1, rlist2, rlist3, rlist4, rlist5, rlist6, rlist7, rlist8, rlist9;
/**
 * Selected row of the single-result file (rowsID) and of the training-set file (rowsIDTr). rowsIDP
 * and rowsIDN are the neighbours read for the list text.
 */
int rowsID, rowsIDN, rowsIDP, rowsIDTr;
/**
 * Bar positions for the wind panel animations in Indoorlandscape. A start value is set when a
 * warning begins, and the matching run value is that start value minus the quarter seconds
 * elapsed, so bars move one pixel every 250 ms.
 */
int runAboveLim, runAboveLimC, runAboveNinDeg, runBelowLim, runBelowNinDeg, runFifNinDeg, runFift, runFifth, runLIM, runNinDeg, runThirty;
int scoreADA;
int setTotTr;
String sett;
String splitval0, splitval1, splitval2, splitval3, splitval4, splitval5, splitval6, splitval7, splitval8, splitval9;
/**
 * startLIMcntdw (300) and startMaxCntdw (30) are countdown lengths in seconds. The other start
 * values are in quarter seconds.
 */
int startAboveLim, startAboveNinDeg, startBelowLim, startBelowNinDeg, startFifNinDeg, startFift, startFifth, startLIMcntdw, startMaxCntdw;
String startResultTimeTr, startResultTimeTrN, startResultTimeTrP;
int startThirty;
int startrunLIM;
String stopResultTimeTr, stopResultTimeTrN, stopResultTimeTrP;
/**
 * Running sums of score and direction over the set. storeSNew and storeDNew keep the last touch's
 * values so that one undo can subtract them.
 */
int storeD, storeDNew, storeS, storeSNew;
String tech;
int temp;
Table testD;
/**
 * Time base for stepping the touch markers in ConnectBLE.
 */
long touch;
/**
 * Whole part of valA/100, the number the seven-segment digits show. Only 0 to 17 have digit
 * drawings.
 */
int val;
boolean varDir;
int voltage;
byte wb;
WifiManager wifi;
String xb;
XML xml;
/**
 * Loop counter shared by LoadResultsTr and the set result drawing loops in draw.
 */
int y;
byte yb, zb;

/**
 * Bluetooth status text, rebuilt every frame by getBluetoothInformation.
 */
String info_2 = "";
ArrayList<String> devicesDiscovered = new ArrayList<>();
/**
 * Stays true until StartBT runs. onBluetoothDataEvent ignores incoming packets while it holds.
 */
boolean isConfiguring = true;
/**
 * Asks ConnectBLE to restart the broadcast server as soon as the wind meter link is ready.
 */
boolean startBT = false;
/**
 * What SendData should broadcast: 1 a score, 2 wind only, 0 nothing. SendData resets it to 0 after
 * it sends.
 */
int SendState = 0;
private final Charset UTF8_CHARSET = Charset.forName("UTF-8");
//SOUND
MediaPlayer snd = new MediaPlayer();
boolean allSetUp = false;
int[] xPosArr = new int[5];
/**
 * valA/100 as a float, and FvalA as the same value in text with one decimal.
 */
float FvalAa = 0;
float valB = 0;
String FvalA = "";
/**
 * Seconds left of the 30 s countdown started by a reading above the chosen limit.
 */
int WindMaxCntdown = 0;
/**
 * Fifsec allows one Timerfiftsec stamp per limit episode. Above and Below track the limit state.
 * runTH and runTHdeg mark the middle phase of the two bar animations. NinDeg allows one direction
 * bar start per episode, and BelowNinDeg marks the spread back at or under 90 degrees. showTouch
 * shows the target after outdoor scores.
 */
boolean Fifsec = true, Above = false, Below = false, runTH = false, firstCntdwn = false, runTHdeg = false,
NinDeg = true, BelowNinDeg = true, showTouch = true;
int prefix = 1;
/**
 * Byte form of showTouch, saved as settings byte 7.
 */
int SHOWtouch = 1;
boolean Cal = false;
boolean myCatch = true;
boolean myStop = true;
int serialIN = 0;
int serialINPUT = 0;
String buffer = "";
/**
 * Pad handshake: 1 after an "r" score message, 2 once the display cycle has started for it, and 0
 * after a reset.
 */
int stop = 0;
/**
 * Step of the display cycle on the main screen; the cycle is described in draw.
 */
int pause = 0;
int value = 0;
int start = 0;
/**
 * 1 while a received score still has to be processed. It is cleared once the score is taken or the
 * cycle is reset.
 */
int TouchState = 0;
int backlight = 0;
/**
 * Text of the latest serial read, with any held partial message put in front of it.
 */
String dataIn = "";
// The start of an "r" message whose rest has not been read yet
String dataPart = "";
int state1 = 0, state2 = 0, state3 = 0, state4 = 2; // reverse buttons (from "+" to "-" and reverse
/**
 * state21 drives one-off serial commands: 1 sends "0" when settings open and moves to 4, and 5
 * sends "2" when settings close and moves to 3. While state21b is 1, pad codes 8 and 9 do not
 * change DC.
 */
int state21 = 0, state21b = 0, state22 = 0, state22b = 0;
int stateBLE = 0;
int Cpt1 = 0, Cpt2 = 0, Cpt3 = 0, Cpt4 = 0, Cpt5 = 0; // Display of instantaneous windspeed
int C1 = 0, C2 = 0, C3 = 0, C4 = 0, C5 = 0; // cursor to have 1 wind speed display per x pixel
//--- COUNTER VARIABLE
int round = 1;
/**
 * Set when a new score enters the display cycle. ConnectBLE uses it to start a touch marker, but
 * only outside the settings menu.
 */
boolean Touch = false;
byte ScoreV = 1;
byte DCvis = 0;
int SCORE = -200;
/**
 * Factor from the 1000 x 600 design canvas to screen pixels, set in setup.
 */
float SCaLE = 1.0f;
float DispR = 0.5f;
/**
 * Look of the three top buttons: 1 normal and 2 while the reset-time selection is open.
 * buttoncolor1 3 switches to outdoor. buttoncolor3 also selects the page: 3 settings, 4 athletes,
 * 5 wind and 6 results.
 */
int buttoncolor1 = 1, buttoncolor2 = 1, buttoncolor3 = 1, buttoncolor4 = 2;
int buttoncolor21 = 1, buttoncolor22 = 1, buttoncolor23 = 1;
int DispOr = 1; // display orientation
int DispMa = 0;
/**
 * 1 for the indoor layout with the target and side panels, 0 for the outdoor layout with large
 * digits.
 */
int Indoor = 1;
int DispResT = 2; // result display time by cleaning the graph in seconds
/**
 * Set to 2 or 1 from pad codes 8 and 9. 2 draws a small black circle in the target centre. 88
 * shows a press prompt on the settings page.
 */
int DC = 2;
/**
 * Byte fields that go into Settings.dat. val1 is 1 for indoor and 2 for outdoor, valUSB becomes 1
 * after a "u" message, and valSound is 0 or 1 for the sound option.
 */
byte val1 = 0, val2 = 0, valUSB = 0, valSound = 0, Reset = 0, BLEultrasonic = 0, BLEadafruit = 0, DispCon = 0, WindCon = 0;
int level = 0;
/**
 * sound 'a' is the sound option off and 'b' is on. sens is the pad sensitivity h, m or l, or 'w'
 * while a change waits for the pad to confirm it.
 */
char sound = 'a', sens = 'h';

// Sound file
String soundFile = "zerok.m4a";
/**
 * Seconds each display phase lasts, chosen by RTsize. Every value fits in a signed byte.
 */
byte[] resetTime = {2, 3, 4, 6, 8, 10, 15, 20, 25, 30, 40};
/**
 * Set lengths offered on the athlete page, chosen by RTTcnt. draw copies the chosen one into Tcnt
 * every frame.
 */
byte[] TrainingSet = {3, 5, 10, 15, 20, 25, 30};
/**
 * RTTcnt indexes TrainingSet (0 to 6) and RTsize indexes resetTime (0 to 10). Both are saved in
 * Settings.dat.
 */
int RTTcnt = 0, RTsize = 0;
// Current date as yyyyMMdd followed by a newline
String SendData = year() + nf(month(), 2) + nf(day(), 2) + '\n';
boolean dataID = true;
/**
 * Battery saver option. ScrSave is its byte form in settings slot 8.
 */
boolean ScreenSave = true;
byte ScrSave = 1;
/**
 * Individual training mode, with IndTr as its byte form. It can only be switched on while BLE is
 * off.
 */
boolean IndiTrain = false;
byte IndTr = 0;
/**
 * Set when a display cycle ends. The next main-screen frame then files FvalA into the next
 * previous-score slot.
 */
boolean LastSc = false;
/**
 * Set to 1 by the settings page switch. draw then moves to the wind page.
 */
byte WindPage = 0;
boolean startScreen = true;
/**
 * Set by a "b" message. While set, draw keeps dataID and startScreen set and TimerStart fresh.
 */
boolean blockedPad = false;
boolean PadPresent = false;
boolean PadTouch = false;
/**
 * While true on the main screen, draw sends "2" to the pad every frame. A "c" message clears it.
 */
boolean contin = false;
int PadT = 0;
/**
 * True once a scan has found the wind meter. ConnectBLE then connects to BLEadr instead of
 * scanning again.
 */
boolean Foundadr = false;
boolean onLoc = false;
boolean SendScoreBle = true;
boolean SendAngleBle = true;
/**
 * BLE 1 means the wind meter is switched on. BT is the broadcast state: 0 off, 1 switched on, 2
 * running, and 3 on hold until the wind meter connects.
 */
int BLE = 0, BT = 0; // Bluetooth LE mode
/**
 * 2 asks ConnectBLE to power-cycle the Bluetooth adapter once before the first scan. It becomes 1
 * after that.
 */
int BleOn = 2;
// received Message
String appTextADA = "", appText = "", deviceListText = "", deviceListTextADA = "", messageSent = "", messageReceived = "", messageSentADA = ""; // for BLE
String Incom = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
/**
 * WindSpeed in m/s, without rounding.
 */
float WndSp = 0, WndVf = 0;
/**
 * TrueWind is the meter direction plus the compass, wrapped into 0 to 360. WndLim is the chosen
 * limit in tenths of m/s, so 70 means 7.0 m/s.
 */
int TrueWind = 0, MaxWnd = 70, CntDwnMW = 0, CntDwnWD = 0, WndLim = 70;
String WdSpd = "", WdDir = "", StateADA = "", WindtoADA = "", ScoretoADA = "";
/**
 * ConULTRA shows the wind panels indoors. Ecomp and Calcomp mirror the compass and calibration
 * commands last sent to the meter.
 */
boolean ConULTRA = false, BLEon = false, Ecomp = false, Calcomp = false, ConADA = false;
/**
 * Number of touches recorded in the current training set.
 */
int T = 0;
int Ts = 0;
// Counter for the training
int Tcnt = 3;
int S = 0;
int D = 0;
/**
 * Slot of the last filed previous score, 1 to 5, wrapping to 1 after 5. 0 means the panel is
 * empty.
 */
byte ScCnt = 0;
// Training Pairs
int[][] Training;
/**
 * Score and direction pairs read back from a stored training row for the results page.
 */
int[][] TrainingTr;
/**
 * Column cursor that LoadResultsTr advances while it reads the pairs.
 */
int xTr;
/**
 * Screen offsets of each pair while a set is drawn, kept so each dot can be joined to the one
 * before it.
 */
float[] TCrX;
float[] TCrY;
/**
 * 1 while the finished set is drawn over the target. 0 lets the normal target phase draw.
 */
int showR;
/**
 * ShowResult triggers one capture of the stop time. ShwRes marks a set finished by the last touch.
 * StartTraining is true while a set runs, and deleteResult allows one undo of the last touch.
 */
boolean ShowResult, ShwRes, StartTraining, deleteResult;
int indexPosition;
/**
 * True while the on-screen keyboard is open for a new athlete name.
 */
boolean showing;
boolean LoadAthl;
/**
 * Athletename is the text being typed. AthletenameP is the selected athlete and Po and Pl its
 * neighbours in the list. AthletenameOrg is the typed name before a suffix was added.
 */
String Athletename, AthletenameOrg, AthletenameP, AthletenamePo, AthletenamePl;
/**
 * StartTr asks the next scored touch to stamp the set's date and start time. StopTr is set when
 * the set reaches its goal.
 */
boolean StartTr, StopTr;
/**
 * BGconfirst allows the timed reconnect sequence once a device has been found. BGconnect switches
 * the connect call to auto-connect after 21 timed retries.
 */
boolean BGconfirst, BGconnect;
/**
 * True shows training-set results on the results page, false shows single results.
 */
boolean TRsetR;
/**
 * PadOrient 0 to 3 turns the pad direction by 0, 90, 180 or 270 degrees. BGconCount is the
 * reconnect step (0 to 2) and BGcnt the retry count.
 */
byte PadOrient, PadOrstate, BGconCount, BGcnt, FirstStart;
/**
 * Latch that lets each received score be taken once. It is set when a score is taken and cleared
 * when the cycle ends, when settings are open, or on a reset.
 */
boolean Hold;
/**
 * Default Bluetooth adapter. ConnectBLE power-cycles it, and the settings switch and onStart
 * enable it.
 */
BluetoothAdapter bluetooth;
private BroadcastReceiver mBatInfoReceiver;
BroadcastReceiver USBreceiver;
int CONNECT_LIST, DISCONNECT_LIST, listState;
// set when a message of the expected length has arrived
boolean dataBool, dataReceived;

/**
 * Sets the initial state and builds the two broadcast receivers. The battery receiver is
 * registered in onCreate and the USB receiver in setFilter.
 */
public AMpaDtraining1_7_5() {
  // Both pair arrays hold 50 rows, the largest set StringResult can write.
  Training = new int[50][2];
  TrainingTr = new int[50][2];
  xTr = 0;
  TCrX = new float[50];
  TCrY = new float[50];
  showR = 0;
  ShowResult = false;
  ShwRes = false;
  StartTraining = false;
  deleteResult = false;
  indexPosition = 0;
  showing = false;
  LoadAthl = false;
  Athletename = "";
  AthletenameOrg = "";
  AthletenameP = "";
  AthletenamePo = "";
  AthletenamePl = "";
  StartTr = false;
  StopTr = false;
  BGconfirst = false;
  BGconnect = false;
  TRsetR = false;
  PadOrient = 0;
  PadOrstate = 0;
  BGconCount = 0;
  BGcnt = 0;
  FirstStart = 1;
  Hold = false;
  bluetooth = BluetoothAdapter.getDefaultAdapter();
  // Battery state updates
  mBatInfoReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Copies the battery extras into the fields that Indoorlandscape shows.
      level = intent.getIntExtra("level", 0);
      voltage = intent.getIntExtra("voltage", 0);
      charging = intent.getIntExtra("status", 0);
      tech = intent.getStringExtra("technology");
      temp = intent.getIntExtra("temperature", 0);
    }
  };
  // On USB disconnect: re-enable wifi, save settings and exit
  USBreceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Bundle.getBoolean gives false for a missing key, so any delivered intent without a true
      // "connected" extra saves the settings and ends the app.
      if (!intent.getExtras().getBoolean("connected")) {
        wifi.setWifiEnabled(true);
        // Same 14-byte layout as onPause, onStop and onDestroy. parseByte casts each int to a
        // byte, so values outside -128 to 127 wrap.
        byte[] ts_data = {parseByte(val1), parseByte(RTsize), parseByte(valUSB), parseByte(valSound),
                     parseByte(BLE), parseByte(BT), parseByte(WndLim), parseByte(SHOWtouch),
                     parseByte(ScrSave), parseByte(Tstate), parseByte(Rstate), parseByte(AtID),
                     parseByte(PadOrient), parseByte(RTTcnt)};
        saveBytes("Settings.dat", ts_data);
        delay(1000);
        valUSB = 0;
        bleUart.dispose();
        StopBT();
        System.exit(1);
      }
    }
  };
  // List states. listState starts at CONNECT_LIST.
  CONNECT_LIST = 0;
  DISCONNECT_LIST = 1;
  listState = CONNECT_LIST;
  dataBool = false;
  dataReceived = false;
}
/**
 * Removes the selected athlete's row from Athletes.csv and reselects the last athlete. The AtID >
 * 0 test means row 0 is never removed here. The athlete's result files stay on disk.
 */
public void DeleteAthlete() {
  try { 
  // The "header" option makes the first line column names, so row 0 is the first athlete.
  AthleteData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/Athletes.csv", "header");
  Athlrows = AthleteData.getRowCount();
  if (Athlrows > 0 && AtID > 0) {
    AthleteData.removeRow(AtID);
    saveTable(AthleteData, "/storage/emulated/0/AMpaDtraining/membersNEW/Athletes.csv");
    delay(500);
    // LoadAthletesRows moves AtID to the last athlete, and LoadResults then loads that athlete's
    // single results.
    LoadAthletesRows();
    LoadResults();
  }
  } catch (Exception e) {
    // A missing file or a failed save lands here and only draws a message for this frame.
    println("Try ... ");
    textFont(f, 10);
    fill(255);
    textAlign(CENTER, CENTER);
    text("No Members File", 10, 230, 100, 100);
  }
}

/**
 * Removes row rowsID from the selected athlete's single-result file, then reloads it with the
 * selection moved to the last row.
 */
public void DeleteResultSingle() {
  try {
   // The file name is built from AthletenameP, so each athlete's results are found by name.
   fileNameResult = "Results_" + AthletenameP + ".csv";
   ResultData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResult, "header");
   Resrows = ResultData.getRowCount();
   if (Resrows > 0) {
    ResultData.removeRow(rowsID);
    saveTable(ResultData, "/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResult);
    delay(500);
    LoadResultsRows();
   }
  } catch (Exception e) {
  textFont(f, 18);
  textAlign(CENTER, CENTER);
  text("DeleteResultSingle\nFAILED", 120, 340, 100, 100);
 }
}
/**
 * Removes row rowsIDTr from the selected athlete's training-set file, then reloads it with the
 * selection moved to the last row.
 */
public void DeleteResultTr() {
  try {
   fileNameResultTr = "ResultsTrSet_" + AthletenameP + ".csv";
   ResultDataTr = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResultTr, "header");
   ResrowsTr = ResultDataTr.getRowCount();
   if (ResrowsTr > 0) {
    ResultDataTr.removeRow(rowsIDTr);
    saveTable(ResultDataTr, "/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResultTr);
    delay(500);
    LoadResultsTrRows();
  }
  } catch (Exception e) {
  textFont(f, 18);
  textAlign(CENTER, CENTER);
  text("DeleteResultTr\nFAILED", 120, 340, 100, 100);
 }
}
/**
 * Runs once per frame while BLE is 1. It drives the wind meter link as a small state machine:
 * reset the adapter, scan, connect, then timed retries. It also decodes each 10-byte packet into
 * speed, direction, compass, temperature and tilt, updates the warning countdowns, shifts the
 * graph buffers and moves the touch markers. Finding the device during a scan returns early and
 * skips the rest for that frame.
 */
public void ConnectBLE() {
 try { 
  // First pass after the meter is switched on (BleOn 2) with no device found yet: the adapter is
  // turned off and on once, with a blocking 2 s wait, before scanning starts.
  if (!bleUart.isConnecting() && BleOn == 2 && !Foundadr) { 
    BleMess = "BLe resetting";
    bluetooth.disable();
    delay(2000);
    bluetooth.enable();
    BleOn = 1;
  } else if (!bleUart.isConnected() && BT == 2) {
    StopBT();
    startBT = false;
    BT = 3;
  }

  // While the link is being set up, a held broadcast is marked for restart. StartBT runs when the
  // link is ready.
  if (bleUart.isConnecting()) {
    if (BT == 3) {
      startBT = true;
    }
  } else if (bleUart.isConnected()) {
    BleMess = "Connected";

    // A ready link clears the retry counters, so a later drop starts the retry sequence from the
    // beginning.
    BGconCount = 0;
    BGcnt = 0;
    if (startBT) StartBT();
    // dataBool is only true after a 10-character message, so all ten bytes are present.
    if (dataBool) {

      // hex(byte) gives two hex digits, so putting the higher byte's digits before the lower's
      // reads an unsigned little-endian 16-bit value. For example, byte 2 = 0x2C and byte 3 = 0x01
      // give "012C", which is 300 degrees.
      WindDirection = unhex(hex(Data[3])+hex(Data[2]));
      // Byte 4 is the battery in tens of percent: 0x08 gives 80.
      battery = unhex(hex(Data[4]))*10;
      WindSpeed = unhex(hex(Data[1])+hex(Data[0]));
      WndSp = WindSpeed/100;
      // Rounds to tenths of m/s in two steps: a raw 456 gives round(45.6) = 46, then 4.6.
      WindSpeed2 = round(WindSpeed/10);

      WindSpeed2 = WindSpeed2/10;
      // Bytes 5 to 9 are read through data, which refers to the same array as Data once
      // bleUARTMessageReceived has run. The compass is kept as 360 minus the reading.
      compass = unhex(hex(data[9])+hex(data[8]));
      compass = 360-compass;
      // Offsets remove the packet's bias: temperature is byte 5 minus 100, and roll and pitch are
      // bytes 6 and 7 minus 90.
      Temp = unhex(hex(data[5])) - 100;
      Roll = unhex(hex(data[6])) - 90 ;
      Pitch = unhex(hex(data[7])) - 90 ;

      // Adds the compass heading and wraps once past 360. Compass 300 with direction 100 gives
      // 400, and the wrap gives 300 - 260 = 40.
      TrueWind = compass+WindDirection;
      if (TrueWind > 360) TrueWind = compass - (360 - WindDirection);

      // Quadrant and half feed the north-crossing check on the direction spread below. 0 falls in
      // quadrant 1 and 360 in quadrant 4.
      if (TrueWind >= 0 && TrueWind <= 90) quart = 1;
      else if (TrueWind >= 91 && TrueWind <= 180) quart = 2;
      else if (TrueWind >= 181 && TrueWind <= 270) quart = 3;
      else if (TrueWind >= 271 && TrueWind <= 360) quart = 4;

      if (TrueWind >= 0 && TrueWind <= 180) half = 1;
      else if (TrueWind >= 181 && TrueWind <= 360) half = 2;

      // SendState 2 makes SendData broadcast the wind values with fixed placeholders in the score
      // fields.
      SendState = 2;
      SendData();    

    }
  } else if (bleUart.isScanning()) {
    // During a scan each named device in the map is checked. The first one whose name contains the
    // expected text is kept, scanning stops, and the timed connect sequence is allowed.
    BleMess = "bleUart.isScanning()";
    for (BLEDeviceSimple dev : bleUart.getDeviceList()) {
      if (dev.getName().contains("ULTRASONIC")) {
        if (bleUart.isScanning) bleUart.stopScanning();
        Foundadr = true;  
        BGconfirst = true;
        BLEadr = dev.getAddress();
        // Returning here skips the rest of ConnectBLE for this frame, including the warning timers
        // and the graph shift.
        return;
      }
    }
  }
  // Step 1 of the reconnect sequence: stamp the time of the first connect attempt and move to step
  // 2.
  if (BGconfirst && BGconCount == 1) { 
    TbleConn = millis(); 
    BGconCount = 2; 
  }

  // No device known and the radio idle: start a new 10.5 s scan. The scan clears the device map
  // first.
  if (!bleUart.isScanning() && !bleUart.isConnected() && !Foundadr) {
    BleMess = "Start scanning";
    bleUart.startScanning();
  }

  if (!bleUart.isScanning() && !bleUart.isConnected() && Foundadr) {  
    // Up to 21 timed retries. Step 0 connects at once, and step 2 retries every 7000 ms after
    // TbleConn. connectTo ignores a call while a connection is already in progress.
    if (BGcnt < 21) {
      if (BGconCount == 0) {
        BleMess = "Connecting BLEadr";
        bleUart.connectTo(BLEadr);  
        BGconCount = 1;
      } if (BGconCount == 2 && millis() > TbleConn + 7000) { 
          BleMess = BGcnt + " C " + "BLEadr" + " " + TbleConn; 
          bleUart.connectTo(BLEadr);  
          // TbleConn is advanced by 7000 rather than set to millis(), which keeps the retries on a
          // fixed 7 s grid.
          TbleConn=TbleConn+7000; 
          BGcnt++;
          }
    } else {
      // After 21 retries (about 147 s) BGconnect makes the next connectGatt call use auto-connect.
      // connectTo is then called every frame, and it returns at once while connecting.
      BGconnect = true;
      bleUart.connectTo(BLEadr);   
      BleMess = "Con " + "BLEadr" + " " + "TRUE";
    }
  }   
  
  } catch (Exception e) {
    // Any exception in the link steps shows an error for this frame only. The warning and graph
    // code below still runs.
    textFont(f, 18);
    textAlign(CENTER, CENTER);
    text(" ERROR CONNECTING", 760, 370);
  }
  if (BLE == 1) {


    // WIND level warning
    if (WindSpeed2 > 9 ) {
      // Above 9 m/s the 5-minute limit countdown restarts on every frame, so it only runs down
      // after the wind drops. startrunLIM is the same 300 s in quarter seconds.
      TimerNinLIM = millis();
      startLIMcntdw = 300;
      startrunLIM = 1200;
    }

    if (startLIMcntdw > 0) {
      // Seconds left. For example, 300 - 42 = 258 after 42 s. When it reaches 0 the countdown is
      // switched off.
      WindLIMCntdown = startLIMcntdw - (int)((millis() - TimerNinLIM)/1000);
    }
    if (WindLIMCntdown == 0) startLIMcntdw = 0;

    // Above the chosen limit but not above 9 m/s: the 30 s countdown and the 60 s bar animation
    // restart on every such reading, and Below is cleared.
    if (WindSpeed2 > WndSpLim && WindSpeed2 <= 9 ) {
      TimerMaxWind = millis();
      startMaxCntdw = 30;
      WindMaxCntdown = 30;
      startThirty = 240;
      Below = false;
      startAboveLim = 240;
      runTH = true;
    }
    
    // The first reading of an episode stamps Timerfiftsec once. Fifsec stays false until the bar
    // animation ends in Indoorlandscape.
    if (startMaxCntdw > 0 && Fifsec) {
      Timerfiftsec = millis();
      startFift = 180;
      Fifsec = false;
    }
    
    // Seconds left of the 30 s countdown since the last reading above the limit.
    if (startMaxCntdw > 0 ) WindMaxCntdown = startMaxCntdw - (int)((millis() - TimerMaxWind)/1000);
    if (WindMaxCntdown == 0) startMaxCntdw = 0; 

    // Back at or under the limit while the countdown still runs.
    if (startMaxCntdw > 0 && WindSpeed2 <= WndSpLim ) {
      Below = true;
      if (WindMaxCntdown == 0) startMaxCntdw = 0;
    }

    // WndGrdTab2[0] is stored negative, so negating it gives the current 2 s spread in degrees.
    // Above 3 m/s, a spread over 90 degrees restarts the 15 s countdown, and the bar animation
    // starts only once per episode.
    if (WindSpeed2 > 3 && WndGrdTab2[0]*-1 > 90) {
      TimerAboveNinDeg = millis();
      startAboveNinDeg = 240;
      startFifNinDeg = 240;
      StartNinDegCntdw = 15;
      BelowNinDeg = false;
      if (NinDeg) {
        TimerStartNinDeg= millis();
        StartNinDeg = 120;
        NinDeg = false;
      }
    }
    
    // Calm or steady wind: the 15 s countdown runs from the last wide-spread reading, and the
    // first such frame stamps TimerCntdNinDeg.
    if (WindSpeed2 <= 3 || WndGrdTab2[0]*-1 <= 90) {
      if (StartNinDegCntdw > 0) NinDegMaxCntdw = StartNinDegCntdw - (int)((millis() - TimerAboveNinDeg)/1000);
      if (NinDegMaxCntdw == 0) StartNinDegCntdw = 0;
      if (!BelowNinDeg) {
        TimerCntdNinDeg = millis();
        startBelowNinDeg = 60;
        BelowNinDeg = true;
      }
    }


    // management of the windwave


    if ( dataBool ) {
      // importing values into the windwave
      for (int i = WndX.length - 1; i > 0; i--) WndX[i] = WndX[i-1];
       // Each buffer shifts one place toward its end and drops its oldest entry, which frees index
       // 0 for the new sample. A sample is added once per frame while dataBool holds, not once per
       // packet.
       for (int i = WndY.length - 1; i > 0; i--) WndY[i] = WndY[i-1];
        for (int i = WndGrd.length - 1; i > 0; i--) WndGrd[i] = WndGrd[i-1];
      for (int i = WndGrdTab4.length - 1; i > 0; i--) WndGrdTab4[i] = WndGrdTab4[i-1];
      for (int i = WndGrdTab41.length - 1; i > 0; i--) WndGrdTab41[i] = WndGrdTab41[i-1];
      
      for (int i = WndGrdTab11.length - 1; i > 0; i--) WndGrdTab11[i] = WndGrdTab11[i-1];
      for (int i = WndGrdTab22.length - 1; i > 0; i--) WndGrdTab22[i] = WndGrdTab22[i-1];
      for (int i = WndGrdTab33.length - 1; i > 0; i--) WndGrdTab33[i] = WndGrdTab33[i-1];
      for (int i = WndGrdTab44.length - 1; i > 0; i--) WndGrdTab44[i] = WndGrdTab44[i-1];
      for (int i = WndGrdTab111.length - 1; i > 0; i--) WndGrdTab111[i] = WndGrdTab111[i-1];
      for (int i = WndGrdTab222.length - 1; i > 0; i--) WndGrdTab222[i] = WndGrdTab222[i-1];
      
      for (int i = WndGrdTab2.length - 1; i > 0; i--) WndGrdTab2[i] = WndGrdTab2[i-1];
      for (int i = WndGrdTab3.length - 1; i > 0; i--) WndGrdTab3[i] = WndGrdTab3[i-1];
      
      // Graph offset of -10 px per m/s, so 4.6 m/s sits 46 px above the y 420 baseline.
      WndX[0] = 10*WindSpeed2*-1;
      WndY[0] = WindSpeed2;
      WndGrd[0] = TrueWind;
      WndGrdTab4[0] = quart;
      WndGrdTab41[0] = half;
      
      // Only the buffer for the current half gets the quadrant. The other one keeps at index 0 the
      // copy left by the shift, which repeats its previous value.
      if (half == 1) WndGrdTab111[0] = quart;
      else if (half == 2) WndGrdTab222[0] = quart;
      
      // Each per-quadrant buffer holds the direction when it falls in that quadrant and a fixed
      // value otherwise (0, 90, 270 or 360). The max of quadrant 1 and the min of quadrant 4 are
      // therefore the readings nearest north on each side.
      if (quart == 1) WndGrdTab11[0] = TrueWind; else WndGrdTab11[0] = 0;
      if (quart == 2) WndGrdTab22[0] = TrueWind; else WndGrdTab22[0] = 90;
      if (quart == 3) WndGrdTab33[0] = TrueWind; else WndGrdTab33[0] = 270;
      if (quart == 4) WndGrdTab44[0] = TrueWind; else WndGrdTab44[0] = 360;
      
      // At four frames per second the 60 speeds span about 15 s, the window the panel labels.
      MaxWndSaving = max(WndY);
      MaxWndSaving2 = MaxWndSaving * 10;
      
      // direction spread across the 360/0 boundary
      if (max(WndGrdTab4)==4 && min(WndGrdTab4)== 1) {
      // If the last 8 samples include both quadrant 1 and quadrant 4, a plain max minus min would
      // be close to 360. When either half also saw quadrant 2 or 3, the spread is set to the 100
      // cap. Otherwise it is measured across north: 10 and 350 degrees give 360 + 10 - 350 = 20,
      // stored as -20.
      CWtest = "Tab4 4 en 1";
      if(max(WndGrdTab111)==2) {
        CWtest2 = "Tab111 = 2";
        WndGrdTab2[0]=-100;
      }
      else if(min(WndGrdTab222)==3) {
        CWtest2 = "Tab222 = 3";
        WndGrdTab2[0]=-100;
      }
      else if(max(WndGrdTab111)==1||min(WndGrdTab222)==4){
        CWtest2 = "Tab111 == 1 & Tab222 == 4";
        WndGrdTab2[0]= (360+max(WndGrdTab11) - min(WndGrdTab44))*-1;
        if ( WndGrdTab2[0]<=-100) WndGrdTab2[0]=-100;
        }
      }
      else {
        CWtest = "Tab4 ! 4&1";
        CWtest2 = "            ";
        // Without a north crossing the spread is max minus min over the 8 samples. For example,
        // 200 and 260 give 60, stored as -60, and anything from 100 up is stored as -100.
        WndGrdTab2[0] = (max(WndGrd)+0 - min(WndGrd))*-1;
        if ( WndGrdTab2[0]<=-100) WndGrdTab2[0]=-100;
      }
      // The 30 s maximum counts spreads only while wind is above 3 m/s.
      if (WindSpeed2 > 3) WndGrdTab3[0] = WndGrdTab2[0];
      else WndGrdTab3[0] = 0;
      
    }
    // Runs every frame, with or without new data. The most negative entry is the widest spread, so
    // -75 gives 75.
    MaxGrdSaving = min(WndGrdTab3);
    MaxGrdSaving = MaxGrdSaving * -1;

// A new score on any page but settings takes the first free marker slot, and it is dropped when
// all five are in use. In settings Touch stays set until a later frame outside settings.
if (Touch == true) {
    if (buttoncolor3!=3) {
      Touch = false; 
        if (Cpt1==0) {
          Cpt1=1;
          VAL1 = val;
        }
        else if (Cpt2==0) {
          Cpt2=1;
          VAL2 = val;
        }
        else if (Cpt3==0) {
          Cpt3=1;
          VAL3 = val;
        }
        else if (Cpt4==0) {
          Cpt4=1;
          VAL4 = val;
        }
        else if (Cpt5==0) {
          Cpt5=1;
          VAL5 = val;
        }
    }
}

    /////////////////////////////////////////////////////////
    ///                  Cpt1 - Cpt5                     ///
    /////////////////////////////////////////////////////////
    
    touch = millis();

    // touch has just been set to millis(), so each test passes and every active marker moves one
    // pixel per call, in step with the graphs that take one sample per frame. After 241 steps a
    // marker has crossed the 240 px graph and its slot is freed.
    if ((Cpt1 == 1 && (touch+250) >= millis()) ) {
      C1++; 
      touch = touch+250;
    } 
    if (C1 ==  241) { Cpt1=0; C1=0;}
    if ((Cpt2 == 1) && (touch+250) >= millis()) {
      C2++; 
      touch = touch+250;
    } 
    if (C2 == 241) { Cpt2=0; C2=0;}
    if ((Cpt3 == 1) && (touch+250) >= millis()) {
      C3++; 
      touch = touch+250;
    } 
    if (C3 == 241) { Cpt3=0; C3=0;}
    if ((Cpt4 == 1) && (touch+250) >= millis()) {
      C4++; 
      touch = touch+250;
    } 
    if (C4 == 241) { Cpt4=0; C4=0;}
    if ((Cpt5 == 1) && (touch+250) >= millis()) {
      C5++; 
      touch = touch+250;
    } 
    if (C5 == 241) { Cpt5=0; C5=0;}
    
  }
}

/**
 * Splits today's date into tens and ones digits for the DD-MM text in SaveResult and DateTr. Day
 * 27 of month 3 gives Day10 2, Day01 7, Month10 0 and Month01 3, written as "27-03".
 */
public void DateStamp() {
  //date stamp
  
  if (day() < 10) {
    // Days 1 to 9 have tens digit 0, so the ones digit is the day itself.
    Day10 = 0;
    Day01 = day();
    }
    if (day() > 9 && day() < 20) {
    Day10 = 1;
    Day01 = day() - 10;
    }
    if (day() > 19 && day() < 30) {
    Day10 = 2;
    Day01 = day() - 20;
    }
    if (day() > 29 ) {
    Day10 = 3;
    Day01 = day() - 30;
    }
    
    // Months 1 to 9 have tens digit 0, and 10 to 12 have tens digit 1.
    if (month() < 10) {
    Month10 = 0;
    Month01 = month();
    }
    if (month() > 9) {
    Month10 = 1;
    Month01 = month() - 10;
    }
    
    if (year() < 2019) {
    Year10 = 1;
    Year01 = year() - 2010;
    }
    if (year() > 2019 && year() < 2030) {
    Year10 = 2;
    Year01 = year() - 2020;
    }
}

	/**
	 * Draws the indoor landscape screen each frame: target frame, status box (battery, wind link,
	 * broadcast state, clock), digit outlines while no set result is drawn, and the three top
	 * buttons. With ConULTRA it adds the speed and direction panels with their bars, countdowns,
	 * graphs and touch markers. Without them, and with BLE off and individual training on, it
	 * draws the training panel. It also sets state1 to state3 from the button looks, and
	 * mousePressed reads them.
	 */
	public void Indoorlandscape() {
		noFill();
		stroke(255,255,0);
		rect(10,10,580,580);
		ellipse(760,85,80,80);
		fill(255,255,0);
		ellipse(760,85,5,5);
		line(745,40,745,130);
		line(710,96,810,96);
		textAlign(CENTER,CENTER);
		textFont(f,11);
		text("BelviLor",768,106);
		textFont(f,20);
		// Battery colour thresholds: 75% and up green, 40 to 74 orange, below 40 red.
		if (level >= 75) {												// battery level
			stroke(0,255,0);
			fill(0,255,0);
		} else if (level >= 40 && level < 75) {
			stroke(255,100,0);
			fill(255,100,0);
		} else if (level < 40) {
			stroke(255,0,0);
			fill(255,0,0);
		}
		rect(950,35,20,20);

		fill(255);
		textAlign (LEFT, CENTER);
		// Only the charging status shows the charging label; any other status shows the battery label.
		if (charging == BatteryManager.BATTERY_STATUS_CHARGING){
			text("Charging " +  level + "%", 810, 43);
		} else text("Battery " + level + "%", 830, 43);

		// Link line: "Wind OFF" with the meter off, "Wind ON" while it connects, and the meter
		// battery and air temperature once the link is ready.
		if (BLE == 0) {
			fill(255);
			text("Wind OFF ", 830, 85);
			noFill();}

		if (BLE == 1){
			// Recomputed every frame so that the limit line, the panels and the warnings follow
			// WndLim: 70 gives 7.0 m/s.
			WndSpLim = PApplet.parseFloat(WndLim)/10;
				if (!bleUart.isConnected()) {
					fill(255);
					text("Wind ON ", 830, 85);
					noFill();}
				if (bleUart.isConnected()){
					fill(255);
					text("ULTRA " + battery + "%", 830, 85);
					text("OAT: " + Temp + "º", 610, 65);
					fill(0,0,255);
				}}

		stroke(0,0,255);
		rect(950,75,20,20);
		// Broadcast line for BT 0 (off), 3 (on hold) and 2 (running). The box next to it shows how
		// many peers are connected.
		if (BT == 0) {
			fill(255);
			text("Broadcast OFF ", 810, 125);
			noFill();
		}

		if (BT == 3) {
			fill(255);
			text("Broadcast Hold", 800, 125);
			fill(200,200,100);
		}
		if (BT == 2) {													// INDICATE CONNECTED DEVICES
			fill(255);
			text("Connected:", 830, 125);
			fill(30,100,100);
		}
		stroke(0,0,255);
		rect(950,115,20,20);
		fill(255);
		textAlign(CENTER,CENTER);
		// Number of peers connected to the Ketai broadcast server.
		text(bt.getConnectedDeviceNames().size(), 960,125);

		fill(255);
		textFont(f,30);
		textAlign (LEFT, TOP);
		String sssss = nf(hour(), 2) + ":" + nf(minute(), 2) + ":" + nf(second(), 2);	// current time
		text(sssss, 610, 20);
		textFont(f,15);

		// Corner labels of the target, and outside individual training the name of the file that
		// new single scores go to.
		try {
			if (!IndiTrain) {
				fill(255);
				textFont(f,15);
				text("Saving to:", 610, 110);
				fill(0,255,0);
				textFont(f,15);
				text(fileNameResult , 610, 135);				// Print fileNameResult
			}

			fill(150,150,0);
			textFont(f,18);
			textAlign(LEFT,TOP);
			text("CURRENT",15,15);
			textAlign(RIGHT,TOP);
			text("RESULT",585,15);
			textAlign(LEFT,BOTTOM);
			text("QUICK",15,585);
			textAlign(RIGHT,BOTTOM);
			text("RESET",585,585);
		} catch (Exception e) {
			println("Exception creating folder... ");
		}

		noFill();
		stroke(255,255,0);
		rect(600,10,390,150);

		// Outlines of the seven digit segments, drawn while no set result covers the target.
		if (showR == 0) {
			stroke(200,200,0);
			rect(200,40,200,80,20);										// (x,y,w,h,round');
			rect(200,260,200,80,20);
			rect(200,480,200,80,20);
			rect(110,90,80,200,20);
			rect(110,310,80,200,20);
			rect(410,90,80,200,20);
			rect(410,310,80,200,20);
		}

		if (ConULTRA){													// DISPLAY TIMERS

			fill(0);    	    										// DISPLAY TIME starttraining
			stroke(255);
			rect(600,435,80,30);
			fill(255);
			textFont(f,20);
			textAlign(CENTER,CENTER);

			// Shows a clock one minute behind the current time. At minute 0 the hour drops by one,
			// and at 00:00 it shows 23:59. For example, 14:00:07 shows as 13:59:07.
			if (minute() == 0) {
				if (hour() == 0) {
					text("23:59:"+ nf(second(), 2), 600,435,80,30);
				} else {
					String END = nf(hour()-1, 2) + ":" + "59" + ":" + nf(second(), 2);
					text(END, 600,435,80,30);
				}
			} else {
				String END = nf(hour(), 2) + ":" + nf(minute()-1, 2) + ":" + nf(second(), 2);
				text(END, 600,435,80,30);
			}

			fill(0);    	    										// DISPLAY current time
			stroke(255);
			rect(900,435,80,30);
			fill(255);
			textFont(f,20);
			textAlign(CENTER,CENTER);

			String sss = nf(hour(), 2) + ":" + nf(minute(), 2) + ":" + nf(second(), 2);
			text(sss, 900,435,80,30);

			// Two 240 x 100 px panels: speed at y 320 and direction at y 480. One pixel is one
			// quarter second or one graph sample, so each panel spans 60 s.
			fill(0,255,100);
			stroke(200,200,0);
			rect(640,320,240,100);
			stroke(200,200,0);
			fill(150,200,255);
			rect(640,480,240,100);
			noStroke();
			// Orange 60 px block for the start of a limit episode. startFift 180 places it at x
			// 820, and it moves one pixel left every 250 ms, shrinking once it reaches the left
			// edge.
			if (startFift > 0) {
				runFift = startFift-PApplet.parseInt((millis()-Timerfiftsec)/250);	// one step per 250 ms
				if (runFift <= 0) {
					fill(255,100,0);
					rect(640,320,runFift+60,100);
				} else {
					fill(255,100,0);
					rect(runFift+640,320,60,100);
				}
			}
			// 240 quarter seconds (60 s) after the episode start, the start block is done and
			// Above is set.
			if (startFift-PApplet.parseInt((millis()-Timerfiftsec)/250) <= -60 ) {
				startFift = 0;															// start time is over
				Above = true;
			}

			// Red span between the start block and the panel end, shrinking as runAboveLim counts
			// down. After that the span follows runThirty, the time since the last reading above
			// the limit.
			if (startAboveLim > 0) {
				runThirty  = startThirty-PApplet.parseInt((millis()-TimerMaxWind)/250);
				runAboveLim = startAboveLim-PApplet.parseInt((millis()-Timerfiftsec)/250);

				if (runThirty >= 0){
					if (runAboveLim >= 0) {
						fill(255,0,0);
						rect(runFift+640+60,320,240-runAboveLim,100);
					} else {
						fill(255,0,0);
						rect(640,320,runThirty,100);}
				}
			}

			// The 5-minute limit countdown takes the timer box while it runs, shown as 0m:ss: 258
			// s gives 04:18.
			if (startLIMcntdw > 0){
				if (startLIMcntdw > 0){
					stroke(0,255,100);
					fill(0,255,100);
					rect(780,424,80,24);
					fill(0);
				} else {
					noFill();
					rect(780,424,80,24);
					fill(255); }
				textFont(f,20);
				textAlign(CENTER,CENTER);
				text("0" + nf(WindLIMCntdown/60, 1) + ":" + nf(WindLIMCntdown-(WindLIMCntdown/60)*60, 2),780,424,80,24);

			} else {
				// Otherwise the box shows the 30 s countdown as 00:ss, filled green while it runs.
				stroke(0,255,100);
				if (startMaxCntdw > 0){
					fill(0,255,100);
					rect(780,424,80,24);
					fill(0);
				} else {
					noFill();
					rect(780,424,80,24);
					fill(255);}
				textFont(f,20);
				textAlign(CENTER,CENTER);
				text("00:" + nf(WindMaxCntdown,2),780,424,80,24);
			}

			noStroke();
			// 120 quarter seconds after startThirty ran out, that is 90 s after the last reading
			// above the limit, both limit flags clear.
			if (startThirty-PApplet.parseInt((millis()-TimerMaxWind)/250) <= -120 ) {
				Below = false;															// start time is over
				Above = false;
			}

			// runLIM counts the 9 m/s episode in quarter seconds.
			if (startrunLIM > 0) {
				runLIM = startrunLIM-PApplet.parseInt((millis()-TimerNinLIM)/250);
			}

			// Three phases of the 60 s window after each reading above the limit. First orange
			// grows while runThirty is above 120. Then an orange 120 px block with green behind it
			// moves left. Then both shrink at the left edge. At -120 the episode ends and Fifsec
			// allows the next start stamp.
			if (startThirty >= 120){													// = 30s cycle
				if (runThirty > 120) {
					fill(255,100,0);
					rect(runThirty+640,320,240-runThirty,100);
				} else if (runThirty <= 120 && runThirty > 0) {
					fill(255,100,0);
					rect(runThirty+640,320,120,100);
					fill(0,255,100);
					rect(runThirty+640+120,320,240-runThirty-120,100);
					runTH = true;
				} else if (runThirty <= 0 && runThirty >= -120 && runTH) {
					noStroke();
					fill(0,255,100);
					rect(640,320,240-runThirty-120,100);
					fill(255,100,0);
					rect(640,320,runThirty+120,100);
					Below = false;
				}
				if (runThirty <= -120) {
					startThirty = 0; 													// start time is over
					startAboveLim = 0;
					runTH = false;
					Fifsec = true;
				}
			}
			noStroke();

			// Direction bar: an orange 120 px block that starts at x 760 and moves left one pixel
			// per 250 ms from the first wide spread.
			if (StartNinDeg > 0){
				runNinDeg = StartNinDeg-PApplet.parseInt((millis()-TimerStartNinDeg)/250);
				if (runNinDeg <= 0) {
					fill(255,100,0);
					rect(640,480,runNinDeg+120,100);
				} else {
					fill(255,100,0);
					rect(runNinDeg+640,480,120,100);}
			}

			// Frees NinDeg 60 s after the bar started, so the next wide spread can start a new
			// bar.
			if (StartNinDeg -PApplet.parseInt((millis()-TimerStartNinDeg)/250) <= -120 ) {
				StartNinDeg = 0;
				NinDeg = true;
			}

			// Red span for the direction warning, between the orange block and the panel end.
			if (startAboveNinDeg > 0){
				runFifNinDeg = startFifNinDeg-PApplet.parseInt((millis()-TimerCntdNinDeg)/250);
				runAboveNinDeg = startAboveNinDeg-PApplet.parseInt((millis()-TimerStartNinDeg)/250);

				if (runFifNinDeg >= 0){
					if (runAboveNinDeg >= 0) {
						fill(255,0,0);
						rect(runNinDeg+640+120,480,240-runAboveNinDeg,100);
					} else {
						fill(255,0,0);
						rect(640,480,runFifNinDeg,100);}
				}
			}

			stroke(150,200,255);
			// Direction countdown box, filled light blue while the 15 s countdown runs.
			if (NinDegMaxCntdw > 0){
				fill(150,200,255);
				rect(780,452,80,24);
				fill(0);
			} else {
				noFill();
				rect(780,452,80,24);
				fill(255); }
			textFont(f,20);
			textAlign(CENTER,CENTER);
			text("00:" + nf(NinDegMaxCntdw,2),780,452,80,24);
			noStroke();

			// The same three phases for the direction panel, with a 60 px block. At -60 the
			// direction episode flags clear.
			if (startFifNinDeg >= 180){
				if (runFifNinDeg > 180) {
					fill(255,100,0);
					rect(runFifNinDeg+640,480,240-runFifNinDeg,100);
				} else if (runFifNinDeg <= 180 && runFifNinDeg > 0) {
					fill(255,100,0);
					rect(runFifNinDeg+640,480,60,100);
					fill(150,200,255);
					rect(runFifNinDeg+640+60,480,240-runFifNinDeg-60,100);
					runTHdeg = true;
				} else if (runFifNinDeg <= 0 && runFifNinDeg >= -60 && runTHdeg) {
					noStroke();
					fill(150,200,255);
					rect(640,480,240-runFifNinDeg-60,100);
					fill(255,100,0);
					rect(640,480,runFifNinDeg+60,100);
				}
				if (runFifNinDeg <= -60) {
					startAboveNinDeg = 0;												// start time is over
					startBelowNinDeg = 0;
					runTHdeg = false;
				}
			}

			// Grid lines. x 760 and 820 mark 30 s and 15 s back from the right edge. y 330 and 390
			// mark 9 and 3 m/s at 10 px per m/s above the y 420 baseline. The limit line sits
			// WndLim pixels up, 70 px for 7.0 m/s.
			stroke(0,100,255);
			line(760,320,760,420);
			stroke(0,0,255);
			line(820,320,820,420);
			stroke(0,0,255);
			line(640,330,880,330);
			stroke(0,0,255);
			line(640,390,880,390);
			stroke(0,0,255);
			line(640,420-WndLim,880,420-WndLim);

			// The speed box turns red above the limit.
			if (WindSpeed2 > WndSpLim){
				fill(255,0,0);
			} else fill(200,200,0);
			stroke(200,200,0);
			rect(890,320,100,100);
			fill(0);
			textFont(f,45);
			textAlign(CENTER,CENTER);
			text(nf(WindSpeed2,1,1),890,320,80,80);
			textFont(f,15);
			textAlign(TOP,LEFT);
			text("Wind",891,321,99,99);
			textFont(f,15);
			textAlign(RIGHT,BOTTOM);
			text("M/S",890,320,99,80);
			textFont(f,10);
			textAlign(LEFT,BOTTOM);
			text("MAX\n15 sec",891,319,79,99);
			textFont(f,20);
			textAlign(LEFT,BOTTOM);

			// 15 s maximum, red when it is over the limit.
			if (MaxWndSaving > WndSpLim){
				fill(255,0,0);
			} else fill(0);
			text(nf(MaxWndSaving,1,1),931,319,59,99);

			stroke(200,200,0);
			fill(150,200,255);
			if (WindSpeed2 > 3){
				fill(150,200,255);
			} else fill(200,200,0);
			rect(890,480,100,100);
			stroke(0,100,255);
			// Direction panel: y 490 is 90 px above the y 580 baseline, the 90-degree spread line.
			line(640,490,880,490);
			line(760,480,760,580);
			fill(0);
			textFont(f,45);
			textAlign(CENTER,CENTER);
			text(nf(TrueWind,3,0)+"º" ,890,480,100,100);
			textFont(f,15);
			textAlign(TOP,LEFT);
			text("Winddirection",891,481,99,99);
			textFont(f,10);
			textAlign(LEFT,BOTTOM);
			text("MAX >3ms\n30 sec",891,481,79,99);
			textFont(f,20);
			textAlign(RIGHT,BOTTOM);

			// Spreads are capped at 100, so 100 stands for 100 degrees or more and is shown as ">
			// 99º".
			if (MaxGrdSaving == 100){
				fill(255,0,0);
				text("> 99º",891,481,99,99);
			} else if (MaxGrdSaving > 90){
				fill(255,0,0);
				text(nf(MaxGrdSaving,0,0)+"º",891,481,99,99);
			} else {
				fill(0);
				text(nf(MaxGrdSaving,0,0)+"º",891,481,99,99);
			}

			fill(255,0,0);
			stroke(0);
			rect(600,320,35,20);
			fill(0);
			textFont(f,12);
			textAlign(CENTER,CENTER);
			text("9m/s",600,320,35,20);
			fill(150,200,255);
			stroke(0);
			rect(600,380,35,20);
			fill(0);
			textFont(f,12);
			textAlign(CENTER,CENTER);
			text("3m/s",600,380,35,20);
			fill(255,100,0);
			stroke(0);
			// The label follows the limit line: 410 - WndLim centres the 20 px label on it, so 70
			// puts it at 340 to 360 around the line at 350.
			rect(600,410-WndLim,35,20);
			fill(0);
			textFont(f,15);
			textAlign(CENTER,CENTER);
			text(nf(WndSpLim,1,1),600,410-WndLim,35,20);
			fill(255,100,0);
			stroke(0);
			rect(600,480,35,20);
			fill(0);
			textFont(f,12);
			textAlign(CENTER,CENTER);
			text("90º",600,480,35,20);
			// Current 2 s spread, with its box red above 90 degrees.
			if (WndGrdTab2[0]*-1 > 90) fill(255,0,0); else
			fill(150,200,255);
			stroke(0);
			rect(600,530,35,40);
			fill(0);
			textFont(f,12);
			textAlign(CENTER,TOP);
			text("2 sec",600,532,35,38);
			textFont(f,20);
			textAlign(CENTER,BOTTOM);
			text(WndGrdTab2[0]*-1+"º",600,530,35,38);

			// Link status text in the speed panel, then the graphs.
			if (BLE == 1) {
				textFont(f,18);
				textAlign(CENTER,CENTER);

				if (bleUart.isScanning() && !bleUart.isConnecting()) {
					fill(0);
					text(" SEARCHING  ULTRASONIC", 760,370);
					fill(30,100,100);
				}

				if (!bleUart.isScanning() && !bleUart.isConnecting()&&!bleUart.isConnected()) {
					fill(0);
					text("REFRESHING", 760,370);
					fill(30,100,100);
				}

				if (!bleUart.isScanning() && bleUart.isConnecting()) {
					fill(0);
					text("CONNECTING ULTRASONIC", 760,370);
					fill(30,100,200);
				}

				// Speed graph: sample i is drawn at x 880 - i, newest at the right edge, and
				// joined to the sample before it.
				for (int i=1;i<WndX.length;i++)
				{
					stroke(0);
					strokeWeight(1);
					line(880-i-1,WndX[i]+420,880-i,WndX[i-1]+420);
					noStroke();
					strokeWeight(1);
				}

				// Spread graph: all samples in black, with the above-3 m/s copy over it in white.
				// Both add the negative spread to the y 580 baseline.
				for (int i=1;i<WndGrdTab2.length;i++)
				{
					stroke(0);
					strokeWeight(1);
					line(880-i-1,WndGrdTab2[i]+580,880-i,WndGrdTab2[i-1]+580);
					noStroke();
					strokeWeight(1);
				}

				for (int i=1;i<WndGrdTab3.length;i++)
				{
					stroke(255);
					strokeWeight(1);
					line(880-i-1,WndGrdTab3[i]+580,880-i,WndGrdTab3[i-1]+580);
					noStroke();
					strokeWeight(1);
				}

				stroke(200,200,0);
				noFill();
				rect(640,320,240,100);
				rect(640,480,240,100);
				// Touch markers: a label with the score digit at the marker's position and a line
				// across both graphs, moving left with the data.
				if (Cpt1 == 1) {
					fill(0);
					stroke(255);											// WIND SPEED
					rect(860-C1,280,40,30);
					fill(255);
					textFont(f,20);
					textAlign(CENTER,CENTER);
					text(nf(VAL1,2),860-C1,280,40,30);
					strokeWeight(2);
					stroke(0);
					line(880-C1,320,880-C1,420);
					line(880-C1,480,880-C1,580);
					strokeWeight(1);
				}

				if (Cpt2 == 1) {
					fill(0);
					stroke(255);											// WIND SPEED
					rect(860-C2,280,40,30);
					fill(255);
					textFont(f,20);
					textAlign(CENTER,CENTER);
					text(nf(VAL2,2),860-C2,280,40,30);
					strokeWeight(2);
					stroke(0);
					line(880-C2,320,880-C2,420);
					line(880-C2,480,880-C2,580);
					strokeWeight(1);
				}

				if (Cpt3 == 1) {
					fill(0);
					stroke(255);											// WIND SPEED
					rect(860-C3,280,40,30);
					fill(255);
					textFont(f,10);
					textAlign(TOP,LEFT);
					textFont(f,20);
					textAlign(CENTER,CENTER);
					text(nf(VAL3,2),860-C3,280,40,30);
					strokeWeight(2);
					stroke(0);
					line(880-C3,320,880-C3,420);
					line(880-C3,480,880-C3,580);
				}

				if (Cpt4 == 1) {
					fill(0);
					stroke(255);											// WIND SPEED
					rect(860-C4,280,40,30);
					fill(255);
					textFont(f,10);
					textAlign(TOP,LEFT);
					textFont(f,20);
					textAlign(CENTER,CENTER);
					text(nf(VAL4,2),860-C4,280,40,30);
					strokeWeight(2);
					stroke(0);
					line(880-C4,320,880-C4,420);
					line(880-C4,480,880-C4,580);
				}

				if (Cpt5 == 1) {
					fill(0);
					stroke(255);											// WIND SPEED
					rect(860-C5,280,40,30);
					fill(255);
					textFont(f,10);
					textAlign(TOP,LEFT);
					textFont(f,20);
					textAlign(CENTER,CENTER);
					text(nf(VAL5,2),860-C5,280,40,30);
					strokeWeight(2);
					stroke(0);
					line(880-C5,320,880-C5,420);
					line(880-C5,480,880-C5,580);
				}
			}

			textFont(f,30);
			// The state values set here are the ones mousePressed reads on the next tap: 0 for the
			// normal look, and 1 while the reset-time selection shows "-", the time and "+".
			if (buttoncolor1 == 1){									// BUTTON ----< if push then reverse button colors
				stroke(200,200,0);
				fill(0,80,0);
				state1 = 0;
				rect(600,170,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("Outdoor",600,170,120,100);
			}

			if (buttoncolor1 == 2){									// BUTTON ----< if pushed again go back to previous color state
				stroke(0,255,0);
				fill(0,120,0);
				rect(600,170,120,100);
				state1 = 1;
				fill(255,255,0);
				textFont(f,50);
				textAlign(CENTER,CENTER);
				text("-",600,170,120,100);
				textFont(f,30);
			}
			textFont(f,25);
			if (buttoncolor2 == 1 ){									// BUTTON ----< if push then reverse button colors
				stroke(200,200,0);
				fill(0,80,0);
				rect(735,170,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("SCORE"+"\nreset time"+"\n"+DispResT+" sec",735,170,120,100);
				state2 = 0;
			}

			if (buttoncolor2 == 2){									// BUTTON ----< if pushed again go back to previous color state
				state2 = 1;
				stroke(0,255,0);
				fill(0,120,0);
				rect(735,170,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("SELECT"+"\nreset time",735,170,120,60);
				fill(255);
				text(DispResT+" sec",735,230,120,40);
			}

			textFont(f,30);
			if (buttoncolor3 == 1){									// BUTTON ----< if push then reverse button colors
				stroke(200,200,0);
				fill(0,80,0);
				state3 = 0;
				rect(870,170,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("Settings",870,170,120,100);
			}

			if (buttoncolor3 == 2){									// BUTTON ----< if pushed again go back to previous color state
				stroke(0,255,0);
				fill(0,120,0);
				rect(870,170,120,100);
				state3 = 1;
				fill(255,255,0);
				textFont(f,50);
				textAlign(CENTER,CENTER);
				text("+",870,170,120,100);
				textFont(f,30);
			}
		} else {

			// Without the wind panels the same three buttons are drawn, and the lower area holds
			// the training panel when individual training is on.
			textFont(f,30);
			if (buttoncolor1 == 1){									// BUTTON ----< if push then reverse button colors
				stroke(200,200,0);
				fill(0,80,0);
				state1 = 0;
				rect(600,170,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("Outdoor",600,170,120,100);
			}

			if (buttoncolor1 == 2){									// BUTTON ----< if pushed again go back to previous color state
				stroke(0,255,0);
				fill(0,120,0);
				rect(600,170,120,100);
				state1 = 1;
				fill(255,255,0);
				textFont(f,50);
				textAlign(CENTER,CENTER);
				text("-",600,170,120,100);
				textFont(f,30);
			}
			textFont(f,25);
			if (buttoncolor2 == 1 ){									// BUTTON ----< if push then reverse button colors
				stroke(200,200,0);
				fill(0,80,0);
				rect(735,170,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("SCORE"+"\nreset time"+"\n"+DispResT+" sec",735,170,120,100);
				state2 = 0;
			}

			if (buttoncolor2 == 2){									// BUTTON ----< if pushed again go back to previous color state
				state2 = 1;
				stroke(0,255,0);
				fill(0,120,0);
				rect(735,170,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("SELECT"+"\nreset time",735,170,120,60);
				fill(255);
				text(DispResT+" sec",735,230,120,40);
			}

			textFont(f,30);
			if (buttoncolor3 == 1){									// BUTTON ----< if push then reverse button colors
				stroke(200,200,0);
				fill(0,80,0);
				state3 = 0;
				rect(870,170,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("Settings",870,170,120,100);
			}

			if (buttoncolor3 == 2){									// BUTTON ----< if pushed again go back to previous color state
				stroke(0,255,0);
				fill(0,120,0);
				rect(870,170,120,100);
				state3 = 1;
				fill(255,255,0);
				textFont(f,50);
				textAlign(CENTER,CENTER);
				text("+",870,170,120,100);
				textFont(f,30);
			}
			// Training panel, shown only with the wind meter off and individual training on.
			if (BLE == 0 && IndiTrain){
				textFont(f,25);
				fill(0,80,0);
				rect(600,490,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("RESET"+"\n"+"current"+"\n"+"training",600,490,120,100);

				textFont(f,25);
				fill(0,80,0);
				rect(735,490,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				// The middle button reads START before a set, then "Delete last score" while a
				// touch can be undone, and "Deleted last score" after the undo.
				if (!StartTraining){
					text("START"+"\ntraining",735,490,120,100);
				} else if (T == 0) text("START",735,490,120,100);

				if (deleteResult){
					fill(255);
					text("Delete"+"\nlast"+"\nscore",735,490,120,100);
				} else if (T > 0)
				{fill(255,255,0);
					text("Deleted"+"\nlast"+"\nscore",735,490,120,100);
				}

				textFont(f,25);
				fill(0,80,0);
				rect(870,490,120,100);
				fill(255,255,0);
				textAlign(CENTER,CENTER);
				text("STOP"+"\ntraining",870,490,120,100);

				noFill();
				stroke(200,200,0);
				rect(602,282,386,50);
				line(727,336,727,474);
				line(863,336,863,474);
				line(642,470,685,386);
				textFont(f,20);
				fill(255,255,0);
				textAlign(LEFT,CENTER);
				text("Training: ",606,282,386,50);
				textFont(f,20);
				fill(255);
				textAlign(LEFT,CENTER);
				text(nf(day(), 2) + "/" + nf(month(), 2) + "/" + nf(year(), 4),700,282,318,50);
				textFont(f,25);
				fill(17,115,242);

				textAlign(LEFT,CENTER);
				text(AthletenameP,820,282,386,50);
				textFont(f,20);
				fill(255,255,0);
				textAlign(CENTER,TOP);
				text("Done / Goal",602,336,123,118);
				text("Average SCORE",729,336,123,118);
				text("Average deviation",865,336,123,118);

				textFont(f,50);
				fill(255);
				textAlign(CENTER,CENTER);
				// Touches done, and the goal of the set below it.
				text(nf(T,0),602,384,60,50);
				text(nf(Tcnt,0),665,422,60,50);

				// ScoreAverage and DirectionAverage are assigned only here in this file, and
				// SaveTrSet writes them. AverS 245 shows as 2.45.
				ScoreAverage = AverS;
				text(nf((AverS/100),1,2),732,386,123,84);
				DirectionAverage = AverD;
				text(AverD +"º",865,386,123,84);
			}
		}
	}
  

    /**
     * Loads Athletes.csv and sets the names of the selected athlete and of the rows before and
     * after it. At the list ends the neighbour text is empty or "No more athletes". Any exception
     * from the load or from the row lookups takes the fallback below.
     */
    public void LoadAthletes() {  
      try{
        AthleteData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/Athletes.csv", "header");
        Athlrows = AthleteData.getRowCount();
      
      // AtID 0 has no earlier row, so the previous name is empty.
      if(AtID==0)
      {
          AthletenamePo = "";
      }
      else
      {
          AthletenamePo = (AthleteData.getRow(AtID-1).getString("Athletename"));
      }
      AthletenameP = (AthleteData.getRow(AtID).getString("Athletename"));
      if(AtID+1==Athlrows)
      {
          AthletenamePl = "No more athletes";
      }
      else
      {
          AthletenamePl = (AthleteData.getRow(AtID+1).getString("Athletename"));
      }
    } catch(Exception e) { 
      // No athletes file yet: create it with a default athlete and load again. LoadAthl marks
      // that fallback as running, so a load that fails again within it gives up.
      if (LoadAthl) return;
      LoadAthl = true;
      println("shabba LoadAthletes");
      // Tstate 0 sends SaveAthlete to its first-athlete branch, which writes the headers into
      // files that are still empty.
      Tstate = 0;  
         Athletename = "Not specified";
      SaveAthlete();
      delay(500);
      LoadAthletes();
    }
  // Cleared whether the load succeeded or fell back to creating a default athlete; a load that
  // fails within the fallback returns before this and leaves it to the outer call.
  LoadAthl = false; 
    }
      
  /**
   * Selects the last athlete and loads the names. SaveAthlete appends, so the last athlete is the
   * one added most recently.
   */
  public void LoadAthletesRows() {
    try{
     AthleteData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/Athletes.csv", "header");    
     LAthlrows = AthleteData.getRowCount();
 
   if(LAthlrows==0){
     AtID = 0;
   } 
   else
   {
   AtID = LAthlrows-1;
   }
  LoadAthletes();  
} catch(Exception e) { 
      textFont(f, 18);
      textAlign(CENTER, CENTER);
      text("LoadAthletesRows\nFAILED", 120, 340, 100, 100);
     }   
    }
    
  /**
   * Reads the selected athlete's single-result file. It fills the previous, current and next text
   * around rowsID, and the values of the current row scaled back from their stored form. Whether a
   * current row is read depends on LResrows, the count from the last LoadResultsRows.
   */
  public void LoadResults(){
    try{
  
     fileNameResult = "Results_" + AthletenameP + ".csv";
     ResultData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResult, "header");
      
     Resrows = ResultData.getRowCount();
      
       if(Resrows==0)
         {
           ResultDateP = "";
           ResultTimeP = "";
         }
         else if(rowsID==0)
         {
           // rowsID 0 has no earlier row, so the previous text says "No more results".
           ResultDateP = "No more";
           ResultTimeP = "results";
         }
         else
         {
                rowsIDP = rowsID-1;
                TableRow previousRow = ResultData.getRow(rowsIDP);
                ResultDateP = previousRow.getString("Date");
                ResultTimeP = previousRow.getString("Time");
         } 
      
      if(LResrows==0)
      {
        ResultDate = "No";
        ResultTime = "results yet";
      }
      else
      {
               TableRow currentRow = ResultData.getRow(rowsID);
               ResultDate = currentRow.getString("Date");
               ResultTime = currentRow.getString("Time");
               // Score is stored as the raw pad value, so dividing by 100 gives the shown score:
               // 456 becomes 4.56.
               ResultScore = currentRow.getFloat("Score");
                  // Score and Current Wind are stored multiplied by 100; the other wind values
                  // below are stored multiplied by 10.
                  ResultScore = ResultScore/100; 
               ResultDgr = currentRow.getFloat("Degrees");
               ResultWndlim = currentRow.getFloat("Wind limit");
                  ResultWndlim = ResultWndlim/10;
               ResultCurW = currentRow.getFloat("Current Wind");
                  ResultCurW = ResultCurW/10;
                      // Current Wind is stored in hundredths of m/s. Dividing by 10, rounding and
                      // dividing by 10 again gives one decimal: 456 becomes 45.6, then 46, then
                      // 4.6.
                      ResultCurW = round(ResultCurW)/10.0F;
               ResultCurWD = currentRow.getInt("Current Wind Direction");
               // Max wind was saved as ten times m/s, so 46 becomes 4.6. Rows written without wind
               // hold "--" in these columns, and draw treats a NaN ResultMaxW as such a row.
               ResultMaxW = currentRow.getFloat("Max Wind 15 sec before");
                  ResultMaxW = ResultMaxW/10;
               ResultMaxWD = currentRow.getInt("Max 2 sec var 30 sec before");
      }
      
    if(Resrows==0)
         {
           ResultDateN = "";
           ResultTimeN = "";
         }
         else if(rowsID+1==Resrows)
         {
           ResultDateN = "No more";
           ResultTimeN = "results";
         }
         else
         {
                rowsIDN = rowsID+1;
                TableRow nextRow = ResultData.getRow(rowsIDN);
                ResultDateN = nextRow.getString("Date");
                ResultTimeN = nextRow.getString("Time");
         } 
    
    } catch(Exception e) { 
      textFont(f, 18);
      textAlign(CENTER, CENTER);
      text("LoadResults\nFAILED", 120, 340, 100, 100);
     }
    }
     
    /**
     * Reads the row count, selects the last row, and loads it with its neighbours.
     */
    public void LoadResultsRows(){
      try{
        
     fileNameResult = "Results_" + AthletenameP + ".csv";
     ResultData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResult, "header");
     LResrows = ResultData.getRowCount();
     
    
     if(LResrows==0)
     {
       rowsID = 0;
     }
    else
    {
    rowsID = LResrows-1;
    }
    LoadResults();
    } catch(Exception e) { 
      textFont(f, 18);
      textAlign(CENTER, CENTER);
      text("LoadResultsRows\nFAILED", 120, 340, 100, 100);
    }
    }

  /**
   * Reads the selected athlete's training-set file and fills the previous, current and next text
   * around rowsIDTr, plus the current row's totals. Columns 0 to 6 are date, touch count, start,
   * stop, duration in seconds, score average and direction average. The score and direction pairs
   * follow from column 7.
   */
  public void LoadResultsTr() {
  // xTr is a running column cursor, so it must start at 0 before each read.
  xTr = 0;   
    try{
      
       fileNameResultTr = "ResultsTrSet_" + AthletenameP + ".csv";
     ResultDataTr = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResultTr, "header");
     
      
     ResrowsTr = ResultDataTr.getRowCount();
  
       if(ResrowsTr==0)
         {
           ResultDateTrP = "";
           startResultTimeTrP = "";
           stopResultTimeTrP = "";
         }
         else if(rowsIDTr<1)
         {
           ResultDateTrP = "No more";
           startResultTimeTrP = "results";
           stopResultTimeTrP = "";
         }
         else
         {
                TableRow previousRow = ResultDataTr.getRow(rowsIDTr-1);
                ResultDateTrP = previousRow.getString("Date Tr");
                startResultTimeTrP = previousRow.getString("Start time");
                stopResultTimeTrP = previousRow.getString("Stop time");
         } 
         
       if(ResrowsTr==0)
       {
         ResultDateTr = "No";
         startResultTimeTr = "results yet";
         stopResultTimeTr = "";
       }
       else
       {
         TableRow currentRow = ResultDataTr.getRow(rowsIDTr);
         ResultDateTr = currentRow.getString("Date Tr");
         setTotTr = currentRow.getInt("Tr amount");
         startResultTimeTr = currentRow.getString("Start time");
         stopResultTimeTr = currentRow.getString("Stop time");
         SetDurationTr = currentRow.getFloat("Tr duration");
           // The duration is split into minutes and seconds: 125 s gives 2 and (125/60 - 2) * 60,
           // about 5.
           SetDurationTrMin = floor(SetDurationTr/60);
           SetDurationTrSec = SetDurationTr/60;
           SetDurationTrSec = SetDurationTrSec-SetDurationTrMin;
           SetDurationTrSec = SetDurationTrSec*60;
         ScoreAverageTr = currentRow.getFloat("Score Average");
           // The score average was saved in raw units, so 245 shows as 2.45.
           ScoreAverageTr = ScoreAverageTr/100;
         DirectionAverageTr = currentRow.getInt("Direction Average");
         
         // Per-training score/direction pairs follow the fixed columns
         for(y=0; y<setTotTr; y=y+1)
      {
      // The cursor steps by 2 before each read, so pair y comes from columns 7 + 2y and 8 + 2y.
      // Pair 0 comes from columns 7 and 8, and pair 1 from 9 and 10.
      xTr = xTr+2;
      TrainingTr[y][0] = currentRow.getInt(xTr+5);
      TrainingTr[y][1] = currentRow.getInt(xTr+6);
      }
       }
      
       if(ResrowsTr==0)
         {
           ResultDateTrN = "";
           startResultTimeTrN = "";
           stopResultTimeTrN = "";
         }
         else if(rowsIDTr+1==ResrowsTr)
         {
           ResultDateTrN = "No more";
           startResultTimeTrN = "results";
           stopResultTimeTrN = "";
         }
         else
         {
                TableRow nextRow = ResultDataTr.getRow(rowsIDTr+1);
                ResultDateTrN = nextRow.getString("Date Tr");
                startResultTimeTrN = nextRow.getString("Start time");
                stopResultTimeTrN = nextRow.getString("Stop time");
         }
        
  } catch(Exception e) { 
      textFont(f, 18);
      textAlign(CENTER, CENTER);
      text("LoadResultsTr\nFAILED", 120, 340, 100, 100);
     }
    } 
     
  
   /**
    * Selects the last training-set row and loads it. Exceptions from the load are not caught here
    * and go to the caller.
    */
   public void LoadResultsTrRows() {
          
       fileNameResultTr = "ResultsTrSet_" + AthletenameP + ".csv";
     ResultDataTr = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResultTr, "header");
     
     LResrowsTr = ResultDataTr.getRowCount();
    
     if(LResrowsTr==0)
     {
       rowsIDTr = 0;
     }
    else
    {
    rowsIDTr = LResrowsTr-1;
    }
  LoadResultsTr();
     }  
      
/**
 * Adds Athletename as a new athlete: a line in Athletes.csv, plus a single-result file and a
 * training-set file, each with its header. Files are opened for appending, so existing content is
 * kept. Tstate picks the path: 1 means later athletes, with a name clash check; any other value
 * means the first athlete, and that path also sets Tstate to 1.
 */
public void SaveAthlete() {  
 
  fileNameNew3 = "Athletes.csv";
  
  try {
    if(Tstate == 1){
    fileNameNew4 = "Results_" + Athletename + ".csv";
    AthletenameOrg = Athletename;
    // If the name is taken, try the suffixes _2 to _9
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
      // Each later test checks the file for the newest suffix, so the first free name from _2 to
      // _9 wins. With Results_X.csv and Results_X_2.csv present, X becomes X_3.
      Athletename = Athletename + "_2";
      fileNameNew4 = "Results_" + Athletename + ".csv";
    }
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
      Athletename = AthletenameOrg + "_3";
      fileNameNew4 = "Results_" + Athletename + ".csv";
    }    
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
      Athletename = AthletenameOrg + "_4";
      fileNameNew4 = "Results_" + Athletename + ".csv";
    }    
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
      Athletename = AthletenameOrg + "_5";
      fileNameNew4 = "Results_" + Athletename + ".csv";
    }    
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
      Athletename = AthletenameOrg + "_6";
      fileNameNew4 = "Results_" + Athletename + ".csv";
    }    
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
      Athletename = AthletenameOrg + "_7";
      fileNameNew4 = "Results_" + Athletename + ".csv";
    }    
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
      Athletename = AthletenameOrg + "_8";
      fileNameNew4 = "Results_" + Athletename + ".csv";
    }    
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
      Athletename = AthletenameOrg + "_9";
      fileNameNew4 = "Results_" + Athletename + ".csv";
    }    
        
    // If all nine names are taken, nothing is written, but the list is still reloaded below.
    if (!new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists()) {
      
      // This branch writes no header into the athletes file; the first-athlete branch does that.
      BufferedWriter file2 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW" + "/" + fileNameNew3, true));  
        file2.write(Athletename);
        file2.write("\n");
        file2.flush(); 
        file2.close();
      BufferedWriter file3 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew4, true));  
  
         file3.write("Date"); file3.write(","); file3.write("Time"); file3.write(","); file3.write("Score"); file3.write(","); file3.write("Degrees");
        file3.write(","); file3.write("Wind limit"); file3.write(","); file3.write("Current Wind"); file3.write(","); file3.write("Current Wind Direction"); 
       file3.write(","); file3.write("Max Wind 15 sec before"); file3.write(","); file3.write("Max 2 sec var 30 sec before"); file3.write("\n");
        
         file3.flush(); 
         file3.close();
         
         
  
    fileNameNew6 = "ResultsTrSet_" + Athletename + ".csv";
      
      BufferedWriter file5 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew6, true));  
  
         file5.write("Date Tr"); file5.write(","); file5.write("Tr amount"); file5.write(","); file5.write("Start time"); file5.write(","); file5.write("Stop time");
        file5.write(","); file5.write("Tr duration"); file5.write(","); file5.write("Score Average"); file5.write(","); file5.write("Direction Average"); 
       file5.write(","); file5.write("score/dir"); file5.write("\n");
        
         file5.flush(); 
         file5.close();
         
        }
        
      // Selects the newly added athlete, which is now the last row.
      LoadAthletesRows(); 
    }
      else{
      // First athlete: the athletes file also gets its header, unless the file already holds one.
      // Each file here is opened for appending, so a header goes only into a file still empty.
      Tstate = 1;
      
      BufferedWriter file1 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW" + "/" + fileNameNew3, true));
      if (new File(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW" + "/" + fileNameNew3).length() == 0) {
        file1.write("Athletename");
        file1.write("\n");
      }
        file1.write(Athletename);
        file1.write("\n");
        file1.flush(); 
        file1.close();
    
       
       fileNameNew4 = "Results_" + Athletename+".csv";
       BufferedWriter file2 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew4, true));  
       if (new File(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew4).length() == 0) {
         file2.write("Date"); file2.write(","); file2.write("Time"); file2.write(","); file2.write("Score"); file2.write(","); file2.write("Degrees");
        file2.write(","); file2.write("Wind limit"); file2.write(","); file2.write("Current Wind"); file2.write(","); file2.write("Current Wind Direction"); 
       file2.write(","); file2.write("Max Wind 15 sec before"); file2.write(","); file2.write("Max 2 sec var 30 sec before"); file2.write("\n");
       }
         file2.flush(); 
         file2.close();
         println("Saving results... "); 
         
         
  
    fileNameNew6 = "ResultsTrSet_" + Athletename + ".csv";
      
      BufferedWriter file5 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew6, true));  
      if (new File(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew6).length() == 0) {
         file5.write("Date Tr"); file5.write(","); file5.write("Tr amount"); file5.write(","); file5.write("Start time"); file5.write(","); file5.write("Stop time");
      file5.write(","); file5.write("Tr duration"); file5.write(","); file5.write("Score Average"); file5.write(","); file5.write("Direction Average"); 
     file5.write(","); file5.write("score/dir"); file5.write("\n");
      }
       file5.flush(); 
       file5.close();
         
  // Selects the new athlete and loads whichever result list the results page is set to show.
  LoadAthletesRows();
       if(!TRsetR)
         {
    LoadResultsRows();
         }
         else
         {
    LoadResultsTrRows();
         }
    }
  }
  catch(IOException e) {
    println("Saving Error... ");
  }
}
      
/**
 * Appends one row for the latest touch to the selected athlete's single-result file, in the nine
 * columns of its header. The columns are date, time, raw score and direction, then either five
 * wind values or "--" in each wind column. The wind values are limit, raw speed, meter direction,
 * 15 s maximum times 10 and 30 s spread, and they are written only while wind data is flowing.
 */
public void SaveResult() {    
  
  DateStamp();
       
  fileNameNew4 = "Results_" + AthletenameP+".csv";
  
  try {
      
  BufferedWriter file3 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew4, true));  
       

       // Date in DD-MM-YYYY form from the DateStamp digits and year(), followed by the time as
       // HH:MM:SS.
       file3.write(str(Day10) + str(Day01) + "-" + str(Month10) + str(Month01) + "-" + str(year())); file3.write(","); file3.write(nf(hour(), 2) + ":"
         + nf(minute(), 2) + ":"
         + nf(second(), 2)); file3.write(","); 
          // nf pads to three digits: 45 becomes "045", and 90 degrees becomes "090".
          file3.write(nf(valA, 3)); file3.write(",");
         file3.write(nf(Grd, 3, 0));
        
        // Wind data only when BLE is connected and data has arrived
        if(BLE == 1)
     {
      // Wind columns are filled only while the meter is on and a full packet has arrived. Every
      // other case writes five "--" placeholders, so the row always has nine columns.
      if(dataBool)
         {
       
       // WindSpeed is written raw in hundredths of m/s, and WindDirection before the compass is
       // added. LoadResults scales the speeds back.
       file3.write(","); file3.write(nf(WndLim, 0, 0)); file3.write(","); file3.write(nf(WindSpeed, 0, 0));
       
         file3.write(","); file3.write(nf(WindDirection, 0)); file3.write(","); file3.write(nf(MaxWndSaving2, 0, 0));
         file3.write(","); file3.write(nf(MaxGrdSaving, 3));
       
        file3.write("\n");
         
         file3.flush(); 
         file3.close(); 
       
         }
         else
         {
       file3.write(","); file3.write("--"); file3.write(","); file3.write("--"); file3.write(",");
       file3.write("--"); file3.write(","); file3.write("--"); file3.write(","); file3.write("--");
       file3.write("\n");
       file3.flush(); 
       file3.close(); 
         }
     }
     else
     {
       file3.write(","); file3.write("--"); file3.write(","); file3.write("--"); file3.write(",");
       file3.write("--"); file3.write(","); file3.write("--"); file3.write(","); file3.write("--");
       file3.write("\n");
       file3.flush(); 
       file3.close();
     } 
  }
  catch(IOException e) {
    println("Saving Error... ");
  }
  
}

/**
 * Appends the finished training set to the training-set file. The columns are date, goal count,
 * start and stop time, duration in seconds, score and direction averages, then the pair list from
 * StringResult. They match what LoadResultsTr reads.
 */
public void SaveTrSet() {              
          
     
       fileNameNew6 = "ResultsTrSet_" + AthletenameP + ".csv";
       try {
      
  BufferedWriter file4 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew6, true));  
       

       file4.write(DateTr); file4.write(","); file4.write(str(Tcnt)); file4.write(","); file4.write(StartTrTimeN); 
       file4.write(","); file4.write(StopTrTimeN);
        // nf(ScoreAverage, 0, 0) rounds the average to a whole raw value.
        file4.write(","); file4.write(str(SetDuration)); file4.write(","); file4.write(nf(ScoreAverage, 0, 0));
        file4.write(","); file4.write(str(DirectionAverage));
        file4.write(","); file4.write(ResultTr);
        file4.write("\n");
        
         file4.flush(); 
         file4.close();
  }
  catch(IOException e) 
    {
    println("Saving Error... ");
  textFont(f, 18);
  textAlign(CENTER, CENTER);
  text("saving trainingset\nFAILED", 120, 340, 100, 100);
    }
}

/**
 * Draws a blank target area with white digit-segment outlines for the portrait layout (DispOr 1),
 * or a light square for the landscape layout (DispOr 2).
 */
public void Score() {
  if(DispOr==1){
    fill(0);
    rect(10,180,580,580);
    fill(255);
    rect(200,210,200,80,20);
    rect(200,430,200,80,20);
    rect(200,650,200,80,20);
    rect(110,260,80,200,20);
    rect(110,480,80,200,20);
    rect(410,260,80,200,20);
    rect(410,480,80,200,20);
  }
  if(DispOr==2){
    fill(250);
    rect(20,20,560,560);
  }
}

// Broadcasts the wind info OSC message when a device is connected and SendState is 1 or 2.
public void SendData() {
  // Message fields in order: link mode (1 with the wind meter, 0 without), raw speed in
  // hundredths, true direction, meter battery and wind limit. Wind-only messages then add 0, 1000,
  // 1000. Score messages add the mode (3 in settings, 1 otherwise), the raw score and the angle.
  if (bt.getConnectedDeviceNames().size () > 0 && (SendState==1 || SendState==2)) {
    OscMessage newMessage = new OscMessage("/WindInfo/");
    if(BLE==1){
      newMessage.add(1);  //Angabe zur Steuerung ob BLE (1) oder BT (0)
    }else{
      newMessage.add(0);  //Angabe zur Steuerung ob BLE (1) oder BT (0)
    } 
    
    newMessage.add(PApplet.parseInt(WindSpeed));
   
    newMessage.add(TrueWind);
    newMessage.add(battery);
    newMessage.add(WndLim);      //Wind Limit
       
    if (SendState==2) {
      newMessage.add(0);
      newMessage.add(1000);
      newMessage.add(1000);
    } else {
      if(buttoncolor3 ==3){
        newMessage.add(3);
        newMessage.add(valA);
      }else{
        newMessage.add(1);
        newMessage.add(valA);
      }
      newMessage.add(PApplet.parseInt(Angle));
    }
    bt.broadcast(newMessage.getBytes());
  // Only a message that is actually sent clears SendState. With no peer connected it stays set
  // until a caller replaces it.
  dataReceived = false;
      SendState=0;
  }
}

/**
 * Stops the zero sound and prepares the player again, since MediaPlayer must be prepared before it
 * can start after a stop. Any exception is ignored.
 */
public void SoundOff() {
  try {
    snd.stop();
    snd.prepare();
  } 
  catch(Exception e) {
  }
}//SoundOff()

/**
 * Chooses a sound file name from the sound letter. The player is only loaded from soundFile in
 * onCreate.
 */
public void SoundOn() {
  
    if (sound=='a')soundFile = "ramm.m4a";
    else if(sound=='b')soundFile = "jump.m4a";
    else if(sound=='c')soundFile = "zerok.m4a";
    else if(sound=='d')soundFile = "thunder.m4a";

} //SoundOn()


/**
 * Starts the Ketai broadcast server and marks it running with BT 2. check counts the starts.
 */
public void StartBT() {
  bt.start();
  // The server is set up, so packets from connected devices are taken from now on.
  isConfiguring = false;
  startBT= false;
  BT=2;
  check++;
}//StartBT()

/**
 * Stops the Ketai server. The hold state (BT 3) is kept so ConnectBLE can restart the server when
 * the wind meter connects; any other state becomes 0.
 */
public void StopBT() {
  bt.stop();
  if(BT<3)BT=0;
}//StopBT()

	/**
	 * StringResult
	 * 
	 * creates a comma concatenated string
	 */
	public void StringResult() {

		// Writes the score and direction of each of the Tcnt pairs in order. Tcnt 3 with pairs
		// (120, 45), (80, 270), (300, 10) gives "120,45,80,270,300,10". A Tcnt not listed here
		// leaves ResultTr unchanged.
		if (Tcnt == 3) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]);
		}
		if (Tcnt == 5) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]);
		}
		if (Tcnt == 10) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]);
		}
		if (Tcnt == 15) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]);
		}
		if (Tcnt == 20) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]);
		}
		if (Tcnt == 25) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]);
		}
		if (Tcnt == 30) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]);
		}
		if (Tcnt == 35) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]) + ","
					+ str(Training[30][0]) + "," + str(Training[30][1]) + "," + str(Training[31][0]) + ","
					+ str(Training[31][1]) + "," + str(Training[32][0]) + "," + str(Training[32][1]) + ","
					+ str(Training[33][0]) + "," + str(Training[33][1]) + "," + str(Training[34][0]) + ","
					+ str(Training[34][1]);

		}
		if (Tcnt == 40) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]) + ","
					+ str(Training[30][0]) + "," + str(Training[30][1]) + "," + str(Training[31][0]) + ","
					+ str(Training[31][1]) + "," + str(Training[32][0]) + "," + str(Training[32][1]) + ","
					+ str(Training[33][0]) + "," + str(Training[33][1]) + "," + str(Training[34][0]) + ","
					+ str(Training[34][1]) + "," + str(Training[35][0]) + "," + str(Training[35][1]) + ","
					+ str(Training[36][0]) + "," + str(Training[36][1]) + "," + str(Training[37][0]) + ","
					+ str(Training[37][1]) + "," + str(Training[38][0]) + "," + str(Training[38][1]) + ","
					+ str(Training[39][0]) + "," + str(Training[39][1]);

		}
		if (Tcnt == 45) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]) + ","
					+ str(Training[30][0]) + "," + str(Training[30][1]) + "," + str(Training[31][0]) + ","
					+ str(Training[31][1]) + "," + str(Training[32][0]) + "," + str(Training[32][1]) + ","
					+ str(Training[33][0]) + "," + str(Training[33][1]) + "," + str(Training[34][0]) + ","
					+ str(Training[34][1]) + "," + str(Training[35][0]) + "," + str(Training[35][1]) + ","
					+ str(Training[36][0]) + "," + str(Training[36][1]) + "," + str(Training[37][0]) + ","
					+ str(Training[37][1]) + "," + str(Training[38][0]) + "," + str(Training[38][1]) + ","
					+ str(Training[39][0]) + "," + str(Training[39][1]) + "," + str(Training[40][0]) + ","
					+ str(Training[40][1]) + "," + str(Training[41][0]) + "," + str(Training[41][1]) + ","
					+ str(Training[42][0]) + "," + str(Training[42][1]) + "," + str(Training[43][0]) + ","
					+ str(Training[43][1]) + "," + str(Training[44][0]) + "," + str(Training[44][1]);

		}
		if (Tcnt == 50) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]) + ","
					+ str(Training[30][0]) + "," + str(Training[30][1]) + "," + str(Training[31][0]) + ","
					+ str(Training[31][1]) + "," + str(Training[32][0]) + "," + str(Training[32][1]) + ","
					+ str(Training[33][0]) + "," + str(Training[33][1]) + "," + str(Training[34][0]) + ","
					+ str(Training[34][1]) + "," + str(Training[35][0]) + "," + str(Training[35][1]) + ","
					+ str(Training[36][0]) + "," + str(Training[36][1]) + "," + str(Training[37][0]) + ","
					+ str(Training[37][1]) + "," + str(Training[38][0]) + "," + str(Training[38][1]) + ","
					+ str(Training[39][0]) + "," + str(Training[39][1]) + "," + str(Training[40][0]) + ","
					+ str(Training[40][1]) + "," + str(Training[41][0]) + "," + str(Training[41][1]) + ","
					+ str(Training[42][0]) + "," + str(Training[42][1]) + "," + str(Training[43][0]) + ","
					+ str(Training[43][1]) + "," + str(Training[44][0]) + "," + str(Training[44][1]) + ","
					+ str(Training[45][0]) + "," + str(Training[45][1]) + "," + str(Training[46][0]) + ","
					+ str(Training[46][1]) + "," + str(Training[47][0]) + "," + str(Training[47][1]) + ","
					+ str(Training[48][0]) + "," + str(Training[48][1]) + "," + str(Training[49][0]) + ","
					+ str(Training[49][1]);

		}
	} // StringResult END

	/**
	 * backPressed
	 * 
	 * handles the back button
	 */
	@Override
	public void backPressed() {

		// check if enough time has passed since start of the app
		if (millis() - APPstart < 5000L) {
			// if not then only print a message
			println("Don't leave so soon!");
		} else {

			// if so then just exit application
			println("Bye");
			// Ends the sketch once the back key arrives 5 s or more after setup.
			exit();
		}
	}// backPressed end

	/**
	 * bleUARTConnected
	 * 
	 * callback when the UART service has been connected
	 */
	public void bleUARTConnected() {
		println("bleUARTConnected()");
	} // bleUARTConnected end

	/**
	 * bleUARTDeviceDiscovered
	 * 
	 * callback when a device has been discovered
	 */
	public void bleUARTDeviceDiscovered(String deviceName, String deviceAddress) {
		println("bleUARTDeviceDiscovered() <" + deviceName + "> <" + deviceAddress + ">");
		// The device list text is rebuilt on each discovery.
		updateDeviceListText();
	} // bleUARTDeviceDiscovered end

	/**
	 * bleUARTDisconnected
	 * 
	 * callback when the UART service has been disconnected
	 */
	public void bleUARTDisconnected() {
		println("bleUARTDisconnected()");
	} // bleUARTDisconnected end

	/**
	 * bleUARTMessageReceived
	 */
	public void bleUARTMessageReceived(String messageReceived ) {
		// Called by reflection from the GATT callback, right after data was set to the packet's
		// bytes, on a Bluetooth callback thread rather than in draw.
		this.messageReceived = messageReceived;

		// A 10-character value is a full wind packet, and Data then refers to the same array as
		// data, not a copy. Any other length turns dataBool off, which stops the decoding and the
		// graph shifts in ConnectBLE until the next full packet.
		if (messageReceived.length() == 10) {
			dataBool = true;
			Data = data;
		} else {

			dataBool = false;
		}
	} // bleUARTMessageReceived end

	/**
	 * bleUARTScanningFinished callback when scanning for devices has finished
	 */
	public void bleUARTScanningFinished() {
		println("bleUARTScanningFinished()");
		updateDeviceListText();
	} // bleUARTScanningFinished end

    /**
     * Runs four times a second, as set by frameRate in setup. Each frame it drains the pad's
     * serial messages, takes a new score into the display cycle and training set, and centres and
     * scales the design canvas. It then draws the page chosen by buttoncolor3 or the outdoor
     * layout, advances the pause cycle on the main screen, calls ConnectBLE when the wind meter is
     * on, and sends pending pad commands.
     */
    @Override
    public void draw() {

        textFont(f, 30);
        try
        {
            // read the messages sent by the pad over the serial port
            while (port.available() > 0 ) {
                // Putting the held start of a short "r" message in front of the next read lets a
                // message split over two reads be parsed whole.
                dataIn = dataPart + port.readString();
                d = splitTokens(dataIn, "/");
                // An "r" message carries at least seven "/"-separated fields. A shorter one is
                // kept in dataPart until the next read completes it. Fields 1–6 go into
                // Incomdata0..5 in order.
                dataPart = "r".equals(d[0]) && d.length < 7 ? dataIn : "";
                // A complete "r" message queues one score, with TouchState and stop set to 1. Its
                // sensitivity field sets the matching letter, which also ends a 'w' wait from the
                // settings page.
                if ("r".equals(d[0]) && dataPart.isEmpty()) {
                    Incomdata0 = PApplet.parseInt(d[1]);
                    Incomdata1 = PApplet.parseInt(d[2]);
                    Incomdata2 = PApplet.parseInt(d[3]);
                    Incomdata3 = PApplet.parseInt(d[4]);
                    Incomdata4 = PApplet.parseInt(d[5]);
                    Incomdata5 = PApplet.parseInt(d[6]);
                    SendScoreBle = true;
                    TouchState = 1;
                    if (Incomdata5 == 1) {
                        sens = 'h';
                    }
                    if (Incomdata5 == 2) {
                        sens = 'm';
                    }
                    if (Incomdata5 == 3) {
                        sens = 'l';
                    }
                    stop = 1;
                    state21b = 0;
                    PadTouch = true;
                }
                // Other first tokens: "u" sets valUSB, "h" resets pause and shows the start
                // screen, "b" sets blockedPad, and "c" clears contin and any queued touch. Every
                // other first token, "r" included, sets PadT to 1.
                if ("u".equals(d[0])) {
                    dataID = false;
                    valUSB = 1;
                    Incomdata1 = 1001;
                } else if ("h".equals(d[0])) {
                    pause = 0;
                    startScreen = true;
                    Incomdata1 = 1001;
                } else if ("b".equals(d[0])) {
                    stop = 0;
                    pause = 0;
                    blockedPad = true;
                } else if ("c".equals(d[0])) {
                    contin = false;
                    startScreen = false;
                    TouchState = 0;
                    PadTouch = false;
                    PadT = 0;
                } else {
                    PadT = 1;
                }
            }

            // Settings releases the scoring latch on every frame, so each pad score is taken at
            // once for the preview target.
            if (buttoncolor3 == 3) {
                Hold = false;
            }

            // No pad seen yet, or the pad blocked: keep the start-screen flags and restart
            // TimerStart.
            if (valUSB == 0 || blockedPad) {
                dataID = true;
                startScreen = true;
                TimerStart = millis();
            }

            // Tcnt follows the set length chosen on the athlete page.
            Tcnt = TrainingSet[RTTcnt];
            // A queued score is taken only once: when the latch is free, the raw value is below
            // 2000, the digit phase (pause 1) is not running, and a touch is queued.
            if (Hold == false && Incomdata1 < 2000 && pause != 1 && TouchState == 1)
            {
                Hold = true;

                // Outside a training set the cycle restarts for the new score. Within a set, a
                // touch that arrives mid-cycle sets the latch but is not scored.
                if (StartTraining == false) {
                    pause = 0;
                }

                if (pause == 0) {

                    // Example: raw 456 gives val 4 for the digits, FvalA "4.6", and distances of
                    // 273.6, 136.8 and 91.2 px on the three target scales.
                    valA = Incomdata1;
                    ScorePix = valA * 0.6f;
                    ScorePix2 = valA * 0.3f;
                    ScorePixp = valA * 0.2f;
                    val = valA / 100;
                    FvalAa = valA / 100.0f;
                    FvalA = nfc(FvalAa, 1);
                    // Code 20 is a centre hit: direction 0, and the dot is nudged by half of the
                    // value's remainder below 100 on both axes. Raw 37 gives (37 - 0) / 2 = 18 px
                    // with integer division.
                    if (Incomdata0 == 20) {
                        Angle = 280;

                        Grd = 0;

                        CrX = ( valA - (100 * val)) / 2;
                        CrY = ( valA - (100 * val)) / 2;
                    }

                    // Codes 7, 8, 9 and 16 carry a direction, turned by the pad orientation.
                    // PadOrient 1 adds 90, 2 adds 180 and 3 adds 270, wrapping past 360. With
                    // PadOrient 1, 300 degrees becomes 30 and 100 becomes 190.
                    if (Incomdata0 == 7 || Incomdata0 == 8 || Incomdata0 == 9 || Incomdata0 == 16) {

                        Angle = Incomdata2;
                        Grd = Incomdata2;
                        // turn the reported direction to the orientation of the pad
                        if (PadOrient == 1) {
                            if (Grd >= 270 && Grd <= 360) {
                                Angle = Grd - 270;
                                Grd = Grd - 270;
                            } else if (Grd >= 0 && Grd < 270) {
                                Angle = Grd + 90;
                                Grd = Grd + 90;
                            }
                        }
                        if (PadOrient == 2) {
                            if (Grd >= 180 && Grd <= 360) {
                                Angle = Grd - 180;
                                Grd = Grd - 180;
                            } else if (Grd >= 0 && Grd < 180) {
                                Angle = Grd + 180;
                                Grd = Grd + 180;
                            }
                        }
                        if (PadOrient == 3) {
                            if (Grd >= 90 && Grd <= 360) {
                                Angle = Grd - 90;
                                Grd = Grd - 90;
                            } else if (Grd >= 0 && Grd < 90) {
                                Angle = Grd + 270;
                                Grd = Grd + 270;
                            }
                        }

                        // Subtracting HALF_PI makes 0 degrees point up, because screen y grows
                        // downward. 90 degrees gives FGrd 0, so the dot lies straight to the
                        // right.
                        FGrd = radians(Angle) - HALF_PI;

                        CrX = cos(FGrd) * ScorePix;
                        CrY = sin(FGrd) * ScorePix;
                        CrX2 = cos(FGrd) * ScorePix2;
                        CrY2 = sin(FGrd) * ScorePix2;

                        // Window brightness has to be changed on the UI thread, so the call is
                        // posted there.
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                setBrightness(1);
                            }
                        });
                    }

                    // What a taken score does: a broadcast, a saved single result from the main
                    // screen outside individual training, and in individual training the first
                    // touch starts a set.
                    if (TouchState == 1) {
                        SendState = 1;
                        SendData();
                        if (IndiTrain == false && buttoncolor3 == 1) {
                            SaveResult();
                        }
                        if (T == 0 && StartTraining == false && IndiTrain) {
                            StartTraining = true;
                            StartTr = true;
                        }
                        SendScoreBle = false;
                        TouchState = 0;

                        // The first scored touch of a set stamps the set's date and start time.
                        if (StartTraining && pause == 0) {
                            if (StartTr) {
                                DateStamp();
                                DateTr = "" + Day10 + Day01 + "-" + Month10 + Month01 + "-" + year();

                                StartTrTimeN = "" + nf(hour(), 2) + ":" + nf(minute(), 2) + ":" + nf(second(), 2);
                                StartTrTimeHr = hour();
                                StartTrTimeMin = minute();
                                StartTrTimeSec = second();
                            }
                            // Records the pair and updates the running averages with integer
                            // division: scores 120 and 85 give 205 / 2 = 102. The last values are
                            // kept for the undo button.
                            if (T < Tcnt) {
                                StartTr = false;
                                T = T + 1;
                                Training[T - 1][0] = valA;
                                Training[T - 1][1] = Grd;

                                storeSNew = valA;
                                storeS = (storeS + storeSNew);
                                AverS = storeS / T;
                                storeDNew = Grd;
                                storeD = (storeD + storeDNew);
                                AverD = (storeD / T);
                                deleteResult = true;
                            }
                            // Reaching the goal finishes the set. ShwRes sends the cycle to the
                            // set result view instead of a plain reset.
                            if (T == Tcnt) {
                                SetOf = T;
                                StopTr = true;
                            }

                            if (T == Tcnt && pause < 3 && IndiTrain) {
                                ShwRes = true;
                            }
                        }

                    }
                }
            }
            // Centres the scaled 1000 x 600 canvas. When the width limits the scale (DispWc equals
            // DispW) the gap is split above and below, otherwise left and right. A 2400 x 1080
            // screen gives SCaLE 1.8, an 1800 px wide canvas and a 300 px offset on each side. The
            // offset is applied before scale(), so it is in screen pixels, and mX and mY keep it
            // for hit tests.
            if (DispOr == 1) {
                if (DispWc == DispW) {
                    translate(0, (int) ((DispH - DispHc) / 2));
                    mX = 0;
                    mY = (int) ((DispH - DispHc) / 2);
                } else {
                    translate((int) ((DispW - DispWc) / 2), 0);
                    mX = (int) ((DispW - DispWc) / 2);
                    mY = 0;
                }
            }
            if (DispOr == 2) {

                if (DispWc == DispW) {
                    mX = 0;
                    mY = (int) ((DispH - DispHc) / 2);
                    translate(0, (int) ((DispH - DispHc) / 2));

                } else {
                    translate((int) ((DispW - DispWc) / 2), 0);
                    mX = (int) ((DispW - DispWc) / 2);
                    mY = 0;
                }
            }
            // From here on, every coordinate is in the 1000 x 600 design space.
            scale(SCaLE);
            background(0);
            strokeWeight(1);

            // Both are refreshed every frame: the Bluetooth status text and the reset time in
            // seconds from RTsize.
            info_2 = getBluetoothInformation();
            DispResT = resetTime[RTsize];
            // The fixed indoor layout is drawn first. The pages below draw over it after their own
            // background call.
            if (Indoor == 1) {
                if (DispOr == 2) {
                    Indoorlandscape();
                }
                stroke(255, 255, 0);
            }

            // Outdoor chosen by the first top button.
            if (buttoncolor1 == 3) {
                Indoor = 0;
                state4 = 0;
            }

            // Settings page. The left grid holds the option buttons, each green with ON when
            // active, and the right half shows a preview target with the latest hit.
            if (buttoncolor3 == 3) {
                background(0);
                fill(255);
                textFont(f, 20);
                textAlign(LEFT, CENTER);



                if (DispOr == 2) {

                    stroke(255, 255, 0);
                    fill(0, 120, 0);
                    rect(10, 10, 100, 100);
                    fill(255, 255, 0);
                    textFont(f, 30);
                    textAlign(CENTER, CENTER);
                    text("Back", 10, 10, 100, 100);


                    if (showTouch == false) {


                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(230, 230, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Outdoor\nTOUCH\nLocation", 230, 230, 100, 80);
                        fill(255);
                        text("OFF", 230, 305, 100, 20);
                    } else {

                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(230, 230, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Outdoor\nTOUCH\nLocation", 230, 230, 100, 80);
                        fill(255);
                        text("ON", 230, 305, 100, 20);
                    }
                    if (ScreenSave == false) {

                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(10, 230, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Battery\nSAVER", 10, 230, 100, 80);
                        fill(255);
                        text("OFF", 10, 305, 100, 20);
                    } else {

                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(10, 230, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Battery\nSAVER", 10, 230, 100, 80);
                        fill(255);
                        text("ON", 10, 305, 100, 20);
                    }

                    textFont(f, 15);
                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(10, 120, 100, 100);

                    // DC 1 or 2 is shown on the button with a cm unit.
                    if (DC == 1 || DC == 2) {
                        fill(100, 100, 0);
                        textFont(f, 15);
                        text("DC\n" + DC + "cm", 10, 120, 100, 100);
                    }
                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(120, 120, 100, 100);
                    if (DC == 88) {
                        fill(255);
                        textFont(f, 20);
                        textAlign(CENTER, CENTER);
                        text("PRESS\nBelviLor", 120, 120, 100, 100);
                    }
                    if (sens == 'h') {
                        fill(255, 255, 0);
                        textFont(f, 15);
                        text("Response\nHEAVY\npressure", 120, 120, 100, 100);
                    }

                    if (sens == 'm') {

                        fill(255, 255, 0);
                        textFont(f, 15);
                        text("Response\nMEDIUM\npressure", 120, 120, 100, 100);
                    }
                    if (sens == 'l') {
                        fill(255, 255, 0);
                        textFont(f, 15);
                        text("Response\nLIGHT\npressure", 120, 120, 100, 100);
                    }
                    // 'w' shows while a sensitivity change waits for the pad to report the new
                    // level in its next score message.
                    if (sens == 'w') {
                        fill(255);
                        textFont(f, 15);
                        text("Touch\nPAD\nto acknowledge", 120, 120, 100, 100);
                    }

                    // Broadcast counts as ON only while running (BT 2) or just switched on (BT 1),
                    // not on hold.
                    if (BT != 0 && BT != 3) {
                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(10, 340, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Broadcast to\nDisplay app\nCoach app", 10, 340, 100, 80);
                        fill(255);
                        text("ON", 10, 415, 100, 20);
                    } else {
                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(10, 340, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Broadcast to\nDisplay app\nCoach app", 10, 340, 100, 80);
                        fill(255);
                        text("OFF", 10, 415, 100, 20);
                    }

                    // Individual training is greyed out while the wind meter is on, matching the
                    // BLE == 0 test in mousePressed.
                    if (BLE > 0) {
                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(10, 450, 100, 100);
                        textFont(f, 15);
                        fill(100, 100, 0);
                        text("Individual\nTraining", 10, 450, 100, 80);
                        fill(100);
                        text("OFF", 10, 525, 100, 20);
                    } else if (IndiTrain == false) {
                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(10, 450, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Individual\nTraining", 10, 450, 100, 80);
                        fill(255);
                        text("OFF", 10, 525, 100, 20);
                    } else {
                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(10, 450, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Individual\nTraining", 10, 450, 100, 80);
                        fill(255);
                        text("ON", 10, 525, 100, 20);
                    }

                    if (BLE == 0) {
                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(120, 340, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("ULTRASONIC\nWind\nMeasuring\nMenu", 120, 340, 100, 80);
                        fill(255);
                        text("OFF", 120, 415, 100, 20);
                    } else {

                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(120, 340, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("ULTRASONIC\nWind\nMeasuring\nMenu", 120, 340, 100, 80);
                        fill(255);
                        text("ON", 120, 415, 100, 20);
                    }

                    // The wind-page switch in mousePressed only sets WindPage, and this line moves
                    // to page 5 on the frame that follows.
                    if (WindPage == 1) {
                        buttoncolor3 = 5;
                    }


                    // valSound follows the sound option here, so the saved byte matches the option
                    // shown.
                    if (sound == 'a') {
                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(120, 230, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("ZERO\nSOUND", 120, 230, 100, 80);
                        fill(255);
                        text("OFF", 120, 305, 100, 20);
                        valSound = 0;
                    }
                    if (sound == 'b') {
                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(120, 230, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("ZERO\nSOUND", 120, 230, 100, 80);
                        fill(255);
                        text("ON", 120, 305, 100, 20);
                        valSound = 1;
                    }
                    // This button is drawn greyed with OFF, and no hit test in mousePressed acts
                    // on it.
                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(230, 340, 100, 100);
                    fill(100, 100, 0);
                    textFont(f, 15);
                    text("CONNECT\nRGBmatrix", 230, 340, 100, 80);
                    fill(100);
                    text("OFF", 230, 450, 100, 20);


                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(120, 450, 100, 100);
                    fill(255, 255, 0);
                    text("Athlete\ntraining\ndata", 120, 450, 100, 100);


                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(230, 450, 100, 100);
                    fill(255, 255, 0);
                    text("Review\ntraining", 230, 450, 100, 100);


                    fill(255);
                    textFont(f, 20);
                    text("DISPLAY TOP", 620, 10, 160, 50);

                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(230, 120, 100, 100);
                    fill(255, 255, 0);
                    textFont(f, 15);
                    // The WIRE label marks the pad side with the wire for each of the four
                    // orientations.
                    if (PadOrient == 0) {
                        text("Orientation\nPAD TOP\n= Wire top", 230, 120, 100, 100);
                        fill(  0, 0,  255);
                        textFont(f, 30);
                        text("WIRE", 650, 50, 100, 50);
                    } else if (PadOrient == 1) {
                        fill(255, 255, 0);
                        textFont(f, 15);
                        text("Orientation\nPAD TOP\n= Wire right", 230, 120, 100, 100);
                        fill(  0, 0,  255);
                        textFont(f, 30);
                        text("WIRE", 890, 275, 100, 50);
                    } else if (PadOrient == 2) {
                        fill(255, 255, 0);
                        textFont(f, 15);
                        text("Orientation\nPAD TOP\n=Wire Bottom", 230, 120, 100, 100);
                        fill(  0, 0,  255);
                        textFont(f, 30);
                        text("WIRE", 650, 540, 100, 50);
                    } else if (PadOrient == 3) {
                        fill(255, 255, 0);
                        textFont(f, 15);
                        text("Orientation\nPAD TOP\n= Wire left", 230, 120, 100, 100);
                        fill(  0, 0,  255);
                        textFont(f, 30);
                        text("WIRE", 410, 275, 100, 50);
                    }

                    fill(255, 255, 0);
                    stroke(255, 255, 0);

                    // Preview target: ring diameters 120 to 480 are radii 60 to 240 px, which at
                    // 0.6 px per raw unit mark 100, 200, 300 and 400.
                    ellipse(700, 300, 120, 120);

                    noFill();
                    rect(410, 10, 580, 580);

                    stroke(255);

                    ellipse(700, 300, 240, 240);
                    if (state22 != 3) {
                        ellipse(700, 300, 360, 360);
                        ellipse(700, 300, 480, 480);
                    }
                    if (DC == 2) {
                        stroke(0);

                        ellipse(700, 300, 60, 60);
                    }
                    noFill();

                    // The dot is black below 100 raw, inside the filled first circle, and blue
                    // from 100 up.
                    if (valA < 100) {
                        stroke(0);
                        fill(0);
                    } else {
                        stroke(0, 0, 255);
                        fill(0, 0, 255);
                    }

                    ellipse(700 + CrX, CrY + 300, 15, 15);

                    noFill();
                    stroke(0, 255, 0);

                    ellipse(700 + CrX, CrY + 300, 45, 45);
                    ellipse(700 + CrX, CrY + 300, 90, 90);
                    ellipse(700 + CrX, CrY + 300, 180, 180);

                    line(700 + CrX - 150, CrY + 300, 700 + CrX + 150, CrY + 300);
                    line(700 + CrX, CrY + 300 - 150, 700 + CrX, CrY + 300 + 150);
                    stroke(255, 255, 0);
                    fill(255, 255, 0);
                    textFont(f, 30);
                    textAlign(LEFT, CENTER);
                    textFont(f, 40);
                    // The score text is placed diagonally out from the dot toward its quadrant,
                    // 100 px across and 100 px up or down.
                    if (Grd >= 0 && Grd <= 90) {
                        text(FvalA, 800 + CrX, 200 + CrY);
                    } else if (Grd > 90 && Grd <= 180) {
                        text(FvalA, 800 + CrX, 400 + CrY);
                    } else if (Grd > 180 && Grd <= 270) {
                        text(FvalA, 600 + CrX, 400 + CrY);
                    } else {
                        text(FvalA, 600 + CrX, 200 + CrY);
                    }
                }
            }

            // Athletes page: the list with Up and Down buttons, NEW or SAFE with the keyboard,
            // delete with confirmation, and the set length with - and +.
            if (buttoncolor3 == 4) {
                background(0);

                fill(  0, 80,  0);
                rect(10, 120, 210, 100);
                stroke(35, 70, 40);
                fill(35, 70, 40);
                rect(15, 148, 200, 38);
                stroke(255, 255, 0);
                fill(  0, 120, 0);
                rect(10, 10, 100, 100);
                fill(255, 255, 0);
                textFont(f, 30);
                textAlign(CENTER, CENTER);
                text("Back", 10, 10, 100, 100);

                stroke(0, 255, 0);
                fill(  0, 120,  0);
                rect(230, 10, 100, 100);
                rect(230, 230, 100, 100);
                textFont(f, 30);
                fill(255, 255, 0);
                textAlign(CENTER, CENTER);
                text("List\nUP", 230, 10, 100, 100);
                text("List\nDOWN", 230, 230, 100, 100);

                // While the keyboard is open the typed name replaces the list, and the button
                // saves it.
                if (showing) {
                    stroke(0, 255, 0);
                    fill(0, 120, 0);
                    rect(230, 120, 100, 100);
                    textFont(f, 20);
                    fill(255);
                    text(Athletename, 10, 147, 210, 34);
                    text("SAFE\nAthlete", 230, 120, 100, 100);
                } else {
                    fill(255, 255, 0);
                    textFont(f, 15);

                    text(AthletenamePo, 10, 120, 210, 30);
                    text(AthletenamePl, 10, 190, 210, 30);

                    fill(255);
                    textFont(f, 20);
                    text(AthletenameP, 10, 147, 210, 34);

                    stroke(0, 255, 0);
                    fill(  0, 120, 0);
                    rect(230, 120, 100, 100);
                    textFont(f, 30);
                    fill(255, 255, 0);
                    text("NEW", 230, 120, 100, 100);
                }

                stroke(0, 255, 0);
                fill(  0, 120,  0);
                rect(10, 450, 100, 100);
                textFont(f, 50);
                fill(255, 255, 0);
                textAlign(CENTER, CENTER);
                text("-", 10, 450, 100, 100);
                stroke(0, 255, 0);
                fill(  0, 80,  0);
                rect(120, 450, 100, 100);
                textFont(f, 20);
                fill(255, 255, 0);
                textAlign(CENTER, CENTER);
                text("Current\nTraining\nset\n ", 120, 450, 100, 100);
                fill(255);
                text(" \n \n \n"+Tcnt, 120, 450, 100, 100);
                // Delete is two taps: the first shows Cancel and Confirm, and Confirm deletes.
                if(DelAthlete == 0){
                    stroke(0, 255, 0);
                    fill(0, 120, 0);
                    rect(10, 230, 100, 100);
                    textFont(f, 25);
                    fill(255, 255, 0);
                    textAlign(CENTER, CENTER);

                    text("Delete\ncurrent\nathlete", 10, 230, 100, 100);

                }else if(DelAthlete == 1){
                    stroke(0, 255, 0);
                    fill(0, 120, 0);
                    rect(10, 230, 100, 100);
                    rect(120, 230, 100, 100);
                    textFont(f, 25);
                    fill(255);
                    textAlign(CENTER, CENTER);

                    text("Cancel\ndelete", 10, 230, 100, 100);
                    fill(255, 0, 0);
                    text("Confirm\ndelete", 120, 230, 100, 100);
                }

                stroke(0, 255, 0);
                fill(  0, 120,  0);
                rect(230, 450, 100, 100);
                fill(255, 255, 0);
                textFont(f, 50);
                textAlign(CENTER, CENTER);
                text("+", 230, 450, 100, 100);
                fill(255, 255, 0);
                stroke(255, 255, 0);

                ellipse(700, 300, 120, 120);

                noFill();
                rect(410, 10, 580, 580);

                stroke(255);

                ellipse(700, 300, 240, 240);
                if (state22 != 3) {
                    ellipse(700, 300, 360, 360);
                    ellipse(700, 300, 480, 480);
                }
                if (DC == 2) {
                    stroke(0);

                    ellipse(700, 300, 60, 60);
                }
                noFill();
                if (valA < 100) {
                    stroke(0);
                    fill(0);
                } else {
                    stroke(0, 0, 255);
                    fill(0, 0, 255);
                }
                ellipse(700 + CrX, CrY + 300, 15, 15);

                noFill();
                stroke(0, 255, 0);

                ellipse(700 + CrX, CrY + 300, 45, 45);
                ellipse(700 + CrX, CrY + 300, 90, 90);
                ellipse(700 + CrX, CrY + 300, 180, 180);

                line(700 + CrX - 150, CrY + 300, 700 + CrX + 150, CrY + 300);
                line(700 + CrX, CrY + 300 - 150, 700 + CrX, CrY + 300 + 150);
                stroke(255, 255, 0);
                fill(255, 255, 0);
                textFont(f, 30);
                textAlign(LEFT, CENTER);
                textFont(f, 40);
                if (Grd >= 0 && Grd <= 90) {
                    text(FvalA, 800 + CrX, 200 + CrY);
                } else if (Grd > 90 && Grd <= 180) {
                    text(FvalA, 800 + CrX, 400 + CrY);
                } else if (Grd > 180 && Grd <= 270) {
                    text(FvalA, 600 + CrX, 400 + CrY);
                } else {
                    text(FvalA, 600 + CrX, 200 + CrY);
                }
            }

            // Results page: the athlete list and a toggle between single results and training
            // sets, each with Past and Present row buttons and a two-step delete.
            if (buttoncolor3 == 6) {
                background(0);

                fill(  0, 80,  0);
                rect(10, 120, 210, 100);
                stroke(35, 70, 40);
                fill(35, 70, 40);
                rect(15, 148, 200, 38);
                stroke(255, 255, 0);
                fill(  0, 120, 0);
                rect(10, 10, 100, 100);
                fill(255, 255, 0);
                textFont(f, 30);
                textAlign(CENTER, CENTER);
                text("Back", 10, 10, 100, 100);

                stroke(0, 255, 0);
                fill(  0, 120,  0);
                rect(230, 10, 100, 100);
                rect(230, 230, 100, 100);
                textFont(f, 25);
                fill(255, 255, 0);
                textAlign(CENTER, CENTER);
                text("List\nUP", 230, 10, 100, 100);
                text("List\nDOWN", 230, 230, 100, 100);

                fill(255, 255, 0);
                textFont(f, 15);

                text(AthletenamePo, 10, 120, 210, 30);
                text(AthletenamePl, 10, 190, 210, 30);

                fill(255);
                textFont(f, 20);
                text(AthletenameP, 10, 147, 210, 34);

                stroke(0, 255, 0);
                fill(  0, 120,  0);
                rect(230, 120, 100, 100);
                textFont(f, 15);
                // Single results: the row list, the stored wind values and the stored hit on the
                // target.
                if (!TRsetR) {
                    fill(255, 255, 0);
                    textAlign(CENTER, CENTER);
                    text("Single\nresults"+"\n \n ", 230, 120, 100, 100);
                    fill(150, 150, 0);
                    text(" \n \n"+"TrSet\nresults", 230, 120, 100, 100);

                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(120, 340, 100, 210);

                    stroke(35, 70, 40);
                    fill(35, 70, 40);
                    rect(125, 415, 90, 60);

                    textAlign(CENTER, CENTER);
                    textFont(f, 15);
                    fill(120, 120, 0);
                    text(ResultDateP+"\n"+ResultTimeP, 120, 345, 100, 60);
                    textFont(f, 15);
                    fill(255);
                    text(ResultDate+"\n"+ResultTime, 120, 415, 100, 60);
                    textFont(f, 15);
                    fill(120, 120, 0);
                    text(ResultDateN+"\n"+ResultTimeN, 120, 485, 100, 60);



                    stroke(255, 255, 0);
                    noFill();
                    rect(230, 340, 100, 100);
                    rect(230, 450, 100, 100);

                    textAlign(LEFT, TOP);
                    textFont(f, 10);
                    fill(255, 255, 0);
                    // A NaN ResultMaxW marks a row saved without wind, so only the plain label is
                    // shown.
                    if (LResrows > 0) {
                        if(Float.isNaN(ResultMaxW)){
                        text("Wind", 235, 345, 90, 40);
                        }else{
                        text("Wind (Lim >" + nf(ResultWndlim, 0, 1) + " m/s)", 235, 345, 95, 40);
                        }
                    } else {
                        text("Wind", 235, 345, 90, 40);
                    }
                    text("Direction", 235, 395, 90, 40);
                    text("Max wind past 15s", 235, 455, 90, 40);
                    text("2s\u00ba past 30s>3m/s", 235, 505, 90, 40);

                    textAlign(CENTER, BOTTOM);
                    textFont(f, 20);
                    fill(255);
                    if (LResrows == 0) {
                        text("--", 230, 345, 100, 40);
                        text("--", 230, 395, 100, 40);
                        text("--", 230, 455, 100, 40);
                        text("--", 230, 505, 100, 40);

                        fill(255, 255, 0);

                        stroke(255, 255, 0);

                        ellipse(700, 300, 60, 60);

                        noFill();
                        rect(410, 10, 580, 580);

                        stroke(255, 255, 0);
                        fill(255, 255, 0);

                        ellipse(700, 300, 120, 120);


                        noFill();
                        rect(410, 10, 580, 580);

                        stroke(255);

                        ellipse(700, 300, 240, 240);


                        ellipse(700, 300, 360, 360);
                        ellipse(700, 300, 480, 480);
                    } else {

                        if (Float.isNaN(ResultMaxW)){
                        text("--", 230, 345, 100, 40);
                        text("--", 230, 395, 100, 40);
                        text("--", 230, 455, 100, 40);
                        text("--", 230, 505, 100, 40);

                        } else {


                        // Red when the stored wind was over the stored limit.
                        if (ResultCurW > ResultWndlim) {
                            fill(255, 0, 0);
                        } else {
                            fill(255);
                        }

                        text(nf(ResultCurW, 0, 1)+" m/s", 230, 345, 100, 40);

                        fill(255);
                        text(nf(ResultCurWD, 3, 0)+"\u00ba", 230, 395, 100, 40);

                        if (ResultMaxW > ResultWndlim) {
                            fill(255, 0, 0);
                        } else {
                            fill(255);
                        }
                        text(nf(ResultMaxW, 0, 1)+" m/s", 230, 455, 100, 40);

                        // Any stored spread over 90 is shown as "> 99º" in red.
                        if (ResultMaxWD > 90) {
                            fill(255, 0, 0);
                            text(" > 99\u00ba", 230, 505, 100, 40);
                        } else {
                            fill(255);
                            text(nf(ResultMaxWD, 0, 0)+"\u00ba", 230, 505, 100, 40);
                        }
                        }
                    }
                    if (DelResSingle == 0) {
                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(10, 230, 100, 100);
                        textFont(f, 25);
                        fill(255, 255, 0);
                        textAlign(CENTER, CENTER);

                        text("Delete\ncurrent\nresult", 10, 230, 100, 100);



                    } else if (DelResSingle == 1) {
                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(10, 230, 100, 100);
                        rect(120, 230, 100, 100);
                        textFont(f, 25);
                        fill(255);
                        textAlign(CENTER, CENTER);

                        text("Cancel\ndelete", 10, 230, 100, 100);
                        fill(255, 0, 0);
                        text("Confirm\ndelete", 120, 230, 100, 100);
                    }

                    stroke(0, 255, 0);
                    fill(  0, 120,  0);
                    rect(10, 340, 100, 100);

                    stroke(0, 255, 0);
                    fill(0, 120, 0);
                    rect(10, 450, 100, 100);

                    textFont(f, 25);
                    fill(255, 255, 0);
                    textAlign(CENTER, CENTER);

                    text("Past", 10, 340, 100, 100);
                    text("Present", 10, 450, 100, 100);





                    // Plots the selected single result: below 300 raw on the normal scale, and
                    // from 300 on at half scale with rings every 30 px, which is 100 raw units per
                    // ring.
                    if (LResrows != 0) {

                        RScorePix = ResultScore * 100 * 0.6f;
                        RFGrd = radians(ResultDgr) - HALF_PI;
                        RCrX = cos(RFGrd) * RScorePix;
                        RCrY = sin(RFGrd) * RScorePix;

                        RScorePix2 = ResultScore * 100 * 0.3f;
                        RFGrd2 = radians(ResultDgr) - HALF_PI;
                        RCrX2 = cos(RFGrd2) * RScorePix2;
                        RCrY2 = sin(RFGrd2) * RScorePix2;

                        if (ResultScore * 100 < 300) {

                            fill(255, 255, 0);

                            stroke(255, 255, 0);

                            ellipse(700, 300, 120, 120);

                            noFill();
                            rect(410, 10, 580, 580);

                            stroke(255);

                            ellipse(700, 300, 240, 240);

                            if (state22 != 3) {
                                ellipse(700, 300, 360, 360);
                                ellipse(700, 300, 480, 480);
                            }

                            if (DC == 2) {
                                stroke(0);

                                ellipse(700, 300, 60, 60);
                            }
                            noFill();
                            if (ResultScore * 100 < 100) {
                                stroke(0);
                                fill(0);
                            } else {

                                stroke(0, 0, 255);
                                fill(0, 0, 255);
                            }
                            ellipse(700 + RCrX, RCrY + 300, 15, 15);

                            noFill();
                            stroke(0, 255, 0);

                            ellipse(700 + RCrX, RCrY + 300, 45, 45);
                            ellipse(700 + RCrX, RCrY + 300, 90, 90);
                            ellipse(700 + RCrX, RCrY + 300, 180, 180);

                            line(700 + RCrX - 150, RCrY + 300, 700 + RCrX + 150, RCrY + 300);
                            line(700 + RCrX, RCrY + 300 - 150, 700 + RCrX, RCrY + 300 + 150);
                            stroke(255, 255, 0);
                            fill(255, 255, 0);
                            textFont(f, 30);
                            textAlign(LEFT, CENTER);
                            textFont(f, 40);

                            if (ResultDgr >= 0 && ResultDgr <= 90) {
                                text(nf(ResultScore, 0, 1), 800 + RCrX, 200 + RCrY);
                            } else if (ResultDgr > 90 && ResultDgr <= 180) {
                                text(nf(ResultScore, 0, 1), 800 + RCrX, 400 + RCrY);
                            } else if (ResultDgr > 180 && ResultDgr <= 270) {
                                text(nf(ResultScore, 0, 1), 600 + RCrX, 400 + RCrY);
                            } else {
                                text(nf(ResultScore, 0, 1), 600 + RCrX, 200 + RCrY);
                            }
                        }
                        // Half scale: 0.3 px per unit keeps scores up to 900 inside the outer ring
                        // of radius 270.
                        if (ResultScore * 100 >= 300) {

                            fill(0);
                            rect(410, 10, 580, 580);
                            fill(255, 255, 0);

                            stroke(255, 255, 0);

                            ellipse(700, 300, 60, 60);

                            noFill();
                            rect(410, 10, 580, 580);

                            stroke(255);

                            ellipse(700, 300, 120, 120);

                            ellipse(700, 300, 180, 180);
                            ellipse(700, 300, 240, 240);
                            ellipse(700, 300, 300, 300);
                            ellipse(700, 300, 360, 360);
                            ellipse(700, 300, 420, 420);
                            ellipse(700, 300, 480, 480);
                            ellipse(700, 300, 540, 540);

                            noFill();
                            stroke(0, 0, 255);
                            fill(0, 0, 255);
                            ellipse(700 + RCrX2, RCrY2 + 300, 15, 15);

                            noFill();
                            stroke(0, 255, 0);

                            ellipse(700 + RCrX2, RCrY2 + 300, 45, 45);
                            ellipse(700 + RCrX2, RCrY2 + 300, 90, 90);
                            ellipse(700 + RCrX2, RCrY2 + 300, 180, 180);

                            line(700 + RCrX2 - 150, RCrY2 + 300, 700 + RCrX2 + 150, RCrY2 + 300);
                            line(700 + RCrX2, RCrY2 + 300 - 150, 700 + RCrX2, RCrY2 + 300 + 150);
                            stroke(0);
                            fill(0, 255, 255);
                            textFont(f, 30);
                            textAlign(LEFT, CENTER);
                            textFont(f, 40);
                            if (ResultDgr > 0 && ResultDgr <= 90) {
                                text(nf(ResultScore, 0, 1), 550 + RCrX2, 350 + RCrY2);
                            } else if (ResultDgr > 90 && ResultDgr <= 180) {
                                text(nf(ResultScore, 0, 1), 550 + RCrX2, 350 + RCrY2);
                            } else if (ResultDgr > 180 && ResultDgr <= 270) {
                                text(nf(ResultScore, 0, 1), 800 + RCrX2, 350 + RCrY2);
                            } else {
                                text(nf(ResultScore, 0, 1), 800 + RCrX2, 350 + RCrY2);
                            }
                        }
                    }
                } else {
                    // Training-set view: summary boxes, and the set drawn as dots joined in order
                    // and closed back to the first.
                    fill(150, 150, 0);
                    textAlign(CENTER, CENTER);
                    text("Single\nresults"+"\n \n ", 230, 120, 100, 100);
                    fill(255, 255, 0);
                    text(" \n \n"+"TrSet\nresults", 230, 120, 100, 100);

                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(120, 340, 100, 210);

                    stroke(35, 70, 40);
                    fill(35, 70, 40);
                    rect(125, 415, 90, 60);

                    textAlign(CENTER, CENTER);
                    textFont(f, 15);
                    fill(120, 120, 0);
                    text(ResultDateTrP+"\n"+startResultTimeTrP+"\n"+stopResultTimeTrP, 120, 345, 100, 60);
                    textFont(f, 15);
                    fill(255);
                    text(""+ResultDateTr+"\n"+startResultTimeTr+"\n"+stopResultTimeTr, 120, 415, 100, 60);
                    textFont(f, 15);
                    fill(120, 120, 0);
                    text(ResultDateTrN+"\n"+startResultTimeTrN+"\n"+stopResultTimeTrN, 120, 485, 100, 60);


                    if (DelResTr == 0) {
                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(10, 230, 100, 100);
                        textFont(f, 25);
                        fill(255, 255, 0);
                        textAlign(CENTER, CENTER);

                        text("Delete\ncurrent\ntraining", 10, 230, 100, 100);
                    } else if (DelResTr == 1) {
                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(10, 230, 100, 100);
                        rect(120, 230, 100, 100);
                        textFont(f, 25);
                        fill(255);
                        textAlign(CENTER, CENTER);

                        text("Cancel\ndelete", 10, 230, 100, 100);
                        fill(255, 0, 0);
                        text("Confirm\ndelete", 120, 230, 100, 100);
                    }

                    stroke(0, 255, 0);
                    fill(  0, 120,  0);
                    rect(10, 340, 100, 100);

                    stroke(0, 255, 0);
                    fill(0, 120, 0);
                    rect(10, 450, 100, 100);

                    textFont(f, 25);
                    fill(255, 255, 0);
                    textAlign(CENTER, CENTER);

                    text("Past", 10, 340, 100, 100);
                    text("Present", 10, 450, 100, 100);

                    stroke(255, 255, 0);
                    noFill();
                    rect(230, 340, 100, 100);
                    rect(230, 450, 100, 100);

                    textAlign(LEFT, TOP);
                    textFont(f, 10);
                    fill(255, 255, 0);
                    text("Training amount", 235, 345, 90, 40);
                    text("Training duration", 235, 395, 90, 40);
                    text("Average score", 235, 455, 90, 40);
                    text("Average direction", 235, 505, 90, 40);

                    textAlign(CENTER, BOTTOM);
                    textFont(f, 20);
                    fill(255);
                    if (ResrowsTr == 0) {
                        text("--", 230, 345, 100, 40);
                        text("--", 230, 395, 100, 40);
                        text("--", 230, 455, 100, 40);
                        text("--", 230, 505, 100, 40);

                        fill(255, 255, 0);

                        stroke(255, 255, 0);

                        ellipse(700, 300, 60, 60);

                        noFill();
                        rect(410, 10, 580, 580);

                        stroke(255, 255, 0);
                        fill(255, 255, 0);

                        ellipse(700, 300, 120, 120);


                        noFill();
                        rect(410, 10, 580, 580);

                        stroke(255);

                        ellipse(700, 300, 240, 240);


                        ellipse(700, 300, 360, 360);
                        ellipse(700, 300, 480, 480);
                    } else {
                        text(nf(setTotTr, 0, 0), 230, 345, 100, 40);
                        // Duration as mm:ss from the split made in LoadResultsTr.
                        text(nf(SetDurationTrMin, 2, 0)+":"+nf(SetDurationTrSec, 2, 0), 230, 395, 100, 40);
                        text(nf(ScoreAverageTr, 0, 1)+" cm", 230, 455, 100, 40);
                        text(nf(DirectionAverageTr, 3, 0)+"\u00ba", 230, 505, 100, 40);

                        fill(255, 255, 0);
                        stroke(255, 255, 0);
                        ellipse(700, 300, 60, 60);
                        noFill();
                        rect(410, 10, 580, 580);

                        stroke(255, 255, 0);
                        fill(255, 255, 0);

                        ellipse(700, 300, 120, 120);


                        noFill();
                        rect(410, 10, 580, 580);

                        stroke(255);

                        ellipse(700, 300, 240, 240);
                        ellipse(700, 300, 360, 360);
                        ellipse(700, 300, 480, 480);

                        // valA and Grd are reused here as scratch, so after this view they hold
                        // the last pair drawn.
                        y = 0;
                        while (y < setTotTr) {


                            valA = TrainingTr[y][0];
                            Grd = TrainingTr[y][1];
                            TAngle = Grd;
                            TScorePix = valA * 0.6f;

                            TGrd = radians(TAngle) - HALF_PI;
                            TCrX[y] = cos(TGrd) * TScorePix;
                            TCrY[y] = sin(TGrd) * TScorePix;

                            fill(0, 255, 50);
                            textAlign(CENTER, CENTER);
                            textFont(f, 40);

                            // The score text sits 50 px diagonally out from each dot, toward the
                            // dot's quadrant.
                            if (Grd >= 271 && Grd <= 360) {

                                text(nf(PApplet.parseFloat(valA)/100, 0, 1), 650+TCrX[y], 250+TCrY[y]);
                            } else if (Grd >= 0 && Grd <= 90) {

                                text(nf(PApplet.parseFloat(valA)/100, 0, 1), 750+TCrX[y], 250+TCrY[y]);
                            } else if (Grd >= 91 && Grd <= 180) {

                                text(nf(PApplet.parseFloat(valA)/100, 0, 1), 750+TCrX[y], 350+TCrY[y]);
                            } else if (Grd >= 181 && Grd <= 270) {

                                text(nf(PApplet.parseFloat(valA)/100, 0, 1), 650+TCrX[y], 350+TCrY[y]);
                            }
                            if (valA < 100) {
                                fill(0);
                                stroke(0);
                            } else {
                                fill(250, 90, 0);
                                stroke(250, 90, 0);
                            }

                            strokeWeight(2);
                            ellipse(700+TCrX[y], TCrY[y]+300, 15, 15);
                            stroke(250, 90, 0);
                            // Each dot is joined to the one before it, and the last dot back to
                            // the first, which closes the shape.
                            if (y > 0) {

                                line(700+TCrX[y], TCrY[y]+300, 700+TCrX[y-1], TCrY[y-1]+300);
                            }
                            if (y == setTotTr-1) {
                                line(700+TCrX[y], TCrY[y]+300, 700+TCrX[0], TCrY[0]+300);
                            }

                            y++;
                        }
                    }
                }
            }


            // Wind page: meter on/off, limit - and +, the calibration and compass commands, and
            // the meter readings.
            if (buttoncolor3 == 5) {
                background(0);

                stroke(255, 255, 0);
                fill(  0, 120,  0);
                rect(10, 10, 100, 100);
                fill(255, 255, 0);
                textFont(f, 30);
                textAlign(CENTER, CENTER);
                text("Back", 10, 10, 100, 100);
                if (BLE == 0) {

                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(120, 340, 100, 100);
                    textFont(f, 15);
                    fill(255, 255, 0);
                    text("ULTRASONIC\nWind\nMeasuring", 120, 340, 100, 80);
                    fill(255);
                    text("OFF", 120, 415, 100, 20);

                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(10, 450, 100, 100);
                    textFont(f, 30);
                    fill(100, 100, 0);
                    text("-", 10, 450, 100, 100);
                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(120, 450, 100, 100);
                    textFont(f, 15);
                    fill(100, 100, 0);
                    text("MAX windspeed", 120, 450, 100, 50);
                    textFont(f, 20);
                    fill(100);
                    text("> "+nf(WndSpLim, 1, 1)+ " m/s", 120, 500, 100, 50);

                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(230, 450, 100, 100);
                    textFont(f, 30);
                    fill(100, 100, 0);
                    text("+", 230, 450, 100, 100);
                } else {

                    stroke(0, 255, 0);
                    fill(0, 120, 0);
                    rect(120, 340, 100, 100);
                    textFont(f, 15);
                    fill(255, 255, 0);
                    text("ULTRASONIC\nWind\nMeasuring", 120, 340, 100, 80);
                    fill(255);
                    text("ON", 120, 415, 100, 20);

                    stroke(0, 255, 0);
                    fill(0, 120, 0);
                    rect(10, 450, 100, 100);
                    textFont(f, 30);
                    fill(255, 255, 0);
                    text("-", 10, 450, 100, 100);
                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(120, 450, 100, 100);
                    textFont(f, 15);
                    fill(255, 255, 0);
                    text("MAX windspeed", 120, 450, 100, 50);
                    textFont(f, 20);
                    fill(255);
                    text("> "+ nf(WndSpLim, 1, 1)+" m/s", 120, 500, 100, 50);

                    stroke(0, 255, 0);
                    fill(0, 120, 0);
                    rect(230, 450, 100, 100);
                    textFont(f, 30);
                    fill(255, 255, 0);
                    text("+", 230, 450, 100, 100);
                }

                // The calibration and compass buttons only act with a ready link; otherwise they
                // are drawn greyed.
                if (BLE != 0 && bleUart.isConnected()) {

                    if (!Calcomp) {
                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(10, 340, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Calibrate\nULTRASONIC\neCompass", 10, 340, 100, 80);
                        fill(255);
                        text("Press to start", 10, 415, 100, 20);
                    } else if (Calcomp) {

                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(10, 340, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Calibrate\nULTRASONIC\neCompass", 10, 340, 100, 80);
                        fill(255);
                        text("Stop & Save", 10, 415, 100, 20);

                        textAlign(LEFT, TOP);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("Place ULTRASONIC windmeter on a flat surface clear from metal and magnets.\n\nSlowly rotate ULTRASONIC horizontal minimal 3x360\u00ba. \n\nPress Stop & Save to store the new values.", 20, 130, 300, 180);
                    }
                } else {
                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(10, 340, 100, 100);
                    textFont(f, 15);
                    fill(100, 100, 0);
                    text("Calibrate\nULTRASONIC\nCompass", 10, 340, 100, 100);
                }


                if (BLE != 0 && bleUart.isConnected()) {

                    if (!Ecomp) {
                        stroke(255, 255, 0);
                        fill(0, 80, 0);
                        rect(230, 340, 100, 100);
                        textAlign(CENTER, CENTER);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("ULTRASONIC\neCompass\nClinometer", 230, 340, 100, 80);
                        fill(255);
                        text("OFF", 230, 415, 100, 20);

                        textAlign(LEFT, TOP);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        if (!Calcomp) {
                            text("The ULTRASONIC windmeter has a small mark which can be aligned with magnetic North.\n\nBy switching on eCompass/Clinometer the Winddirection will be compensated with the eCompass when the ULTRASONIC is not correctly aligned with magnetic North. \n\nThe eCompass can become less accurate over time. Use Calibrate to correct this.", 20, 130, 300, 200);
                        }
                    } else if (Ecomp) {
                        stroke(0, 255, 0);
                        fill(0, 120, 0);
                        rect(230, 340, 100, 100);
                        textFont(f, 15);
                        fill(255, 255, 0);
                        text("ULTRASONIC\neCompass\nClinometer", 230, 340, 100, 80);
                        fill(255);
                        text("ON", 230, 415, 100, 20);

                        textAlign(CENTER, TOP);
                        fill(255,0,0);
                        if (!Calcomp) {
                            text("When eCompass/Clinometer is ON,\nthe ULTRASONIC battery will drain fast.\n\nBetter to use:\nBelviLor ULTRASONIC ALIGN app\nto level and align ULTRASONIC with North.", 20, 150, 300, 180);
                        }
                    }
                } else {
                    stroke(255, 255, 0);
                    fill(0, 80, 0);
                    rect(230, 340, 100, 100);
                    textAlign(CENTER, CENTER);
                    textFont(f, 15);
                    fill(100, 100, 0);
                    text("ULTRASONIC\neCompass\nClinometer", 230, 340, 100, 80);
                    fill(100);
                    text("OFF", 230, 415, 100, 20);
                }

                if (BLE == 0) {

                    stroke(255, 255, 0);
                    noFill();
                    rect(10, 120, 320, 210);
                    textAlign(LEFT, TOP);
                    textFont(f, 15);
                    fill(255);

                    if (!Foundadr) {
                        text("The ULTRASONIC Portable windmeter works with Bluetooth Low Energy. With a clear line-of-site it can reach up to 50 meters.\nYou can find more information on: https://calypsoinstruments.com", 20, 130, 300, 180);

                        textAlign(CENTER, TOP);
                        fill(255,0,0);
                        text("When switched on, this device will search and connect with a nearby ULTRASONIC.\nIf the ULTRASONIC is not present the search process continues and uses a lot of battery.", 20, 230, 300, 180);
                    } else {
                        textAlign(CENTER, TOP);
                        text("Found ULTRASONIC.\nReady to connect when switched ON.", 20, 200, 300, 180);
                    }
                } else {

                    stroke(255, 255, 0);
                    noFill();
                    rect(10, 120, 320, 210);
                    rect(120, 10, 210, 100);
                    if (!bleUart.isConnected()) {
                        textFont(f, 15);
                        fill(255);
                        textAlign(CENTER, CENTER);
                        if (bleUart.isScanning() && !bleUart.isConnecting()) {
                            text("SEARCHING ULTRASONIC", 120, 10, 210, 100);
                        }
                        if (!bleUart.isScanning() && !bleUart.isConnecting() && !bleUart.isConnected()) {
                            text("REFRESHING", 120, 10, 210, 100);
                        }
                        if (!bleUart.isScanning() && bleUart.isConnecting()) {
                            text("CONNECTING ULTRASONIC", 120, 10, 210, 100);
                        }

                    } else if (Ecomp == false && Calcomp == false) {
                        fill(255);
                        textAlign(LEFT, CENTER);
                        textFont(f, 15);
                        text("eCompass: OFF", 130, 21);
                        text("Pitch: OFF", 130, 36);
                        text("Roll: OFF", 130, 51);
                        text("OAT: "+Temp+"\u00ba  Battery: "+battery+"%", 130, 66);
                        text("WindDirection: "+TrueWind+"\u00ba", 130, 81);
                        text("Windspeed: "+WindSpeed2, 130, 96);
                        text("m/s", 250, 96);
                    } else {

                        fill(255);
                        textAlign(LEFT, CENTER);
                        textFont(f, 15);
                        text("eCompass: "+compass+"\u00ba", 130, 21);
                        text("Pitch: "+Pitch+"\u00ba", 130, 36);
                        text("Roll: "+Roll+"\u00ba", 130, 51);
                        text("OAT: "+Temp+"\u00ba  Battery: "+battery+"%", 130, 66);
                        text("WindDirection: "+TrueWind+"\u00ba", 130, 81);
                        text("Windspeed: "+WindSpeed2, 130, 96);
                        text("m/s", 250, 96);
                    }
                }

                if (BLE == 1 && Ecomp == false && Calcomp == false) {
                    textAlign(LEFT, TOP);
                    textFont(f, 15);
                    fill(255, 255, 0);
                    text("The ULTRASONIC windmeter has a small mark which can be aligned with magnetic North.\n\nBy switching on eCompass/Clinometer the Winddirection will be compensated with the eCompass when the ULTRASONIC is not correctly aligned with magnetic North. \n\nThe eCompass can become less accurate over time. Use Calibrate to correct this.", 20, 130, 300, 200);
                }

                fill(255, 255, 0);

                stroke(255, 255, 0);

                ellipse(700, 300, 120, 120);

                noFill();
                rect(410, 10, 580, 580);

                stroke(255);

                ellipse(700, 300, 240, 240);
                if (state22 != 3) {
                    ellipse(700, 300, 360, 360);
                    ellipse(700, 300, 480, 480);
                }
                if (DC == 2) {
                    stroke(0);

                    ellipse(700, 300, 60, 60);
                }
                noFill();
                if (valA < 100) {
                    stroke(0);
                    fill(0);
                } else {
                    stroke(0, 0, 255);
                    fill(0, 0, 255);
                }

                ellipse(700 + CrX, CrY + 300, 15, 15);

                noFill();
                stroke(0, 255, 0);

                ellipse(700 + CrX, CrY + 300, 45, 45);
                ellipse(700 + CrX, CrY + 300, 90, 90);
                ellipse(700 + CrX, CrY + 300, 180, 180);

                line(700 + CrX - 150, CrY + 300, 700 + CrX + 150, CrY + 300);
                line(700 + CrX, CrY + 300 - 150, 700 + CrX, CrY + 300 + 150);
                stroke(255, 255, 0);
                fill(255, 255, 0);
                textFont(f, 30);
                textAlign(LEFT, CENTER);
                textFont(f, 40);
                if (Grd >= 0 && Grd <= 90) {
                    text(FvalA, 800 + CrX, 200 + CrY);
                } else if (Grd > 90 && Grd <= 180) {
                    text(FvalA, 800 + CrX, 400 + CrY);
                } else if (Grd > 180 && Grd <= 270) {
                    text(FvalA, 600 + CrX, 400 + CrY);
                } else {
                    text(FvalA, 600 + CrX, 200 + CrY);
                }
            }


            if (Indoor == 0) {

                if (BLE == 1) {
                    background(0);
                    noFill();

                    stroke(100);
                    rect(10, 10, 580, 580);

                    rect(200, 40, 200, 80, 20);
                    rect(200, 260, 200, 80, 20);
                    rect(200, 480, 200, 80, 20);

                    rect(110, 90, 80, 200, 20);
                    rect(110, 310, 80, 200, 20);
                    rect(410, 90, 80, 200, 20);
                    rect(410, 310, 80, 200, 20);

                    fill(255);

                    if (ScreenSave && BLE == 0) {

                        if (pause == 0) {
                            valA =  888;
                            textFont(f, 20);
                            textAlign(CENTER, BOTTOM);
                            text("Touch for settings", 300, 585);
                            act.runOnUiThread(new Runnable() {
                                public void run() {
                                    setBrightness(0);
                                }
                            });
                        } else {

                            textFont(f, 20);
                            textAlign(CENTER, BOTTOM);
                            text("Touch for QUICK RESET", 300, 585);
                        }

                    } else {
                        if (pause == 0) {
                            valA =  888;
                            textFont(f, 20);
                            textAlign(CENTER, BOTTOM);
                            text("Touch for settings", 300, 585);
                        } else {

                            textFont(f, 20);
                            textAlign(CENTER, BOTTOM);
                            text("Touch for QUICK RESET", 300, 585);
                        }
                    }
                    noFill();
                    rect(600, 10, 390, 186);
                    textAlign(CENTER, CENTER);
                    textFont(f, 180);
                    if (WindSpeed2 > WndSpLim) {
                        fill(255, 100, 0);
                    } else {
                        fill(255);
                    }
                    text(nf(WindSpeed2, 1, 1), 750, 98);

                    textFont(f, 50);
                    text("m/s", 945, 98);


                    noFill();
                    rect(600, 206, 390, 186);
                    textAlign(CENTER, CENTER);
                    textFont(f, 160);
                    if (WindSpeed2 > 3.0f && WndGrdTab2[0]*-1 > 90) {
                        fill(150, 200, 255);
                    } else {
                        fill(255);
                    }
                    text(TrueWind+"\u00ba", 795, 301);


                    noFill();
                    rect(600, 402, 390, 186);

                    if (WindLIMCntdown > 0) {
                        fill(255, 0, 0);
                    } else if (WindMaxCntdown > 0) {

                        fill(255, 100, 0);
                    } else {
                        fill(255);
                    }

                    textAlign(CENTER, CENTER);
                    textFont(f, 150);

                    // countdown of the wind limit, the maximum wind or the direction warning
                    if (startMaxCntdw <= 0 && StartNinDegCntdw <= 0 && startLIMcntdw <= 0) {
                        fill(255);
                        text("00:00", 795, 498);
                    } else if (startLIMcntdw > 0) {
                        fill(255, 0, 0);
                        text("0"+nf(WindLIMCntdown/60, 1)+":"+nf(WindLIMCntdown-(WindLIMCntdown/60*60), 2), 795, 498);
                    } else if (startMaxCntdw >= StartNinDegCntdw) {
                        if (startMaxCntdw > 0) {
                            fill(255, 100, 0);
                        } else {
                            fill(255);
                        }
                        text("00:"+nf(WindMaxCntdown, 2), 795, 498);
                    } else {
                        if (StartNinDegCntdw > 0) {
                            fill(150, 200, 255);
                        } else {
                            fill(255);
                        }
                        text("00:"+nf(NinDegMaxCntdw, 2), 795, 498);
                    }
                    noFill();

                } else {
                    background(0);
                    noFill();

                    stroke(100);


                    rect(160, 40, 200, 80, 20);
                    rect(160, 260, 200, 80, 20);
                    rect(160, 480, 200, 80, 20);

                    rect(70, 90, 80, 200, 20);
                    rect(70, 310, 80, 200, 20);
                    rect(370, 90, 80, 200, 20);
                    rect(370, 310, 80, 200, 20);

                    stroke(100);
                    rect(640, 40, 200, 80, 20);
                    rect(640, 260, 200, 80, 20);
                    rect(640, 480, 200, 80, 20);

                    rect(550, 90, 80, 200, 20);
                    rect(550, 310, 80, 200, 20);
                    rect(850, 90, 80, 200, 20);
                    rect(850, 310, 80, 200, 20);


                    fill(100);
                    textAlign(CENTER, CENTER);
                    if (ScreenSave ) {
                        if (pause == 0) {
                            valA =  888;
                            text("Touch for settings", 0, 535, 1000, 50);
                            act.runOnUiThread(new Runnable() {
                                public void run() {
                                    setBrightness(0);
                                }
                            });
                        }
                    } else {
                        text("Touch for", 0, 515, 1000, 50);
                        text("QUICK RESET", 0, 555, 1000, 50);
                    }
                }
            }

            if (buttoncolor3 == 1) {

                if (pause == 0 && stop == 1) {
                    Touch = true;

                    pause = 1;

                    TimerScreen = millis();
                    stop = 2;
                    backlight = 1;
                    start = 1;
                    if (Indoor == 0) {
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                setBrightness(1);
                            }
                        });
                    }
                }


                // draw the score digits
                if (pause == 1) {

                    if (val == 0) {
                        zeroL();
                        zero();
                        scoreADA = 0;
                        if (Indoor == 0 && sound == 'b') {
                            snd.start();
                        }
                    }
                    if (val == 1) {
                        zeroL();
                        one();
                        scoreADA = 1;
                    }
                    if (val == 2) {
                        zeroL();
                        two();
                        scoreADA = 2;
                    }
                    if (val == 3) {
                        zeroL();
                        three();
                        scoreADA = 3;
                    }
                    if (val == 4) {
                        zeroL();
                        four();
                        scoreADA = 4;
                    }
                    if (val == 5) {
                        zeroL();
                        five();
                        scoreADA = 5;
                    }
                    if (val == 6) {
                        zeroL();
                        six();
                        scoreADA = 6;
                    }
                    if (val == 7) {
                        zeroL();
                        seven();
                        scoreADA = 7;
                    }
                    if (val == 8) {
                        zeroL();
                        eight();
                        scoreADA = 8;
                    }
                    if (val == 9) {
                        zeroL();
                        nine();
                        scoreADA = 9;
                    }
                    if (val == 10) {
                        oneL();
                        zero();
                        scoreADA = 10;
                    }
                    if (val == 11) {
                        oneL();
                        one();
                        scoreADA = 11;
                    }
                    if (val == 12) {
                        oneL();
                        two();
                        scoreADA = 12;
                    }
                    if (val == 13) {
                        oneL();
                        three();
                        scoreADA = 13;
                    }
                    if (val == 14) {

                        oneL();
                        four();
                        scoreADA = 14;
                    }
                    if (val == 15) {

                        oneL();
                        five();
                        scoreADA = 15;
                    }
                    if (val == 16) {

                        oneL();
                        six();
                        scoreADA = 16;
                    }
                    if (val == 17) {

                        oneL();
                        seven();
                        scoreADA = 17;
                    }

                }

                // The main screen runs as a timed cycle through pause: 0 idle, 1 digits, 2 target,
                // then 3 and 5 for a finished training set, or 4 for a plain reset. With DispResT
                // = 2 the digits stay up for the first 2 s after the touch and the target until 4
                // s. Outdoors with showTouch off, the target step is skipped and the cycle goes
                // straight to pause 4, or to pause 3 when the touch finished a training set.
                if (pause == 1 && millis() - TimerScreen > DispResT * 1000) {
                    Incomdata0 = 0;
                    start = 0;

                    if (Indoor == 0) {
                        if (showTouch) {
                            pause = 2;

                            SoundOff();
                        } else if (ShwRes) {
                            // A set that this touch finished still goes to its result view.
                            ShowResult = true;
                            pause = 3;
                            SoundOff();
                        } else {
                            pause = 4;
                            LastSc = true;
                            SoundOff();
                        }
                    } else {
                        pause = 2;
                    }

                }

                if (pause == 2 && Incomdata1 != 6666 && showR == 0) {



                    if (Indoor == 1) {

                        if (valA < 400) {

                            fill(0);

                            rect(10, 10, 580, 580);


                            fill(255, 255, 0);

                            stroke(255, 255, 0);

                            ellipse(300, 300, 120, 120);

                            noFill();
                            rect(10, 10, 580, 580);

                            stroke(255);

                            ellipse(300, 300, 240, 240);
                            ellipse(300, 300, 360, 360);
                            ellipse(300, 300, 480, 480);

                            if (DC == 2) {
                                stroke(0);

                                ellipse(300, 300, 60, 60);
                            }
                            noFill();
                            if (valA < 100) {
                                stroke(0);
                                fill(0);
                            } else {
                                stroke(0, 0, 255);
                                fill(0, 0, 255);
                            }
                            ellipse(CrX+300, CrY+300, 15, 15);

                            noFill();
                            stroke(0, 255, 0);

                            ellipse(CrX+300, CrY+300, 45, 45);
                            ellipse(CrX+300, CrY+300, 90, 90);
                            ellipse(CrX+300, CrY+300, 180, 180);

                            line(CrX+300-150, CrY+300, CrX+300+150, CrY+300);
                            line(CrX+300, CrY+300-150, CrX+300, CrY+300+150);
                            stroke(255, 255, 0);
                            fill(255, 255, 0);
                            textFont(f, 30);
                            textAlign(LEFT, CENTER);
                            textFont(f, 40);
                            if (Grd > 0 && Grd <= 90) {
                                text(FvalA, 400+CrX, 200+CrY);
                            } else if (Grd > 90 && Grd <= 180) {
                                text(FvalA, 400+CrX, 400+CrY);
                            } else if (Grd > 180 && Grd <= 270) {
                                text(FvalA, 200+CrX, 400+CrY);
                            } else {
                                text(FvalA, 200+CrX, 200+CrY);
                            }
                        }
                        if (valA >= 400) {

                            fill(0);

                            rect(10, 10, 580, 580);


                            fill(255, 255, 0);

                            stroke(255, 255, 0);

                            ellipse(300, 300, 60, 60);

                            noFill();
                            rect(10, 10, 580, 580);

                            stroke(255);

                            ellipse(300, 300, 120, 120);
                            ellipse(300, 300, 180, 180);
                            ellipse(300, 300, 240, 240);
                            ellipse(300, 300, 300, 300);
                            ellipse(300, 300, 360, 360);
                            ellipse(300, 300, 420, 420);
                            ellipse(300, 300, 480, 480);
                            ellipse(300, 300, 540, 540);
                            noFill();
                            stroke(0, 0, 255);
                            fill(0, 0, 255);
                            ellipse(CrX2+300, CrY2+300, 15, 15);

                            noFill();
                            stroke(0, 255, 0);

                            ellipse(CrX2+300, CrY2+300, 45, 45);
                            ellipse(CrX2+300, CrY2+300, 90, 90);
                            ellipse(CrX2+300, CrY2+300, 180, 180);

                            line(CrX2+300-150, CrY2+300, CrX2+300+150, CrY2+300);
                            line(CrX2+300, CrY2+300-150, CrX2+300, CrY2+300+150);
                            stroke(255, 255, 0);
                            fill(255, 255, 0);
                            textFont(f, 30);
                            textAlign(LEFT, CENTER);
                            textFont(f, 40);
                            if (Grd > 0 && Grd <= 90) {
                                text(FvalA, 400+CrX2, 200+CrY2);
                            } else if (Grd > 90 && Grd <= 180) {
                                text(FvalA, 400+CrX2, 400+CrY2);
                            } else if (Grd > 180 && Grd <= 270) {
                                text(FvalA, 200+CrX2, 400+CrY2);
                            } else {
                                text(FvalA, 200+CrX2, 200+CrY2);
                            }
                        }
                    }

                    if (Indoor == 0) {

                        if (!ConULTRA) {
                            fill(0);
                            noStroke();
                            rect(591, 5, 995, 595);
                        }
                        if (valA < 400) {

                            fill(0);

                            rect(10, 10, 580, 580);


                            fill(255, 255, 0);

                            stroke(255, 255, 0);

                            ellipse(300, 300, 120, 120);

                            noFill();
                            rect(10, 10, 580, 580);

                            stroke(255);

                            ellipse(300, 300, 240, 240);
                            ellipse(300, 300, 360, 360);
                            ellipse(300, 300, 480, 480);

                            if (DC == 2) {
                                stroke(0);

                                ellipse(300, 300, 60, 60);
                            }
                            noFill();
                            if (valA < 100) {
                                stroke(0);
                                fill(0);
                            } else {
                                stroke(0, 0, 255);
                                fill(0, 0, 255);
                            }
                            ellipse(CrX+300, CrY+300, 15, 15);

                            noFill();
                            stroke(0, 255, 0);

                            ellipse(CrX+300, CrY+300, 45, 45);
                            ellipse(CrX+300, CrY+300, 90, 90);
                            ellipse(CrX+300, CrY+300, 180, 180);

                            line(CrX+300-150, CrY+300, CrX+300+150, CrY+300);
                            line(CrX+300, CrY+300-150, CrX+300, CrY+300+150);
                            stroke(255, 255, 0);
                            fill(255, 255, 0);
                            textFont(f, 30);
                            textAlign(LEFT, CENTER);
                            textFont(f, 40);
                            if (Grd > 0 && Grd <= 90) {
                                text(FvalA, 400+CrX, 200+CrY);
                            } else if (Grd > 90 && Grd <= 180) {
                                text(FvalA, 400+CrX, 400+CrY);
                            } else if (Grd > 180 && Grd <= 270) {
                                text(FvalA, 200+CrX, 400+CrY);
                            } else {
                                text(FvalA, 200+CrX, 200+CrY);
                            }
                        }
                        if (valA >= 400) {

                            fill(0);

                            rect(10, 10, 580, 580);


                            fill(255, 255, 0);

                            stroke(255, 255, 0);

                            ellipse(300, 300, 60, 60);

                            noFill();
                            rect(10, 10, 580, 580);

                            stroke(255);

                            ellipse(300, 300, 120, 120);
                            ellipse(300, 300, 180, 180);
                            ellipse(300, 300, 240, 240);
                            ellipse(300, 300, 300, 300);
                            ellipse(300, 300, 360, 360);
                            ellipse(300, 300, 420, 420);
                            ellipse(300, 300, 480, 480);
                            ellipse(300, 300, 540, 540);

                            noFill();
                            stroke(0, 0, 255);
                            fill(0, 0, 255);
                            ellipse(CrX2+300, CrY2+300, 15, 15);

                            noFill();
                            stroke(0, 255, 0);

                            ellipse(CrX2+300, CrY2+300, 45, 45);
                            ellipse(CrX2+300, CrY2+300, 90, 90);
                            ellipse(CrX2+300, CrY2+300, 180, 180);

                            line(CrX2+300-150, CrY2+300, CrX2+300+150, CrY2+300);
                            line(CrX2+300, CrY2+300-150, CrX2+300, CrY2+300+150);
                            stroke(255, 255, 0);
                            fill(0, 200, 17);
                            textFont(f, 30);
                            textAlign(LEFT, CENTER);
                            textFont(f, 40);
                            if (Grd > 0 && Grd <= 90) {
                                text(FvalA, 400+CrX2, 200+CrY2);
                            } else if (Grd > 90 && Grd <= 180) {
                                text(FvalA, 400+CrX2, 400+CrY2);
                            } else if (Grd > 180 && Grd <= 270) {
                                text(FvalA, 200+CrX2, 400+CrY2);
                            } else {
                                text(FvalA, 200+CrX2, 200+CrY2);
                            }
                        }
                    }
                }
                if (pause == 2 && millis() - TimerScreen > DispResT * 1000 * 2) {
                    if (ShwRes) {
                        ShowResult = true;
                        pause = 3;
                    } else {

                        pause = 4;
                    }
                }


                if (ShowResult) {
                    StopTrTimeN = "" + nf(hour(), 2) + ":" + nf(minute(), 2) + ":" + nf(second(), 2);
                    StopTrTimeHr = hour();
                    StopTrTimeMin = minute();
                    StopTrTimeSec = second();
                    SetDuration = (StopTrTimeHr*60*60 + StopTrTimeMin*60 + StopTrTimeSec) - (StartTrTimeHr*60*60 + StartTrTimeMin*60 + StartTrTimeSec);

                    ResultTimer = millis();
                    showR = 1;
                    Ts = 1;
                    ShowResult = false;
                    ShwRes = false;
                    fill(0);
                    rect(10, 10, 580, 580);
                }

                if (showR == 1) {
                    if (Ts == 1) {
                        fill(0);
                        rect(10, 10, 580, 580);
                    }

                    fill(255, 255, 0);
                    stroke(255, 255, 0);
                    ellipse(300, 300, 60, 60);
                    noFill();
                    rect(10, 10, 580, 580);
                    stroke(255, 255, 0);
                    fill(255, 255, 0);
                    ellipse(300, 300, 120, 120);
                    noFill();
                    rect(10, 10, 580, 580);
                    stroke(255);
                    ellipse(300, 300, 240, 240);
                    ellipse(300, 300, 360, 360);
                    ellipse(300, 300, 480, 480);

                    y = 0;

                    while (y < Tcnt) {



                        valA = Training[y][0];
                        Grd = Training[y][1];

                        TAngle = Grd;
                        TScorePix = valA * 0.6f;

                        TGrd = radians(TAngle) - HALF_PI;
                        TCrX[y] = cos(TGrd) * TScorePix;
                        TCrY[y] = sin(TGrd) * TScorePix;

                        fill(0, 255, 50);
                        textAlign(CENTER, CENTER);
                        textFont(f, 40);

                        if (Grd < 270 && Grd > 90) {
                            text(nf(PApplet.parseFloat(valA)/100, 0, 1), TCrX[y]+300, 350+TCrY[y]);

                        } else {
                            text(nf(PApplet.parseFloat(valA)/100, 0, 1), TCrX[y]+300, 250+TCrY[y]);
                        }
                        if (valA < 100) {
                            fill(0);
                            stroke(0);
                        } else {
                            fill(250, 90, 0);
                            stroke(250, 90, 0);
                        }

                        strokeWeight(2);
                        ellipse(TCrX[y]+300, TCrY[y]+300, 15, 15);
                        stroke(250, 90, 0);
                        if (y > 0) {

                            line(TCrX[y]+300, TCrY[y]+300, TCrX[y-1]+300, TCrY[y-1]+300);
                        }
                        if (y == Tcnt-1) {
                            line(TCrX[y]+300, TCrY[y]+300, TCrX[0]+300, TCrY[0]+300);
                        }
                        if (y == Tcnt-1 && pause == 3) {
                            ResTimer = millis();
                            pause = 5;
                        }
                        StringResult();
                        y++;
                    }
                }

                if (pause == 5) {

                    strokeWeight(1);
                    if (millis() > ResTimer + 5000) {

                        SaveTrSet();
                        showR = 0;
                        deleteResult = false;
                        StartTraining = false;
                        T = 0;
                        storeS = 0;
                        storeD = 0;
                        SendScoreBle = false;

                        Incomdata0 = 0;
                        start = 0;
                        pause = 0;
                        stop = 0;
                        TouchState = 0;
                        Hold = false;
                    }
                }

                if (pause == 4) {
                    SendScoreBle = false;
                    Incomdata0 = 0;
                    start = 0;
                    pause = 0;
                    stop = 0;
                    TouchState = 0;
                    Hold = false;
                    LastSc = true;
                }



                // keep and show the last five single results
                if (IndiTrain == false && buttoncolor3 == 1) {

                    if(LastSc){
                    if(ScCnt == 5){
                        ScCnt = 0;
                    }
                    if(ScCnt < 5){
                        ScCnt = (byte) (ScCnt+1);
                        LastSc = false;
                    }
                    if(ScCnt == 1){
                        Sc1 = FvalA;
                    } else if(ScCnt == 2){
                        Sc2 = FvalA;
                    } else if(ScCnt == 3){
                        Sc3 = FvalA;
                    } else if(ScCnt == 4){
                        Sc4 = FvalA;
                    } else if(ScCnt == 5){
                        Sc5 = FvalA;
                    }
                    CrXp = cos(FGrd) * ScorePixp;
                    CrYp = sin(FGrd) * ScorePixp;
                    }

                    if (Indoor == 1 && BLE == 0) {
                        textFont(f,25);
                        fill(255);

                        textAlign(CENTER, CENTER);
                        if(ScCnt < 1){
                            text("--", 920, 280, 70, 58);
                        }else{
                        text(Sc1, 920, 280, 70, 58);
                        }
                        if(ScCnt < 2){
                            text("--", 920, 343, 70, 58);
                        }else{
                        text(Sc2, 920, 343, 70, 58);
                        }
                        if(ScCnt < 3){
                            text("--", 920, 410, 70, 58);
                        }else{
                        text(Sc3, 920, 410, 70, 58);
                        }
                        if(ScCnt < 4){
                            text("--", 920, 475, 70, 58);
                        }else{
                        text(Sc4, 920, 475, 70, 58);
                        }
                        if(ScCnt < 5){
                            text("--", 920, 538, 70, 58);
                        }else{
                        text(Sc5, 920, 538, 70, 58);
                        }

                        noFill();
                        stroke(200,200,0);
                        rect(600, 280, 310, 310);
                        rect(920, 280, 70, 58);
                        rect(920, 343, 70, 58);
                        rect(920, 406, 70, 58);
                        rect(920, 469, 70, 58);
                        rect(920, 532, 70, 58);
                        textFont(f, 15);
                        fill(150);
                        textAlign(LEFT,TOP);
                        text("1", 924, 284);
                        text("2", 924, 347);
                        text("3", 924, 410);
                        text("4", 924, 475);
                        text("5", 924, 538);
                        textFont(f, 18);
                        text("PREVIOUS", 604, 284);
                        textAlign(RIGHT,TOP);
                        text("RESULT", 906, 284);
                        textAlign(LEFT,BOTTOM);
                        text("CLEAR", 604, 586);
                        textAlign(RIGHT,BOTTOM);
                        text("PREVIOUS", 906, 586);


                        fill(150, 150, 0);
                        stroke(150, 150, 0);
                        ellipse(755, 435, 40, 40);
                        noFill();
                        stroke(150);
                        ellipse(755, 435, 80, 80);
                        ellipse(755, 435, 120, 120);
                        ellipse(755, 435, 160, 160);
                        ellipse(755, 435, 200, 200);
                        ellipse(755, 435, 240, 240);
                        ellipse(755, 435, 280, 280);

                        stroke(0, 0, 255);
                        fill(0, 0, 255);
                        ellipse(755 + CrXp, 435+CrYp, 10, 10);
                        noFill();
                        stroke(0, 255, 0);
                        ellipse(755 + CrXp, 435+CrYp, 10, 10);
                        ellipse(755 + CrXp, 435+CrYp, 40, 40);
                        ellipse(755 + CrXp, 435+CrYp, 80, 80);

                        line(755 + CrXp - 45, 435+CrYp, 755 + CrXp + 45, 435+CrYp);
                        line(755 + CrXp, 435+CrYp - 45, 755 + CrXp, 435+CrYp + 45);

                    }
                }

                if (Indoor == 1 && ScreenSave && pause == 0) {
                    if (millis() - TimerScreen > DispResT * 1000 * 2 + 30000) {
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                setBrightness(0);
                            }
                        });
                        Incomdata0 = 0;
                    }
                }
            }

            if (BLE == 1) {
                ConnectBLE();
            }

            if (state21 == 1) {
                port.write('0');
                port.write('\n');
                state21 = 4;
            }

            if (state21 == 5) {
                port.write('2');
                port.write('\n');
                state21 = 3;
                state21b = 0;
            }

            if (state21b != 1) {
                if (Incomdata0 == 8) {
                    DC = 2;
                }
                if (Incomdata0 == 9) {
                    DC = 1;
                }
            }

            if (contin && buttoncolor3 == 1) {
                port.write('2');
                port.write('\n');
            }
        }
        catch (Exception e)
        {
            // Any exception in the frame ends up here, e.g. a port that is not open. Whatever would
            // have been drawn after the failing line is skipped for this frame, and the next
            // draw() starts over.
            println("Try ... ");
        }
    }
  
  	public void eight(){
	    if (ScoreV == 1) {
	      if (Indoor == 1 && DispOr == 2) {
	        stroke(200, 200, 0);
	        fill(255, 255, 9);
	        rect(200, 40, 200, 80, 20);
	        rect(200, 260, 200, 80, 20);
	        rect(200, 480, 200, 80, 20);
	        rect(110, 90, 80, 200, 20);
	        rect(110, 310, 80, 200, 20);
	        rect(410, 90, 80, 200, 20);
	        rect(410, 310, 80, 200, 20);
	      	}
		    if (Indoor == 0) {
		        if (BLE == 1) {
		          stroke(100);  
		          if (WindLIMCntdown > 0) {
		            fill(255, 0, 0);
		            }
		          else {
		            	if (WindMaxCntdown > 0) {
		              		fill(255, 100, 0);
		            		}
		            	else {
		              		fill(255);
		            		}
		            	}
		          	rect(200, 40, 200, 80, 20);
		          	rect(200, 260, 200, 80, 20);
		          	rect(200, 480, 200, 80, 20);
		          	rect(110, 90, 80, 200, 20);
		          	rect(110, 310, 80, 200, 20);
		          	rect(410, 90, 80, 200, 20);
		          	rect(410, 310, 80, 200, 20);
		          	} else {
		          		stroke(100);
		          		fill(255);
		          		rect(640, 40, 200, 80, 20);
		          		rect(640, 260, 200, 80, 20);
		          		rect(640, 480, 200, 80, 20);
		          		rect(550, 90, 80, 200, 20);
		          		rect(550, 310, 80, 200, 20);
		          		rect(850, 90, 80, 200, 20);
		          		rect(850, 310, 80, 200, 20);
		          		} 
		      				}
		    	}
		}

	public void five(){
		if (ScoreV == 1) {
		  	if (Indoor == 1 && DispOr == 2) {
		        stroke(200, 200, 0);
		        fill(255, 255, 9);
		        rect(200, 40, 200, 80, 20);
		        rect(200, 260, 200, 80, 20);
		        rect(200, 480, 200, 80, 20);
		        rect(110, 90, 80, 200, 20);
		        rect(410, 310, 80, 200, 20);
		        }
		    if (Indoor == 0) {
		          if (BLE == 1) {
		            stroke(100);  
		            if (WindLIMCntdown > 0) {
		              fill(255, 0, 0);
		              }
		            else {  	
		              if (WindMaxCntdown > 0) {
		                fill(255, 100, 0);
		              		}
		              else {
		              		fill(255);
		              		}
		              	}
		            rect(200, 40, 200, 80, 20);
		            rect(200, 260, 200, 80, 20);
		            rect(200, 480, 200, 80, 20);
		            rect(110, 90, 80, 200, 20);
		            rect(410, 310, 80, 200, 20);
		            } else {
		            	stroke(100);
		            	fill(255);
		            	rect(640, 40, 200, 80, 20);
		            	rect(640, 260, 200, 80, 20);
		            	rect(640, 480, 200, 80, 20);
		            	rect(550, 90, 80, 200, 20);
		            	rect(850, 310, 80, 200, 20);
		          		} 
		          	}
		    	}
	  	}

	public void four(){
    	if (ScoreV == 1) {
	      	if (Indoor == 1 && DispOr == 2) {
	        	stroke(200, 200, 0);
	        	fill(255, 255, 9);
	        	rect(200, 260, 200, 80, 20);
	        	rect(110, 90, 80, 200, 20);
	        	rect(410, 90, 80, 200, 20);
	        	rect(410, 310, 80, 200, 20);
	        	}
		      if (Indoor == 0) {
		          if (BLE == 1) {
		            stroke(100);  
	    	        if (WindLIMCntdown > 0) {
	    	          	fill(255, 0, 0);
	    	        	}
	    	       	else {
	    	            if (WindMaxCntdown > 0) {
	    	              	fill(255, 100, 0);
	    	            	}
	    	            else {
	    	              	fill(255);
	    	            	}
	    	            }
	        	    rect(200, 260, 200, 80, 20);
			        rect(110, 90, 80, 200, 20);
			        rect(410, 90, 80, 200, 20);
			        rect(410, 310, 80, 200, 20);
	          		} else {
	          			stroke(100);
	          			fill(255);
	          			rect(640, 260, 200, 80, 20);
	          			rect(550, 90, 80, 200, 20);
	          			rect(850, 90, 80, 200, 20);
	          			rect(850, 310, 80, 200, 20);
	          			} 
	          		} 
	    	}
	  	}

	public String getBluetoothInformation() {
        String info = "Server Running: " + bt.isStarted() + "\n";
        info += "Discovering: " + bt.isDiscovering() + "\n";
        info += "Device Discoverable: " + bt.isDiscoverable() + "\n";
        info += "\nConnected Devices: \n";
        for (String device : bt.getConnectedDeviceNames()) {
          info += device + "\n";
        	}
        return info;
    	}
 
 	public void hideVirtualKeyboard(){ 
  		closeKeyboard();
  		showing = false;
		}

 	public void initLocation(boolean initLocationGranted) {
    	if(initLocationGranted ) {
      		println("Hooray! initLocation!");
      		bleUart.init();
    		}else{
      		println("Oh no! initLocation =(");
    		}
 		} 

  	public void initRead(boolean initReadGranted) {
    	if(initReadGranted ) {
      		println("Hooray! I can now read from the local file system!");
   	 		}else{
      		println("Oh no! I was not granted read from the local file =(");
    		}
  		}

	public void initWrite(boolean initWriteGranted) {
    	if(initWriteGranted ) {
      	println("Hooray! I can now write to the local file system!");
      	try { LoadAthletes(); 
      		delay(500);
      		if(!TRsetR) LoadResultsRows(); 
                    else LoadResultsTrRows();
           }
      		catch(Exception e) {
      	  	println("Exception loading members... ");
      		}
    	}else{
      		println("Oh no! I was not granted write permission =(");
		    }
		  }
  
	public void keyPressed(){
  		if (keyCode == KeyEvent.KEYCODE_DEL) {
    		// remove 1 character
    		if (Athletename.length() > 0){
      		Athletename = Athletename.substring(0, Athletename.length()-1);
    		    }
  	}
  	else if ( keyCode == KeyEvent.KEYCODE_ENTER ) {
    	// clear
    	Athletename = "";
  	}
  	// shift, forward delete and left/right keys add nothing to the name
  	else if (keyCode != KeyEvent.KEYCODE_SHIFT_LEFT && keyCode != KeyEvent.KEYCODE_SHIFT_RIGHT && keyCode != KeyEvent.KEYCODE_FORWARD_DEL && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_LEFT){
    	Athletename = Athletename + key;
  		}
	}
  
      public void mousePressed() {
      
      
      if(Indoor ==1)  {
          if( overRect1((int)(1*SCaLE+mX), (int)(10*SCaLE+mY), (int)(580*SCaLE), (int)(580*SCaLE)) && (buttoncolor3 != 3) ) {  //Reset button
              if (DispOr == 1 && buttoncolor3 < 3 && pause!=2){
                  fill(0);
                  rect(10, 200, 580, 580); 
                } else if (DispOr == 2 && buttoncolor3 < 3 && pause!=2){                        //Reset Timer Landscape
                  fill(0);
                  stroke(255, 255, 0);
                  rect(10, 10, 580, 580); 
                  textFont(f, 50);
                  textAlign(CENTER, CENTER);
                  fill(255);
                  text("RESET", 10, 10, 580, 580);  
                }

              if(pause>0){
                  LastSc = true;
                    Incomdata0=0; 
                    start = 0;
                    pause = 0;
                    stop = 0;
                    showR = 0;
                    indexPosition = 0;
                    TouchState = 0;
                    Hold = false;
            }
          
              TimerScreen = millis();
              act.runOnUiThread(new Runnable() {
                  public void run() {
                      setBrightness(1);
                  }
              });
              SoundOff ();
              Incomdata0=0; 
              start = 0;
        
          }
        
       if( (IndiTrain == false) && (buttoncolor3 == 1) && (BLE == 0)
       && overRect2((int)(600*SCaLE+mX), (int)(280*SCaLE+mY), (int)(310*SCaLE), (int)(310*SCaLE)) )   //Clear Target button
       {
              fill(0); 
              stroke(255, 255, 0);
              rect(600, 280, 310, 310);
              textFont(f, 50);
              textAlign(CENTER, CENTER);
              fill(255);
              text("CLEAR", 600, 280, 310, 310);
              
              
               ScCnt = 0;
               CrXp = 0;
               CrYp = 0;
       } 
       
       
       overRect3((int)(405*SCaLE+mX), (int)(790*SCaLE+mY), (int)(180*SCaLE), (int)(180*SCaLE));
   
     /// START TO ROW MAIN SWITCH UPPER /////
  
if(overRect11U((int)(600*SCaLE+mX), (int)(180*SCaLE+mY), (int)(120*SCaLE), (int)(100*SCaLE)) ) {
        if ( state1 == 0 ){
            buttoncolor1 = 3;
            val1 = 2;
            state1 = 3;
            println("outdoor");
            } 
         if( state1 == 1 && RTsize > 0 && RTsize < 11)  { RTsize--; }
        } 

 if(overRect12U((int)(735*SCaLE+mX), (int)(180*SCaLE+mY), (int)(120*SCaLE), (int)(100*SCaLE)) ) {
 
   if ( state2 == 0 ){  
    
        buttoncolor2 = 2;
        buttoncolor1 = 2;
        buttoncolor3 = 2;
        
        state1 = 3;
        state2 = 3;
        state3 = 3;
        
        println( "select time" ); 
        } 
  else  
  if ( state2 == 1 ){  
         buttoncolor1 = 1;
         buttoncolor3 = 1;
         buttoncolor2 = 1;

         state1 = 0;
         state3 = 0;
         state2 = 0;
        println( "Score time" );
       }
}

if(overRect13U((int)(870*SCaLE+mX), (int)(180*SCaLE+mY), (int)(120*SCaLE), (int)(100*SCaLE)) ) {
    if ( state3 == 0 ){ 
         
            buttoncolor3 = 3;

            state21 = 1;
            contin = true;
            state3 = 3;
            println( "Settings" ); 
          } 
    
    if(  state3 == 1 && RTsize < 10 && RTsize >= 0)  { RTsize++; }
    } 
    
    /// END OF UPPER TOP SWITCH ROW /////
    
    ////////////////////////////////////////////////////////
    /// START TO ROW MAIN SWITCH LOWER /////
    
if(overRect11U((int)(600*SCaLE+mX), (int)(490*SCaLE+mY), (int)(120*SCaLE), (int)(100*SCaLE)) ) {      //Clearing Training Counters
                showR = 0;
                StartTraining = false;
                deleteResult = false;
                T = 0;
                storeS = 0;
                storeD = 0;   
                AverS = 0;
                AverD = 0;
              } 

if(overRect12U((int)(735*SCaLE+mX), (int)(490*SCaLE+mY), (int)(120*SCaLE), (int)(100*SCaLE)) ) {
    if (StartTraining == false){
                StartTraining = true;
                StartTr = true;
                DateStamp();
                
                DateTr = (Day10)+""+Day01+"-"+Month10+""+Month01+"-"+year(); 
    } else 
    if ( deleteResult == true){
    if ( T > 0) {
      --T; 
    try{
          storeS = storeS - storeSNew;
          storeD = storeD - storeDNew; 
      if ( storeS == 0) { AverS = 0; AverD = 0; }
        else {
         // Integer division runs first: storeS=25 and T=2 give AverS 12.0, not 12.5.
         // When T has just dropped to 0 with storeS non-zero, the division throws, and the catch
         // shows "Delete FAILED".
         AverS = storeS/T; 
         AverD = storeD/T;  
      }  
     
     } catch (Exception e) {
            textFont(f, 18);
            textAlign(CENTER, CENTER);
            text("Delete\nFAILED", 120, 340, 100, 100); 
         }
            Training[T][0] = 0;
            Training[T][1] = 0;
        }
          deleteResult = false;
        }
         
} 

if(overRect13U((int)(870*SCaLE+mX), (int)(490*SCaLE+mY), (int)(120*SCaLE), (int)(100*SCaLE)) ) {
    StartTraining = false;
                deleteResult = false;
                T = 0;
                storeS = 0;
                storeD = 0;   
                AverS = 0;
                AverD = 0;
}
  
       /// END OF LOWER TOP SWITCH ROW /////
    }
    
    if(Indoor == 0 && state21 != 4){
	    if (overRect14(10, 10, 1000, 1000)) {
            println("14 check");
            if (Indoor == 0 && pause > 0 ){
              LastSc = true;
              Incomdata0=0; 
              start = 0;
              pause = 0;
              stop = 0;
              showR = 0;
              indexPosition = 0;
              TouchState = 0;
              Hold = false;
              if (BLE == 0){
                act.runOnUiThread(new Runnable() {
                  public void run() {
                    setBrightness(0);
                  }
                }); 
              }
            } 
            else if ( state4 == 0 ){  // Go TO Indoor
                buttoncolor3 = 1;
                buttoncolor2 = 1;
                buttoncolor1 = 1;

            Indoor = 1;
            state1 = 0;
            state2 = 0;
            state3 = 0;

            val1 = 1;
            state4 = 3;
            println( "Indoor14" );   
             act.runOnUiThread(new Runnable() {
                  public void run() {
                    setBrightness(1);
                  }
            });

                } 
            } 
    }

//////////////////////////////////////////////////////////////////////////////////////////////////// MENU ID
    
    if(buttoncolor3 == 3 && DispOr == 2) {
    
    //////// Close menu //////
      
    if(overRect23((int)(10*SCaLE+mX), (int)(10*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {
        buttoncolor3 = 1;
        state21 = 5;
    }
      overRect23((int)(10*SCaLE+mX), (int)(120*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE));
     /////// Sensitivity cycle h -> m -> l /////
     
      if(overRect23((int)(120*SCaLE+mX), (int)(120*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) { 
              if(sens == 'h'){
                 port.write('m');
                 port.write('\n'); 
                    sens = 'w';
                 }
                 if(sens == 'm'){
                 port.write('l');
                 port.write('\n');  
                 sens = 'w';
                 }  
                 if(sens == 'l'){
                 port.write('h');
                 port.write('\n');  
                    sens = 'w';
               }  
        
      }     
  
  /////// for  PAD ORIENTATION SWITCH ///////  
    
      if(overRect23((int)(230*SCaLE+mX), (int)(120*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) { 
            PadOrient++;
            if (PadOrient == 4) { PadOrient = 0; }
        }  
  ///////////////// END of pad orient. ////////////////////////

      if(overRect23((int)(10*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {                    //Screen save
          if ( ScreenSave == true) {
                ScreenSave = false; ScrSave = 0;
             } else {

                ScreenSave = true; ScrSave = 1;
              }   
        } 
      
      if(overRect23((int)(120*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {                    //Sound mode
       
        if (sound == 'a'){
            sound = 'b';
        } 
        else if (sound == 'b'){
            sound = 'a';
        }
  
      }
  
      if(overRect23((int)(230*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {                    //Show touch
       
        if ( showTouch == true){
            showTouch = false;
            SHOWtouch = 0;
        } else {
            showTouch = true;
            SHOWtouch = 1;
        } 
      }
  
      if(overRect23((int)(10*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )          //Bluetooth on/off
      {       
        if(BT == 0){
          if(bluetooth.isEnabled() == false){
              bluetooth.enable();
              delay(1000);
                  }  
          BT = 1;    
          StartBT();   
    } else {
        BT = 0; 
         StopBT();
    }
}

      if(overRect23((int)(120*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )          
      {       
        if(WindPage == 0){
            WindPage = 1;  
        } else { WindPage = 0; } 
      }
  
      overRect23((int)(230*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE));
      
      if(overRect23((int)(10*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) && (BLE == 0))          //Indoor Training
      {       
        if( IndiTrain == false){ 
            LoadResults();
            IndiTrain = true;
            IndTr = 1;
        } else {
            IndiTrain = false;
            IndTr = 0;
        } 
      }

      if(overRect23((int)(120*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))
       && ( buttoncolor3 == 3)   )                                  //Athlete management page
      {        
            buttoncolor3 = 4;
            LoadAthletes();           
      }
     
      if(overRect23((int)(230*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))
       && ( buttoncolor3 == 3)   )                                  //Athlete results page
      {        
            buttoncolor3 = 6;
            LoadAthletes(); 
            if (TRsetR == false) {LoadResultsRows();} else { LoadResultsTrRows();}       
      }
     
    }
    
/// SECOND WINDOW

    if ((buttoncolor3 == 4 || buttoncolor3 == 6) && overRect21((int)(10*SCaLE+mX), (int)(10*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {
            hideVirtualKeyboard();
            buttoncolor3 = 3; 
            ScCnt = 0;
        }  
    
    ///// Athletes Item ///// 
    if(buttoncolor3 == 4)  {
          //Backward AtLev
        if(overRect212((int)(230*SCaLE+mX), (int)(10*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))   )
            {
                if ( AtID > 0 ) { 
                    AtID--; 
                    LoadAthletes();
                    LoadResults(); 
                } 
         } 
        //Add / save athlete
        
        if ( overRect23((int)(230*SCaLE+mX), (int)(120*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {
          if(showing == false){
              if ( Tstate > 0){ LoadAthletesRows();}
              Athletename = "";
              showVirtualKeyboard();
          } else {
                  SaveAthlete();
                  hideVirtualKeyboard();
                  LoadAthletes();
                  LoadResults();
          }
        }
     
        //Forward AtLev
     if( overRect24((int)(230*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))
          && AtID < Athlrows-1 ) {
               AtID++;
               LoadAthletes();
               LoadResults(); 
                      
         }
         
         // RTTcnt is kept within 0..6, the indexes of TrainingSet.
         if( overRect24((int)(10*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))
          && RTTcnt > 0 && RTTcnt < 11 ) {
               RTTcnt--; }              
         if( overRect24((int)(230*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))
          && RTTcnt < 6 && RTTcnt >= 0) {
               RTTcnt++;  }
               
        if( overRect24((int)(10*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))) {
            if (DelAthlete == 0) { DelAthlete = 1; } else { DelAthlete = 0;}
        }
        if( DelAthlete == 1 && overRect24((int)(120*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))){
            DeleteAthlete();
            DelAthlete = 0; }

         }

/////// Athlete Results Training ////////////

  if(buttoncolor3 == 6) {
        
        //Backward AtLev
    if(overRect212((int)(230*SCaLE+mX), (int)(10*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))   )
            {
                if ( AtID > 0 ) { 
                AtID--; 
                LoadAthletes();
                        if (TRsetR == false) {LoadResultsRows();} else { LoadResultsTrRows();}
            } 
     } 
        //Toggle single / training results
        
        if ( overRect23((int)(230*SCaLE+mX), (int)(120*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {
                if ( TRsetR == false) {TRsetR = true; } else { TRsetR = false; }
                    if (TRsetR == false) {LoadResultsRows();} else { LoadResultsTrRows();}
                } 
     
        //Forward AtLev
     if( overRect24((int)(230*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))
          && AtID < Athlrows-1 ) {
               AtID++;
               LoadAthletes(); 
                   if (TRsetR == false) {LoadResultsRows();} else { LoadResultsTrRows();}
              }                   
                if(TRsetR == false){        
                if( overRect24((int)(10*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))){
                    if ( rowsID > 0) {--rowsID;}
                    LoadResults();
                } 
                if( overRect24((int)(10*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))){
                  rowsID++;
                  if ( rowsID == Resrows) { rowsID = Resrows-1; }
                  LoadResults();
          }
          if( overRect24((int)(10*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))){
                    if ( DelResSingle == 0) {DelResSingle = 1;} else { DelResSingle = 0;}
                }  
          if( DelResSingle == 1 && overRect24((int)(120*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {
                DeleteResultSingle();
                DelResSingle = 0;
            }
                } else {
                if( overRect24((int)(10*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))){
                    if ( rowsIDTr > 0) {--rowsIDTr;}
                    LoadResultsTr();
                } 
                if( overRect24((int)(10*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))){
                  rowsIDTr++;
                  if ( rowsIDTr == ResrowsTr) { rowsIDTr = ResrowsTr-1; }
                  LoadResultsTr();
                } 
                if( overRect24((int)(10*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))){
                    if ( DelResTr == 0) {DelResTr = 1;} else { DelResTr = 0;}
                }  
                if( DelResTr == 1 && overRect24((int)(120*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {
                    DeleteResultTr();
                    DelResTr = 0;
                }
            } 
        }    /// end of series
    
    if(buttoncolor3 == 5) {
         if (overRect21((int)(10*SCaLE+mX), (int)(10*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))) {
            buttoncolor3 = 3; 
            WindPage = 0;
        } 
        if( overRect24((int)(120*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )    
      {   
          if(BLE == 0){    
            textAlign(CENTER, CENTER);
            stroke(0, 255, 0); 
            fill(0, 120, 0);
            rect(120, 340, 100, 100);
            textFont(f, 15);
            fill(255, 255, 0);
            text("RESETTING\nBLUETOOTH\nCONNECTION", 120, 340, 100, 100);   
            BLE = 1;
            ConULTRA = true;
            IndiTrain = false;
            BleOn = 2;      
          } else {

            try {
                  bleUart.disconnect();
                  
                  BLE = 0; 
                  ConULTRA = false;
                  Calcomp = false;
                  Ecomp = false;
                  dataBool = false;
            
                  BGconCount = 0;
                  BGcnt = 0;

            
            if (BT == 3){
                    BT = 2; 
                    BleOn = 0;
                } 
                   
                } catch (Exception e) {
                    println("Try ... ");
                     textFont(f, 18);
                     textAlign(CENTER, CENTER);
                     text("RESETTING\nFAILED", 120, 340, 100, 100); 
                } 
          } 
      }   
      if (BLE == 1){
          if( overRect27((int)(10*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )    
          {   
             --WndLim;
          } 
         if( overRect28((int)(230*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )    
          {   
            ++WndLim; 
          } 

        if( overRect21((int)(10*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )    
          {   
            if (Calcomp == false && bleUart.isConnected()) {
                byte[] message = {1};
                bleUart.sendMessage3(message);
                Calcomp = true;
            } else {
                byte[] message = {0};
                bleUart.sendMessage3(message);
                    Calcomp = false;
            } 
          } 
          
         if( overRect22((int)(230*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )    
          {  
            if (Ecomp == false && bleUart.isConnected() && Calcomp == false) {
                byte[] message = {1};
                bleUart.sendMessage(message);
                Ecomp = true;
            } else {
                byte[] message = {0};
                bleUart.sendMessage(message);
                    Ecomp = false;
            }  
          }
      }
  }

    }

	public void nine() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9);
				rect(200, 40, 200, 80, 20);
				rect(200, 260, 200, 80, 20);
				rect(200, 480, 200, 80, 20);
				rect(110, 90, 80, 200, 20);
				rect(410, 90, 80, 200, 20);
				rect(410, 310, 80, 200, 20);
			}
			if (Indoor == 0) {
				if (BLE == 1) {
					stroke(100);
					if (WindLIMCntdown > 0) {
						fill(255, 0, 0);
					}
					else if (WindMaxCntdown > 0) {
						fill(255, 100, 0);
					}
					else {
						fill(255);
					}
					rect(200, 40, 200, 80, 20);
					rect(200, 260, 200, 80, 20);
					rect(200, 480, 200, 80, 20);
					rect(110, 90, 80, 200, 20);
					rect(410, 90, 80, 200, 20);
					rect(410, 310, 80, 200, 20);
				}
				else {
					stroke(100);
					fill(255);
					rect(640, 40, 200, 80, 20);
					rect(640, 260, 200, 80, 20);
					rect(640, 480, 200, 80, 20);
					rect(550, 90, 80, 200, 20);
					rect(850, 90, 80, 200, 20);
					rect(850, 310, 80, 200, 20);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		bt.onActivityResult(requestCode, resultCode, data);
	}

	public void onBluetoothDataEvent(String who, byte[] data) {
		if(!isConfiguring){	
			KetaiOSCMessage m = new KetaiOSCMessage(data);
			if ( m.isValid () ) {
				if ( m.checkAddrPattern("/Connect/") ) {
					if ( m.checkTypetag("i") ) {
						ConVal = m.get(0).intValue();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		act = getActivity();
		mc = act.getApplicationContext();
		mc.registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		mcUSB = act.getApplicationContext();
		// Get the Main Activity
		actWifi = getActivity();
		// Get the WiFi Manager
		wifi = (WifiManager) actWifi.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Disable WiFi
		if (wifi.isWifiEnabled()){
			wifi.setWifiEnabled(false);
		}

		actS = getActivity();
		mcSound = actS.getApplicationContext();

		bt = new KetaiBluetooth(this);
		bleUart = new BleUART(this);
		println("Creating KetaiBluetooth");
		try {
			fd = mcSound.getAssets().openFd(soundFile);
			snd.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			snd.prepare();
			fd.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void onDestroy () {
		wifi.setWifiEnabled(true);

		byte ts_data[] = new byte[14];
		ts_data[0] = parseByte(val1);
		ts_data[1] = parseByte(RTsize);
		ts_data[2] = parseByte(valUSB);
		ts_data[3] = parseByte(valSound);
		ts_data[4] = parseByte(BLE);				//Current BLE mode
		ts_data[5] = parseByte(BT);				//Current BT mode
		ts_data[6] = parseByte(WndLim);			//Last saved LIMIT
		ts_data[7] = parseByte(SHOWtouch);
		ts_data[8] = parseByte(ScrSave);
		ts_data[9] = parseByte(Tstate);
		ts_data[10] = parseByte(Rstate);
		ts_data[11] = parseByte(AtID);
		ts_data[12] = parseByte(PadOrient);
		ts_data[13] = parseByte(RTTcnt);
		saveBytes("Settings.dat", ts_data);

		bleUart.dispose();
		StopBT();
		snd.release();
		
		// The parent call comes last, after settings are saved, Bluetooth is shut down and the
		// sound is released.
		super.onDestroy();
	}

	@Override
	public void onPause () {
		wifi.setWifiEnabled(true);
		
		byte ts_data[] = new byte[14];
		ts_data[0] = parseByte(val1);
		ts_data[1] = parseByte(RTsize);
		ts_data[2] = parseByte(valUSB);
		ts_data[3] = parseByte(valSound);
		ts_data[4] = parseByte(BLE);				//Current BLE mode
		ts_data[5] = parseByte(BT);				//Current BT mode
		ts_data[6] = parseByte(WndLim);			//Last saved LIMIT
		ts_data[7] = parseByte(SHOWtouch);
		ts_data[8] = parseByte(ScrSave);
		ts_data[9] = parseByte(Tstate);
		ts_data[10] = parseByte(Rstate);
		ts_data[11] = parseByte(AtID);
		ts_data[12] = parseByte(PadOrient);
		ts_data[13] = parseByte(RTTcnt);
		saveBytes("Settings.dat", ts_data);

		bleUart.dispose();
		StopBT();
		
		super.onPause();
	}


	@Override
	public void onStart() {
		if (!bluetooth.isEnabled()) bluetooth.enable();

		super.onStart();

		Act = getActivity();
		mC = Act.getApplicationContext();

		setBrightness(-1.0f);
		
		TimerScreen = millis();
		TimerStart = millis();

		try {
			byte ts_data[] = loadBytes("Settings.dat");
			val1 = ts_data[0];
			RTsize = ts_data[1];
			valUSB = ts_data[2];
			valSound = ts_data[3];
			BLE = ts_data[4];
			BT = ts_data[5];
			WndLim = ts_data[6];
			WndSpLim= parseFloat(WndLim)/10.0f;
			SHOWtouch = ts_data[7];
			ScrSave = ts_data[8];
			Tstate = ts_data[9];
			Rstate = ts_data[10];
			AtID = ts_data[11];
			PadOrient = ts_data[12];
			RTTcnt = ts_data[13];
			if(SHOWtouch == 1){
				showTouch = true;
			}
			else{
				showTouch = false;
			}
			if(ScrSave == 1){
				ScreenSave = true;
			}
			else{
				ScreenSave = false;
			}
			// If both BLE and BT are set
			if(BLE == 1 && BT == 1){
				BT = 3;
			}	
			if(BLE>0){
				ConULTRA = true;
				BGconfirst = true;
				BleOn = 2;
			}
			else{
				ConULTRA = false;
			}	
			if (valSound == 0) {
				sound = 'a';
			} else {
				sound = 'b';
			}
			if (valUSB == 1) {
				startScreen = false;
			}
			setFilter();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Make settings
		try{
			basePath2 = Environment.getExternalStorageDirectory() + "/AMpaDtraining/settings";
			File ff = new File(basePath2);
			ff.mkdirs();
			if(ff.exists() == true) {
				println("Directory settings Exists...");
				if(ff.isDirectory() == true) {
					println("isDirectory = true..." );
				} else {
					println("isDirectory = false..." );
				}
			} else{
				println("Directory Doesn't Exist..." );
			}
		}catch (Exception e){
			println("Exception creating folder... " );
		}
		// Make membersNEW
		try{
			basePath3 = Environment.getExternalStorageDirectory() + "/AMpaDtraining/members";
			String basePath32 = Environment.getExternalStorageDirectory() + "/AMpaDtraining/membersOLD";
			String basePath33 = Environment.getExternalStorageDirectory() + "/AMpaDtraining/membersNEW";
			File ff = new File(basePath3);
			File ff2 = new File(basePath32);
			File ff3 = new File(basePath33);
			ff3.mkdirs();

			if(ff.exists() == true) {
				println("Directory members Exists...");
				if(ff.isDirectory() == true) {
					ff.renameTo(ff2);
					println("isDirectory = now membersOLD");
 				} else {
					println("isDirectory = false..." );
				}
			} else{
				println("Directory membersOLD Doesn't Exist..." );
			}

			if(ff3.exists() == true) {
				println("Directory membersNEW Exists...");
				if(ff3.isDirectory() == true) {
					println("isDirectory =  membersNEW");
				} else {
					println("isDirectory = false..." );
				}
			} else{
				println("Directory membersNEW Doesn't Exist..." );
			}
		}catch (Exception e){
			println("Exception creating folder... " );
		}
		// Make membersNEW/results
		try{
			basePath4 = Environment.getExternalStorageDirectory() + "/AMpaDtraining/membersNEW/results";
			File ff = new File(basePath4);
			ff.mkdirs();
			if(ff.exists() == true) {
				println("Directory membersNEW/results Exists...");
				if(ff.isDirectory() == true) {
					println("isDirectory = membersNEW/results");
				} else {
					println("isDirectory = false..." );
				}
			} else{
				println("Directory membersNEW/results Doesn't Exist..." );
			}
		}catch (Exception e){
			println("Exception creating folder... " );
		}

	}

	@Override
	public void onStop() {
		wifi.setWifiEnabled(true);
		
		byte ts_data[] = new byte[14];
		ts_data[0] = parseByte(val1);
		ts_data[1] = parseByte(RTsize);
		ts_data[2] = parseByte(valUSB);
		ts_data[3] = parseByte(valSound);
		ts_data[4] = parseByte(BLE);				//Current BLE mode
		ts_data[5] = parseByte(BT);				//Current BT mode
		ts_data[6] = parseByte(WndLim);			//Last saved LIMIT
		ts_data[7] = parseByte(SHOWtouch);
		ts_data[8] = parseByte(ScrSave);
		ts_data[9] = parseByte(Tstate);
		ts_data[10] = parseByte(Rstate);
		ts_data[11] = parseByte(AtID);
		ts_data[12] = parseByte(PadOrient);
		ts_data[13] = parseByte(RTTcnt);
		saveBytes("Settings.dat", ts_data);
		
		bleUart.dispose();
		StopBT();
		
		super.onStop();
	}


	public void one() {

		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {

				stroke(200, 200, 0);
				fill(255, 255, 9);

				//1a
				rect(410, 90, 80, 200, 20);
				//1b
				rect(410, 310, 80, 200, 20);

			}
			if (Indoor == 0) {
				if (BLE == 1) { 
					stroke(100);
					if (WindLIMCntdown > 0) {
						fill(255, 0, 0);
					}
					else if (WindMaxCntdown > 0) {
						fill(255, 100, 0);
					}
					else {
						fill(255);
					}
					//1a
					rect(410, 90, 80, 200, 20);
					//1b
					rect(410, 310, 80, 200, 20);
				}
				else { 
					stroke(100);
					fill(255);
					//1a
					rect(850, 90, 80, 200, 20);
					//1b
					rect(850, 310, 80, 200, 20);
				}
			}
		}
	}
	
	
	public void oneL() {
		if (Indoor == 0) {
			if (DispOr == 2) { 
				stroke(100);
				fill(255);
				//1a
				rect(370, 90, 80, 200, 20);
				//1b
				rect(370, 310, 80, 200, 20);
			}
		}
	}

	// The width and height arguments are ignored; each test uses its own fixed size scaled by SCaLE.
	public boolean overRect1(int x, int y, int width, int height)  {
		if (mouseX >= x && mouseX <= x+580*SCaLE && 
				mouseY >= y && mouseY <= y+580*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}

	public boolean overRect11(int x, int y, int width, int height)  {
		if (mouseX >= x && mouseX <= x+350 *SCaLE&& 
				mouseY >= y && mouseY <= y+120*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect11U(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+120*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect12(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+350*SCaLE && 
				mouseY >= y && mouseY <= y+120  *SCaLE) {
			return true;
		} else {
			return false;
		}
	} 

	public boolean overRect12U(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+120*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE) {
			return true;
		} else {
			return false;
		}
	} 
	public boolean overRect13(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+350*SCaLE && 
				mouseY >= y && mouseY <= y+120*SCaLE ) {
			return true;
		} else {
			return false;
		}
	} 

	public boolean overRect13U(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+120*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE ) {
			return true;
		} else {
			return false;
		}
	} 
	public boolean overRect14(int x, int y, int width, int height)  {
		if (mouseX >= x && mouseX <= x+1000*SCaLE && 
				mouseY >= y && mouseY <= y+1000*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}

	public boolean overRect2(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+310*SCaLE && 
				mouseY >= y && mouseY <= y+310*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect21(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect211(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect212(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect22(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE&& 
				mouseY >= y && mouseY <= y+100*SCaLE) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect23(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect24(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect25(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect26(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect27(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100*SCaLE && 
				mouseY >= y && mouseY <= y+100*SCaLE) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect28(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+100 *SCaLE&& 
				mouseY >= y && mouseY <= y+100*SCaLE ) {
			return true;
		} else {
			return false;
		}
	}

	public boolean overRect3(int x, int y, int width, int height)  {

		if (mouseX >= x && mouseX <= x+180 *SCaLE&& 
				mouseY >= y && mouseY <= y+180*SCaLE) {
			return true;
		} else {
			return false;
		}
	}
	public boolean overRect4(int x, int y, int width, int height)  {
		if (mouseX >= x && mouseX <= x+600*SCaLE && 
				mouseY >= y && mouseY <= y+1000*SCaLE) {
			return true;
		} else {
			return false;
		}
	}

	public void setBrightness(float b) { 
		WindowManager.LayoutParams l = Act.getWindow().getAttributes(); 
		l.screenBrightness = b; 
		Act.getWindow().setAttributes(l); 
	}

	// Register filter
	public void setFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		mcUSB.registerReceiver(USBreceiver, filter);
	}
	@Override
	public void settings() {
		fullScreen(P2D);
	}

	@Override
	public void setup() {
		DispW = displayWidth;
		DispH = displayHeight;
		DispOr = 2;
		DispR = DispW / DispH;

		if (DispR > 1.667f) {
			SCaLE = DispH / 600;
			DispWc = SCaLE * 1000;
			DispHc = SCaLE * 600;
		} else {
			SCaLE = DispW / 1000;
			DispWc = SCaLE * 1000;
			DispHc = SCaLE * 600;
		}

		orientation(LANDSCAPE);

		port = new Serial(this, Serial.list(this)[0],115200);
		f = createFont("Arial", 200, true);            
		Looper.prepare();

		frameRate(4);

		WndGrd = new int[8];
		
		WndGrdTab4 = new int[8]; 
		WndGrdTab41 = new int[8];
		
		WndGrdTab11 = new int[8]; 
		WndGrdTab22 = new int[8];
		WndGrdTab33 = new int[8];
		WndGrdTab44 = new int[8];
		WndGrdTab111 = new int[8];
		WndGrdTab222 = new int[8];
  

		WndGrdTab2 = new int[8*30];
		WndGrdTab3 = new int[4*30];
		
		WndX= new float[240];
		WndY= new float[60];
		background(0);
		
		APPstart = millis();
		
		// Permission to read file
		requestPermission("android.permission.READ_EXTERNAL_STORAGE", "initRead");
		// Permission to write file
		requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", "initWrite");
		// Permission Access fine LOCATION(Location)
		requestPermission("android.permission.ACCESS_FINE_LOCATION", "initLocation");
	}


	public void seven() {
		if (ScoreV == 1) {

			if (Indoor == 1 && DispOr == 2) {

				stroke(200, 200, 0);
				fill(255, 255, 9);

				rect(200, 40, 200, 80, 20); // 8
				rect(410, 90, 80, 200, 20); // v right top
				rect(410, 310, 80, 200, 20); // v right bottom

			}

			if (Indoor == 0) {
				// BLE
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 8
					rect(410, 90, 80, 200, 20); // v right top
					rect(410, 310, 80, 200, 20); // v right bottom

				} else {
					stroke(100);
					fill(255);
					rect(640, 40, 200, 80, 20);
					rect(850, 90, 80, 200, 20);
					rect(850, 310, 80, 200, 20);
				}
			}
		}
	}
	 

	public void showVirtualKeyboard() {
		openKeyboard();
		showing = true;
	}


	public void six() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9); // yellow
				rect(200, 40, 200, 80, 20); // 6
				rect(200, 260, 200, 80, 20); // 6
				rect(200, 480, 200, 80, 20); // 6

				rect(110, 90, 80, 200, 20); // v left top
				rect(110, 310, 80, 200, 20); // v left bottom

				rect(410, 310, 80, 200, 20); // v right bottom
			}

			if (Indoor == 0) {
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 6
					rect(200, 260, 200, 80, 20); // 6
					rect(200, 480, 200, 80, 20); // 6
					rect(110, 90, 80, 200, 20); // v left top
					rect(110, 310, 80, 200, 20); // v left bottom

					rect(410, 310, 80, 200, 20); // v right bottom
				} else {
					stroke(100);
					fill(255); // white
					rect(640, 40, 200, 80, 20);
					rect(640, 260, 200, 80, 20);
					rect(640, 480, 200, 80, 20);
					rect(550, 90, 80, 200, 20);
					rect(550, 310, 80, 200, 20);
					rect(850, 310, 80, 200, 20);
				}
			}
		}
	}

	public void three() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9);
				rect(200, 40, 200, 80, 20); // 3
				rect(200, 260, 200, 80, 20); // 3
				rect(200, 480, 200, 80, 20); // 3

				rect(410, 90, 80, 200, 20); // v right top
				rect(410, 310, 80, 200, 20); // v right bottom
			}

			if (Indoor == 0) {
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 3
					rect(200, 260, 200, 80, 20); // 3
					rect(200, 480, 200, 80, 20); // 3
					rect(410, 90, 80, 200, 20); // v right top
					rect(410, 310, 80, 200, 20); // v right bottom
				} else {
					stroke(100);
					fill(255); // white
					rect(640, 40, 200, 80, 20);
					rect(640, 260, 200, 80, 20);
					rect(640, 480, 200, 80, 20);

					rect(850, 90, 80, 200, 20); // v right top
					rect(850, 310, 80, 200, 20); // v right bottom
				}
			}
			
		}
	}

	public void two() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9);
				rect(200, 40, 200, 80, 20); // 2
				rect(200, 260, 200, 80, 20); // 2
				rect(200, 480, 200, 80, 20); // 2

				rect(110, 310, 80, 200, 20); // v left bottom
				rect(410, 90, 80, 200, 20); // v right top
			}

			if (Indoor == 0) {
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 2
					rect(200, 260, 200, 80, 20); // 2
					rect(200, 480, 200, 80, 20); // 2
					rect(110, 310, 80, 200, 20); // v left bottom
					rect(410, 90, 80, 200, 20); // v right top
				} else {
					stroke(100);
					fill(255); // white
					rect(640, 40, 200, 80, 20);
					rect(640, 260, 200, 80, 20);
					rect(640, 480, 200, 80, 20);

					rect(550, 310, 80, 200, 20);
					rect(850, 90, 80, 200, 20);
				}
			}
		}
	}

	public void updateDeviceListText() {
		deviceListText = "Device List --------";
		for (BLEDeviceSimple d : bleUart.getDeviceList()) {
			deviceListText += "\n" + "  [" + d.getName() + "]" + "\n" + "  " + d.getAddress();
		}
    }

	public void zero() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9); // yellow
				rect(200, 40, 200, 80, 20); // 0
				rect(200, 480, 200, 80, 20); // 0

				rect(110, 90, 80, 200, 20); // v left top
				rect(110, 310, 80, 200, 20); // v left bottom
				rect(410, 90, 80, 200, 20); // v right top
				rect(410, 310, 80, 200, 20); // v right bottom
			}

			if (Indoor == 0) {
				// BLE
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 0
					rect(200, 480, 200, 80, 20); // 0

					rect(110, 90, 80, 200, 20); // v left top
					rect(110, 310, 80, 200, 20); // v left bottom
					rect(410, 90, 80, 200, 20); // v right top
					rect(410, 310, 80, 200, 20); // v right bottom

				} else {

					fill(255); // white
					rect(640, 40, 200, 80, 20);
					rect(640, 480, 200, 80, 20);

					rect(550, 90, 80, 200, 20); // v left top
					rect(550, 310, 80, 200, 20); // v left bottom

					rect(850, 90, 80, 200, 20); // v right top
					rect(850, 310, 80, 200, 20); // v right bottom

				}
			}

		}
	}

	public void zeroL() {

		if (Indoor == 0) {

			if (BLE == 0) {
				stroke(100);
				fill(255);
				rect(160, 40, 200, 80, 20);
				rect(160, 480, 200, 80, 20);

				rect(70, 90, 80, 200, 20); // v left top
				rect(70, 310, 80, 200, 20); // v left bottom

				rect(370, 90, 80, 200, 20); // v right top
				rect(370, 310, 80, 200, 20); // v right bottom
			}
		}
	}


	// *************************************************************
	// BleUART
	// *************************************************************
	// The class BleUART implements all messaging functions to/from the UART-like service on a BLE device.
	class BleUART {
		static final String UUID_SERVICE_UART = "0000180d-0000-1000-8000-00805f9b34fb";
		static final String UUID_CHARACT_TX = "00002a39-0000-1000-8000-00805f9b34fb";
		static final String UUID_CHARACT_RX = "0000a003-0000-1000-8000-00805f9b34fb";
		static final String UUID_CHARACT_RX_2 = "0000a002-0000-1000-8000-00805f9b34fb";
		static final String UUID_CHARACT_RX_3 = "0000a008-0000-1000-8000-00805f9b34fb";

		protected static final String methodNameScanningFinished = "bleUARTScanningFinished";
		protected static final String methodNameDeviceDiscovered = "bleUARTDeviceDiscovered";
		protected static final String methodNameConnected = "bleUARTConnected";
		protected static final String methodNameDisconnected = "bleUARTDisconnected";
		protected static final String methodNameMessageReceived = "bleUARTMessageReceived";
		
		static final int DEFAULT_SCAN_TIMEOUT = 10500;
		// parameters

		protected boolean isInit = false; // whether BleUART is initialized
		protected boolean isScanning = false;
		protected boolean isShowAllDevices = true;

		protected PApplet parent;
		protected BluetoothManager bluetoothManager;
		protected BluetoothAdapter bluetoothAdapter;
		// BLE components
		protected BluetoothLeScanner bleScanner;
		protected Timer stopScanTimer;

		protected HashMap<String, BluetoothDevice> deviceMap;
		protected String targetMacAddress = null; // mac address of the device we want to connect to
		
		protected BleUARTScanCallback scanCallback;
		protected BleUARTGatt uartGatt;
		
		protected boolean verbose = false; // verbose mode: print debug message to console
		// method for sending data to parent
		
		// methods to be called on the parent, if set
		protected Method parentMethodMessageReceived;
		protected Method parentMethodScanningFinished;
		protected Method parentMethodDeviceDiscovered;
		protected Method parentMethodConnected;
		protected Method parentMethodDisconnected;
		
		BleUART(PApplet _parent) {
			parent = _parent;
			deviceMap = new HashMap<String, BluetoothDevice>();
			scanCallback = new BleUARTScanCallback();
			uartGatt = new BleUARTGatt(_parent);
			getParentCallbacks();
		}
		
		public void connectTo(BLEDeviceSimple dev) {
			printlnDebug("BleUART.connectTo() " + dev.getName() + " " + dev.getAddress());
			connectTo(dev.getAddress());
		}
		
		public void connectTo(String macAddress) {
			if (uartGatt.state == BleUARTGatt.READY) {
				printlnDebug("BleUART.connectTo(): WARNING gatt is already connected");
			} else if (uartGatt.state >= BluetoothProfile.STATE_CONNECTING) {
				printlnDebug("BleUART.connectTo(): WARNING gatt is already connecting");
			} else {
				BluetoothDevice btdev = deviceMap.get(macAddress);
				if (btdev == null) {	// device was not found in list of scanned devices
					printlnDebug("BleUART.connectTo(): device address <" + macAddress + "> not in map; starting scan");
					startScanning(DEFAULT_SCAN_TIMEOUT);
					targetMacAddress = macAddress;
				} else {
					printlnDebug("BleUART.connectTo(): connecting to <" + macAddress + ">");
					uartGatt.init(btdev);
				}
			}
		}

		/**
		 * Formatted string of all devices discovered.
		 */
		public String deviceMapToFormattedString() {
			String ret = "";
			for (HashMap.Entry<String, BluetoothDevice> entry : deviceMap.entrySet()) {
				BluetoothDevice dev = entry.getValue();
				ret += "<" + dev.getName() + "> : <" + dev.getAddress() + ">"
					+ " type " + dev.getType() + "\n";
			}
			return ret;
		}
		
		/**
		 * Disconnect
		 */
		public void disconnect() {
			if (uartGatt.state >= BluetoothProfile.STATE_CONNECTING) {
				printlnDebug("BleUARTGatt.disconnect(): disconnecting");
				uartGatt.gatt.disconnect();
			} else {
				printlnDebug("BleUARTGatt.disconnect(): already disconnected");
			}
		}

		public int dispose() {
			int ret = 0;
			if (isScanning) {
				stopScanning();
			}
			if (uartGatt.state >= BluetoothProfile.STATE_CONNECTING) {
				disconnect();
			}
			return ret;
		}
		
		/**
		 * Returns the BLE device object in the map with the address param
		 */
		public BluetoothDevice getBluetoothDeviceByAddress(String address) {
			return deviceMap.get(address);
		}
		
		/**
		 * Returns the device object in the map with the name param
		 */
		public BluetoothDevice getBluetoothDeviceByName(String name) {
			for (HashMap.Entry<String, BluetoothDevice> entry : deviceMap.entrySet()) {
				BluetoothDevice bt = entry.getValue();
				if (bt.getName().equals(name)) {
					return bt;
				}
			}
			return null;
		}
		
		/**
		 * Convenience method for getting the currently connected device
		 */
		public BLEDeviceSimple getDevice() {
			BLEDeviceSimple ret = null;
			BluetoothDevice bt = uartGatt.bluetoothDevice;
			if (bt != null) {
				ret = new BLEDeviceSimple(bt.getName(), bt.getAddress());
			}
			return ret;
		}

		/**
		 * Get the devices from scan as an array list of BLEDeviceSimple objects.
		 * @return array of BLEDeviceSimple types
		 */
		public ArrayList<BLEDeviceSimple> getDeviceList() {
			ArrayList<BLEDeviceSimple> list = new ArrayList<BLEDeviceSimple>();
			for (HashMap.Entry<String, BluetoothDevice> entry : deviceMap.entrySet()) {
				BluetoothDevice bt = entry.getValue();
				if (bt.getName() != null) {
					list.add(new BLEDeviceSimple(bt.getName(), bt.getAddress()));
				}
			}
			return list;
		}

		protected BluetoothDevice getMapDeviceAtIndex(int index) {
			int i = 0;
			for (HashMap.Entry<String, BluetoothDevice> entry : deviceMap.entrySet()) {
				if (index == i) {
					return entry.getValue();
				}
				i++;
			}
			return null;
		}

		/**
		 * Looks up the optional callback methods on the parent sketch.
		 */
		public void getParentCallbacks() {
			Class c = parent.getClass();
			// bleUARTDeviceDiscovered(name, address)
			try {
				parentMethodDeviceDiscovered = c.getMethod(methodNameDeviceDiscovered, String.class, String.class);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameDeviceDiscovered 
					+ "() method in the class " + c.getName());
			}
			// bleUARTScanningFinished()
			try {
				parentMethodScanningFinished = c.getMethod(methodNameScanningFinished);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameScanningFinished 
					+ "() method in the class " + c.getName());
			}
			// bleUARTConnected()
			try {
				parentMethodConnected = c.getMethod(methodNameConnected);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameConnected 
					+ "() method in the class " + c.getName());
			}
			// bleUARTDisconnected()
			try {
				parentMethodDisconnected = c.getMethod(methodNameDisconnected);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameDisconnected 
					+ "() method in the class " + c.getName());
			}
			// bleUARTMessageReceived(message)
			try {
				parentMethodMessageReceived = c.getMethod(methodNameMessageReceived, String.class);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameMessageReceived 
					+ "() method in the class " + c.getName());
			}
		}


		public int getResultCount() {
			return deviceMap.size();
		}

		/**
		 * Returns a simple equivalent of BluetoothDevice, pulling out the values
		 * for name and address.
		 * @param index the index of the device on the list
		 */
		public BLEDeviceSimple getScanResult(int index) {
			BluetoothDevice ret = getMapDeviceAtIndex(index);
			if (ret ==  null) {
				return null;
			}
			return new BLEDeviceSimple(ret.getName(), ret.getAddress());
		}


		/**
		 * Handles each new scan item
		 */
		protected void handleScanResult(BluetoothDevice btdev) {

			// only process the btdev object if a device name exists
			if (btdev.getName() != null) {
				// add the item to the deviceMap
				deviceMap.put(btdev.getAddress(), btdev);
				// pass to callback
				// bleUARTDeviceDiscovered(name, address);
				try {
					if (parentMethodDeviceDiscovered != null) {
						parentMethodDeviceDiscovered.invoke(parent, btdev.getName(), btdev.getAddress());
					}
				} catch (InvocationTargetException e) {
					printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: InvocationTargetException for method " 
								+ parentMethodDeviceDiscovered.getName() + " on parent");
				} catch (IllegalAccessException e) {
					printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: IllegalAccessException for method " 
								+ parentMethodDeviceDiscovered.getName() + " on parent");
				}
				
				// check for the device we're trying to connect to
				// connectTo() will begin a scan and set the targetMacAddress
				// upon finding a match to that address, stop scanning and connectTo() it
				if (targetMacAddress != null
					&& targetMacAddress.equalsIgnoreCase(btdev.getAddress())
				) {
					// that was the device we were looking for, connect to it
					printlnDebug("BleUARTScanCallback.handleScanResult(): found the target, stopping scan and connecting");
					stopScanning();
					targetMacAddress = null;
					connectTo(btdev.getAddress());
				}
				
			}
			
		}
		
		/**
		 * Initializes the Bluetooth manager, adapter and LE scanner.
		 */
		public void init() {
			bluetoothManager = (BluetoothManager)parent.getContext()
				.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
			bleScanner = bluetoothAdapter.getBluetoothLeScanner();
			isInit = true;
			printlnDebug("BleUART.init(): initialized");
		}
		
		/**
		 * Checks the gatt instance for the connected state (3)
		 */
		public boolean isConnected() {
			if (uartGatt.state == BleUARTGatt.READY) {
				return true;
			}
			return false;
		}
		
		/**
		 * Convenience method for checking if in transitional state
		 */
		public boolean isConnecting() {
			if (uartGatt.state == BleUARTGatt.CONNECTING
				|| uartGatt.state == BleUARTGatt.CONFIGURING
			) {
				return true;
			}
			return false;
		}
		
		public boolean isInitialized() {
			return isInit;
		}

		public boolean isScanning() {
			return isScanning;
		}

		
		class BleUARTScanCallback extends ScanCallback {
			// This class receives the devices when results of a scan are available
			@Override
			public void onBatchScanResults(List<ScanResult> results) {
				printlnDebug("BleUARTScanCallback.onBatchScanResults(): got " + results.size() + " results");
				for (int i = 0; i < results.size(); i++) {
					BluetoothDevice bd = results.get(i).getDevice();
					printlnDebug("  [" + i + "]: <" + bd.getName() + "> : <" + bd.getAddress() + "> type " + bd.getType());
					handleScanResult(bd);
				}
			}
			@Override
			public void onScanFailed(int errorCode) {
				printlnDebug("BleUARTScanCallback.onScanFailed(): ERROR code " + errorCode);
			}
			@Override
			public void onScanResult(int callbackType, ScanResult result) {
				BluetoothDevice bd = result.getDevice();
				printlnDebug("BleUARTScanCallback.onScanResult(): <" + bd.getName() + "> : <" + bd.getAddress() + "> type " + bd.getType());
				handleScanResult(bd);
			}
		}
		class BleUARTGatt extends BluetoothGattCallback {
			protected BluetoothDevice bluetoothDevice;
			protected BluetoothGatt gatt;
			protected BluetoothGattService gattService;
			final static short DISCONNECTED = 0, CONNECTING = 1, CONFIGURING = 2, READY = 3;
			protected short state = DISCONNECTED,state2 = DISCONNECTED,state3 = DISCONNECTED;
			protected boolean isGattBusy = false;	// whether a write command is currently pending
			protected PApplet parent;
			BleUARTGatt(PApplet parent) {
				this.parent = parent;
			}
		    protected BluetoothGattCharacteristic charactRx,charactRx2,charactRx3,charactTx;
		    protected BluetoothGattDescriptor descriptorTxClientCharactConfig;
		    public void init(BluetoothDevice bluetoothDevice) {
		    	this.bluetoothDevice = bluetoothDevice;
		    	state = CONNECTING;
		    	// BGconnect is passed as the autoConnect argument. The state is set to CONNECTING
		    	// before the call so the connection callback sees a state below CONFIGURING. A client
		    	// left from an earlier connection is closed first.
		    	if (gatt != null) gatt.close();
		    	gatt = bluetoothDevice.connectGatt(parent.getContext(), BGconnect, this);
		    }
			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
				if (characteristic == charactTx) {
					dataReceived = true;
					String s = charactTx.getStringValue(0);
					data = charactTx.getValue();
					try { if (parentMethodMessageReceived != null) parentMethodMessageReceived.invoke(parent, s); } catch (InvocationTargetException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: InvocationTargetException for method " + parentMethodMessageReceived.getName() + " on parent"); } catch (IllegalAccessException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: IllegalAccessException for method " + parentMethodMessageReceived.getName() + " on parent"); }
				}
			}
			@Override
			public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
				// we never read anything
				printlnDebug("BleUARTGatt.onCharacteristicRead()");
			}
			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
				if (characteristic == charactRx) {
					if (status == BluetoothGatt.GATT_SUCCESS) {
						printlnDebug("BleUARTGatt.onCharacteristicWrite() message successfully sent");
					} else {
						printlnDebug("BleUARTGatt.onCharacteristicWrite() ERROR sending message, status: " + status);
						// considered it as sent nonetheless
					}
				}
				isGattBusy = false;
			}
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						printlnDebug("BleUARTGatt.onConnectionStateChange(): connected");
						if (state < CONFIGURING) {
							this.gatt = gatt;
							state = CONFIGURING;
							bluetoothDevice = gatt.getDevice();
							gatt.requestMtu(517);
							// services are discovered once MTU has been set
						}
					} else {
						printlnDebug("BleUARTGatt.onConnectionStateChange(): disconnected");
						state = DISCONNECTED;
						isGattBusy = false;
					}
				} else {
					String stateString;
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						stateString = "connected";
						state = READY;
						isGattBusy = false;
					} else {
						stateString = "disconnected";
						state = DISCONNECTED;
						isGattBusy = false;
					}
					printlnDebug("BleUARTGatt.onConnectionStateChange() ERROR: failed to change connection state; current statate is: " + stateString);
				}
				// tell the parent whenever we are disconnected
				if (state == DISCONNECTED) {
					try { if (parentMethodDisconnected != null) parentMethodDisconnected.invoke(parent); } catch (InvocationTargetException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: InvocationTargetException for method " + parentMethodDisconnected.getName() + " on parent"); } catch (IllegalAccessException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: IllegalAccessException for method " + parentMethodDisconnected.getName() + " on parent"); }
				}
			}
			@Override
			public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
				// we never read anything
				printlnDebug("BleUARTGatt onDescriptorRead");
			}
			@Override
			public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
				if (descriptor == descriptorTxClientCharactConfig) {
					if (status == BluetoothGatt.GATT_SUCCESS) {
						printlnDebug("BleUARTGatt.onDescriptorWrite() success writing characteristic config for Tx");
						state = READY;
						// signal that the Tx service is receiving
						// the parent script has to wait for that before trying to send anything
						try { if (parentMethodConnected != null) parentMethodConnected.invoke(parent); } catch (InvocationTargetException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: InvocationTargetException for method " + parentMethodConnected.getName() + " on parent"); } catch (IllegalAccessException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: IllegalAccessException for method " + parentMethodConnected.getName() + " on parent"); }
					} else {
						printlnDebug("BleUARTGatt.onDescriptorWrite() ERROR writing characteristic config for Tx");
					}
				} else {
					printlnDebug("BleUARTGatt.onDescriptorWrite() status " + status);
				}
			}
			@Override
			public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					printlnDebug("BleUARTGatt.onMtuChanged() MTU successfully changed to " + mtu);
				} else {
					printlnDebug("BleUARTGatt.onMtuChanged() WARNING MTU change failed, current mtu " + mtu);
				}
				// whether the mtu change succeeded or not, let's try now discoverServices
				gatt.discoverServices();
			}
			@Override
			public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
				// not used
				printlnDebug("BleUARTGatt onPhyRead");
			}
			@Override
			public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
				// not used
				printlnDebug("BleUARTGatt onPhyUpdate");
			}
			@Override
			public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
				// we never read RSSI
				printlnDebug("BleUARTGatt onReadRemoteRssi");
			}
			@Override
			public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
				// we never perform reliable writing
				printlnDebug("BleUARTGatt onReliableWriteCompleted");
			}
			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					printlnDebug("BleUARTGatt.onServicesDiscovered(): success");
					gattService = gatt.getService(UUID.fromString(UUID_SERVICE_UART));
					if (gattService != null) {
						printlnDebug("BleUARTGatt.onServicesDiscovered(): got UART service");
						charactRx = gattService.getCharacteristic(UUID.fromString(UUID_CHARACT_RX));
						if (charactRx != null) {
							printlnDebug("BleUARTGatt got characteristic Rx");
						} else {
							printlnDebug("BleUARTGatt ERROR getting characteristic Rx");
						}
						charactRx2 = gattService.getCharacteristic(UUID.fromString(UUID_CHARACT_RX_2));
						if (charactRx2 != null) {
							printlnDebug("BleUARTGatt got characteristic Rx2");
						} else {
							printlnDebug("BleUARTGatt ERROR getting characteristic Rx2");
						}
						charactRx3 = gattService.getCharacteristic(UUID.fromString(UUID_CHARACT_RX_3));
						if (charactRx3 != null) {
							printlnDebug("BleUARTGatt got characteristic Rx3");
						} else {
							printlnDebug("BleUARTGatt ERROR getting characteristic Rx3");
						}
						charactTx = gattService.getCharacteristic(UUID.fromString(UUID_CHARACT_TX));
						if (charactTx != null) {
							printlnDebug("BleUARTGatt got characteristic Tx");
							gatt.setCharacteristicNotification(charactTx, true);
							// we must write a "descriptor" for the Tx notifications to actually trigger
							printlnDebug("BleUARTGatt getting descriptor");
							descriptorTxClientCharactConfig = charactTx.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
							if (descriptorTxClientCharactConfig == null) {
								printlnDebug("BleUARTGatt ERROR descriptor for Tx is null");
							} else {
								printlnDebug("BleUARTGatt setting descriptor");
								boolean b = descriptorTxClientCharactConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								printlnDebug("BleUARTGatt set descriptor value: " + b);
								printlnDebug("BleUARTGatt writing descriptor");
								b = gatt.writeDescriptor(descriptorTxClientCharactConfig);
								printlnDebug("BleUARTGatt wrote descriptor: " + b);
								// reply from that is onDescriptorWrite
							}
						} else {
							printlnDebug("BleUARTGatt ERROR getting characteristic Tx");
						}
					} else {
						printlnDebug("BleUARTGatt.onServicesDiscovered(): ERROR getting UART service");
					}
				} else {
					printlnDebug("BleUARTGatt.onServicesDiscovered(): ERROR failed discovering services");
				}
			}
		  	public boolean sendMessage(byte[] message) {
		  		if (state != READY) {
		  			printlnDebug("BleUART.sendMessage() ERROR: gatt isn't ready (still connecting or retrieving characteristics)");  
		  			return false;    			
		  		}
	    		boolean ret = false;
	    		printlnDebug("BleUART.sendMessage()");
	    		printlnDebug("  <" + message + ">");
		  		synchronized(this) {
		  			if (isGattBusy) {
		  				printlnDebug("BleUARTGatt.sendClientCommand() WARNING: gatt is still busy sending previous command");
		  				ret = false;
		  			} else {
		  				isGattBusy = true;
		  				printlnDebug("BleUARTGatt.sendClientCommand() writing");
						charactRx.setValue(message);
						// A write that the stack refuses brings no callback, so it frees the lock here.
						ret = gatt.writeCharacteristic(charactRx);
						if (!ret) isGattBusy = false;
		  			}
		  		}
				return ret;
		  	}
	  		public boolean sendMessage2(byte[] message) {
		  		if (state != READY) {
		  			printlnDebug("BleUART.sendMessage() ERROR: gatt isn't ready (still connecting or retrieving characteristics)");  
		  			return false;    			
		  		}
	    		boolean ret = false;
	    		printlnDebug("BleUART.sendMessage()");
	    		printlnDebug("  <" + message + ">");
		  		synchronized(this) {
		  			if (isGattBusy) {
		  				printlnDebug("BleUARTGatt.sendClientCommand() WARNING: gatt is still busy sending previous command");
		  				ret = false;
		  			} else {
		  				isGattBusy = true;
		  				printlnDebug("BleUARTGatt.sendClientCommand() writing");
						charactRx2.setValue(message);
						// A write that the stack refuses brings no callback, so it frees the lock here.
						ret = gatt.writeCharacteristic(charactRx2);
						if (!ret) isGattBusy = false;
		  			}
		  		}
				return ret;
		  	}
	  		public boolean sendMessage3(byte[] message) {
		  		if (state != READY) {
		  			printlnDebug("BleUART.sendMessage() ERROR: gatt isn't ready (still connecting or retrieving characteristics)");  
		  			return false;    			
		  		}
	    		boolean ret = false;
	    		printlnDebug("BleUART.sendMessage()");
	    		printlnDebug("  <" + message + ">");
		  		synchronized(this) {
		  			if (isGattBusy) {
		  				printlnDebug("BleUARTGatt.sendClientCommand() WARNING: gatt is still busy sending previous command");
		  				ret = false;
		  			} else {
		  				isGattBusy = true;
		  				printlnDebug("BleUARTGatt.sendClientCommand() writing");
						charactRx3.setValue(message);
						// A write that the stack refuses brings no callback, so it frees the lock here.
						ret = gatt.writeCharacteristic(charactRx3);
						if (!ret) isGattBusy = false;
		  			}
		  		}
				return ret;
		  	}
		}
	  	/**
	  	 * The duration is in milliseconds. Each call ends the previous Timer and creates a new one
	  	 * whose thread calls stopScanning once the delay elapses.
	  	 */
	  	protected void setTimerToStopScan(int duration) {
			if (stopScanTimer != null) stopScanTimer.cancel();
			stopScanTimer = new Timer();
			stopScanTimer.schedule(new TimerTask() {
				public void run() {
					printlnDebug("BleUART.setTimerToStopScan(): timer triggered to stop scan");
				  	stopScanning();
				}
			}, duration);
	  	}
		public void setVerbose(boolean verbose) {
			this.verbose = verbose;
		}
	  	public void printlnDebug(String s) {
	  		if (verbose) println(s);
	  	}
	  	public boolean sendMessage(byte[] message) {
	  		return uartGatt.sendMessage(message);
	  	}
	  	public boolean sendMessage2(byte[] message) {
	  		return uartGatt.sendMessage2(message);
	  	}
	  	public boolean sendMessage3(byte[] message) {
	  		return uartGatt.sendMessage3(message);
	  	}
	    public void startScanning() {
	    	startScanning(DEFAULT_SCAN_TIMEOUT);
	    }
	    public void startScanning(int duration) {
	    	if (!isInit) {
	    		printlnDebug("BleUART.scan(): BleUART isn't initialized.")	;
	    	} else {
				deviceMap.clear();          
				bleScanner.startScan(scanCallback);
				setTimerToStopScan(duration);   
				isScanning = true;
				printlnDebug("BleUART.startScan(): scanning started.")	;
	    	}
	    }            
	    public void stopScanning() {
	    	if (!isInit) {
	    		printlnDebug("BleUART.scan() ERROR: BleUART isn't initialized.")	;
	    	} else if (!isScanning) {
				printlnDebug("BleUART.stopScan() scanning was already stopped")	;
	    	} else {
				bleScanner.flushPendingScanResults(scanCallback);
				bleScanner.stopScan(scanCallback);
				isScanning = false;
				printlnDebug("BleUART.stopScan(): scanning stopped")	;
				if (targetMacAddress == null) {
					// notify the parent that scanning is finished
					try { if (parentMethodScanningFinished != null) parentMethodScanningFinished.invoke(parent); } catch (InvocationTargetException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: InvocationTargetException for method " + parentMethodScanningFinished.getName() + " on parent"); } catch (IllegalAccessException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: IllegalAccessException for method " + parentMethodScanningFinished.getName() + " on parent"); }
				}
	    	}
	    }
	}


	class BLEDeviceSimple {
		protected String name;
		protected String address;

		BLEDeviceSimple () {
			name = "";
			address = "";
		}
		BLEDeviceSimple (String _name, String _address ) {
			name = _name;
			address = _address;
		}

		public String getAddress() {
			return address;
		}

		public String getName() {
				return name;
		}
	}

}
