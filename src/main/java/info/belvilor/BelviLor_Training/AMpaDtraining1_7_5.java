package info.belvilor.BelviLor_Training;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;

import io.inventit.processing.android.serial.Serial;
import java.nio.charset.Charset;
import java.util.ArrayList;
import ketai.net.bluetooth.KetaiBluetooth;
import ketai.ui.KetaiList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.data.Table;
import processing.data.XML;

/**
 * Processing sketch for Android that keeps all of its state in fields. The constructor only sets
 * defaults and builds the broadcast receivers; registering them happens elsewhere.
 */
public class AMpaDtraining1_7_5 extends PApplet{

/**
 * These match the standard UsbManager broadcast action strings.
 */
static final String ACTION_USB_ATTACHED = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
static final String ACTION_USB_DETACHED = "android.hardware.usb.action.USB_DEVICE_DETACHED";

int A1, A2, B1, B2, valA;
long APPstart;
Activity Act;
float Angle, TAngle;
int AtID;
int AthlCnt;
Table AthleteData, AthleteResultData;
String AthleteID, AthleteIDP, AthleteIDPl, AthleteIDPo;
int Athlrows;
int AverD;
float AverS;
String BLEadr;
long BelowLim;
String BleMess;
String CWtest, CWtest2;
int ConVal;
int ConrunBlowLim;
float CrX, CrX2, CrXp, CrY, CrY2, CrYp;
byte[] Data;
String DateTr;
int Day01, Day10, Month01, Month10, Year01, Year10;
byte DelAthlete, DelResSingle, DelResTr;
boolean Dev, DevADA;
int DirADA;
int DirectionAverage, DirectionAverageTr;
float DispH, DispHc, DispW, DispWc;
float FGrd;
int Grd;
float GrdB;
int Incomdata0, Incomdata1, Incomdata2, Incomdata3, Incomdata4, Incomdata5;
int LAthlrows, LResrows, LResrowsTr;
int LimA, LimB;
int MaxGrdSaving;
float MaxWndSaving, MaxWndSaving2;
int NinDegMaxCntdw;
int OAT;
String[] PORT;
int Pitch, Roll;
float RCrX, RCrX2, RCrY, RCrY2;
float RFGrd, RFGrd2, RScorePix, RScorePix2;
long ResTimer;
int Resrows, ResrowsTr;
Float ResultCurW;
int ResultCurWD;
Table ResultData, ResultDataOLD, ResultDataTr, ResultDataTrOLD;
String ResultDate, ResultDateN, ResultDateP, ResultDateTr, ResultDateTrN, ResultDateTrP;
Float ResultDgr;
Float ResultMaxW;
int ResultMaxWD;
Float ResultScore;
String ResultTime, ResultTimeN, ResultTimeP;
long ResultTimer;
String ResultTr;
String[] ResultTrA;
String ResultTraining;
Float ResultWndlim;
int Rstate;
long SaveTimer1, SaveTimer2;
String Sc1, Sc2, Sc3, Sc4, Sc5;
float ScoreAverage, ScoreAverageTr;
float ScorePix, ScorePix2, ScorePixp;
int SetDone;
int SetDuration;
Float SetDurationTr;
int SetDurationTrMin;
Float SetDurationTrSec;
int SetOf;
int StartNinDeg, StartNinDegCntdw;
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
long TbleConn;
int Temp;
long TimerAbNin, TimerAboveNinDeg, TimerCntdNinDeg, TimerCntdwn, TimerMaxWind, TimerNinLIM, TimerScreen, TimerStart, TimerStartNinDeg, Timerfiftsec;
int Tlist7;
int TrSet;
int Tstate;
String UIText;
int VAL1, VAL2, VAL3, VAL4, VAL5;
float WhRs;
int WindDirection, WindLIMCntdown;
float WindSpeed, WindSpeed2;
float WndDir;
int[] WndGrd, WndGrdTab11, WndGrdTab111, WndGrdTab2, WndGrdTab22, WndGrdTab222, WndGrdTab3, WndGrdTab33, WndGrdTab4, WndGrdTab41, WndGrdTab44;
float WndHsv, WndLsv, WndNu, WndSpLim, WndSpsv;
float[] WndX, WndY;
int ab;
Activity act, actS, actS2, actS3, actUSB, actWifi;
String basePath, basePath2, basePath3, basePath4, basePath5;
int battery, batteryULTRA;
BleUART bleUart;
KetaiBluetooth bt;
int charging;
char charval2, charval3;
int check;
int compass;
String[] d;
byte[] data;
String data2, data3, dataD, dataH;
String dirName;
PFont f;
AssetFileDescriptor fd, fd2, fd3;
public String fileName, fileName2;
public String fileNameNew, fileNameNew2, fileNameNew3, fileNameNew4, fileNameNew5, fileNameNew6;
public String fileNameOld, fileNameOld2, fileNameOld3, fileNameOld4, fileNameOld5;
public String fileNameResult, fileNameResultDEL, fileNameResultOLD, fileNameResultTr, fileNameResultTrDEL, fileNameResultTrOLD;
int half;
KetaiList klist;
String[] list;
int list0, list1, list2, list3, list4, list5, list6, list7, list8, list9;
Context mC;
int mX, mY;
Context mc, mcSound, mcSound2, mcSound3, mcUSB, mcWifi;
Serial port;
int quart;
int rlist0, rlist1, rlist2, rlist3, rlist4, rlist5, rlist6, rlist7, rlist8, rlist9;
int rowsID, rowsIDN, rowsIDP, rowsIDTr;
int runAboveLim, runAboveLimC, runAboveNinDeg, runBelowLim, runBelowNinDeg, runFifNinDeg, runFift, runFifth, runLIM, runNinDeg, runThirty;
int scoreADA;
int setTotTr;
String sett;
String splitval0, splitval1, splitval2, splitval3, splitval4, splitval5, splitval6, splitval7, splitval8, splitval9;
int startAboveLim, startAboveNinDeg, startBelowLim, startBelowNinDeg, startFifNinDeg, startFift, startFifth, startLIMcntdw, startMaxCntdw;
String startResultTimeTr, startResultTimeTrN, startResultTimeTrP;
int startThirty;
int startrunLIM;
String stopResultTimeTr, stopResultTimeTrN, stopResultTimeTrP;
int storeD, storeDNew, storeS, storeSNew;
String tech;
int temp;
Table testD;
long touch;
int val;
boolean varDir;
int voltage;
byte wb;
WifiManager wifi;
String xb;
XML xml;
int y;
byte yb, zb;

String info_2 = "";
ArrayList<String> devicesDiscovered = new ArrayList<>();
boolean isConfiguring = true;
boolean startBT = false;
int SendState = 0;
/**
 * Charset looked up once and reused for conversions.
 */
private final Charset UTF8_CHARSET = Charset.forName("UTF-8");
MediaPlayer snd = new MediaPlayer();
boolean allSetUp = false;
int[] xPosArr = new int[5];
float FvalAa = 0;
float valB = 0;
String FvalA = "";
int WindMaxCntdown = 0;
boolean Fifsec = true, Above = false, Below = false, runTH = false, firstCntdwn = false, runTHdeg = false,
NinDeg = true, BelowNinDeg = true, showTouch = true;
int prefix = 1;
int SHOWtouch = 0;
boolean Cal = false;
boolean myCatch = true;
boolean myStop = true;
int serialIN = 0;
int serialINPUT = 0;
String buffer = "";
int stop = 0;
int pause = 0;
int value = 0;
int start = 0;
int TouchState = 0;
int backlight = 0;
String dataIn = "";
int state1 = 0, state2 = 0, state3 = 0, state4 = 2;
int state21 = 0, state21b = 0, state22 = 0, state22b = 0;
int stateBLE = 0;
int Cpt1 = 0, Cpt2 = 0, Cpt3 = 0, Cpt4 = 0, Cpt5 = 0;
int C1 = 0, C2 = 0, C3 = 0, C4 = 0, C5 = 0;
int round = 1;
boolean Touch = false;
byte ScoreV = 1;
byte DCvis = 0;
int SCORE = -200;
float SCaLE = 1.0f;
float DispR = 0.5f;
int buttoncolor1 = 1, buttoncolor2 = 1, buttoncolor3 = 1, buttoncolor4 = 2;
int buttoncolor21 = 1, buttoncolor22 = 1, buttoncolor23 = 1;
int DispOr = 1;
int DispMa = 0;
int Indoor = 1;
int DispResT = 2;
int DC = 2;
byte val1 = 0, val2 = 0, valUSB = 0, valSound = 0, Reset = 0, BLEultrasonic = 0, BLEadafruit = 0, DispCon = 0, WindCon = 0;
int level = 0;
char sound = 'a', sens = 'h';

// Sound file
String soundFile = "zerok.m4a";
/**
 * Every value fits in a signed byte.
 */
byte[] resetTime = {2, 3, 4, 6, 8, 10, 15, 20, 25, 30, 40};
byte[] TrainingSet = {3, 5, 10, 15, 20, 25, 30};
int RTTcnt = 0, RTsize = 0;
// Current date as yyyyMMdd followed by a newline
String SendData = new StringBuilder(String.valueOf(year())).append(nf(month(), 2)).append(nf(day(), 2)).append('\n').toString();
boolean dataID = true;
boolean ScreenSave = true;
byte ScrSave = 1;
boolean IndiTrain = false;
byte IndTr = 0;
boolean LastSc = false;
byte WindPage = 0;
boolean startScreen = true;
boolean blockedPad = false;
boolean PadPresent = false;
boolean PadTouch = false;
boolean contin = false;
int PadT = 0;
boolean Foundadr = false;
boolean onLoc = false;
boolean SendScoreBle = true;
boolean SendAngleBle = true;
int BLE = 0, BT = 0;
int BleOn = 2;
String appTextADA = "", appText = "", deviceListText = "", deviceListTextADA = "", messageSent = "", messageReceived = "", messageSentADA = "";
/**
 * Twenty comma-separated zero fields, used until real data replaces them.
 */
String Incom = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
float WndSp = 0, WndVf = 0;
int TrueWind = 0, MaxWnd = 70, CntDwnMW = 0, CntDwnWD = 0, WndLim = 70;
String WdSpd = "", WdDir = "", StateADA = "", WindtoADA = "", ScoretoADA = "";
boolean ConULTRA = false, BLEon = false, Ecomp = false, Calcomp = false, ConADA = false;
int T = 0;
int Ts = 0;
int Tcnt = 3;
int S = 0;
int D = 0;
byte ScCnt = 0;
int[][] Training;
int[][] TrainingTr;
int xTr;
float[] TCrX;
float[] TCrY;
int showR;
boolean ShowResult, ShwRes, StartTraining, deleteResult;
int indexPosition;
boolean showing;
boolean LoadAthl;
String Athletename, AthletenameOrg, AthletenameP, AthletenamePo, AthletenamePl;
boolean StartTr, StopTr;
boolean BGconfirst, BGconnect;
boolean TRsetR;
byte PadOrient, PadOrstate, BGconCount, BGcnt, FirstStart;
boolean Hold;
BluetoothAdapter bluetooth;
private BroadcastReceiver mBatInfoReceiver;
BroadcastReceiver USBreceiver;
int CONNECT_LIST, DISCONNECT_LIST, listState;
boolean dataBool, dataReceived;

public AMpaDtraining1_7_5() {
  // Room for 50 entries of two ints each; an index of 50 or more throws.
  Training = new int[50][2];
  TrainingTr = new int[50][2];
  xTr = 0;
  // Parallel to Training, with the same 50 slots.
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
  // Null on devices without Bluetooth hardware.
  bluetooth = BluetoothAdapter.getDefaultAdapter();
  // Battery state updates
  mBatInfoReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Missing extras fall back to 0, or to null for "technology". Level is relative to the
      // battery scale, voltage is in millivolts, temperature is in tenths of a degree Celsius, and
      // status is a BatteryManager status code.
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
      // Runs only when the "connected" extra is false or absent, which is the disconnect case.
      if (!intent.getExtras().getBoolean("connected")) {
        wifi.setWifiEnabled(true);
        // Each value is narrowed to one byte, so anything outside -128..127 wraps; the default
        // WndLim of 70 fits. The byte positions in Settings.dat follow this order, so reordering
        // or inserting an entry shifts every setting after it.
        byte[] bs = {parseByte(val1), parseByte(RTsize), parseByte(valUSB), parseByte(valSound),
                     parseByte(BLE), parseByte(BT), parseByte(WndLim), parseByte(SHOWtouch),
                     parseByte(ScrSave), parseByte(Tstate), parseByte(Rstate), parseByte(AtID),
                     parseByte(PadOrient), parseByte(RTTcnt)};
        // Settings are written before the Bluetooth links are closed and the process exits, so
        // they are already on disk when teardown runs.
        saveBytes("Settings.dat", bs);
        // Blocks the calling thread for one second before the links are closed.
        delay(1000);
        // Cleared only after the save, so Settings.dat still holds the USB value that was in
        // effect before the detach.
        valUSB = 0;
        bleUart.dispose();
        StopBT();
        // Ends the whole process with a non-zero status. Nothing after this line runs.
        System.exit(1);
      }
    }
  };
  CONNECT_LIST = 0;
  DISCONNECT_LIST = 1;
  // Starts in the connect state; the two constants only need to differ from each other.
  listState = CONNECT_LIST;
  dataBool = false;
  dataReceived = false;
}

}
