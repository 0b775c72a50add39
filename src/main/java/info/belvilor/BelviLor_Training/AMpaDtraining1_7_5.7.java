package info.belvilor.BelviLor_Training;

import android.app.Activity;
import android.media.MediaPlayer;

import io.inventit.processing.android.serial.Serial;

import processing.core.PApplet;
import processing.core.PFont;

/**
 * The draw loop reads pad messages from the serial port and runs the touch and training cycle. It
 * then draws the screen chosen by buttoncolor3: 1 main, 3 settings, 4 athletes, 5 wind, 6 stored
 * results. Indoor = 0 selects the outdoor layouts.
 */
public class AMpaDtraining1_7_5 extends PApplet {

    PFont f;

    int[][] Training;
    int[][] TrainingTr;
    /**
     * Seconds each display phase lasts, chosen by RTsize.
     */
    byte[] resetTime = {
        2, 3, 4, 6, 8, 10, 15, 20, 25, 30, 40
    };
    /**
     * Number of touches in a training set, chosen by RTTcnt.
     */
    byte[] TrainingSet = {
        3, 5, 10, 15, 20, 25, 30
    };

    String[] d;
    String info_2 = "";

    int TouchState = 0;

    String dataIn = "";
    Serial port;
    boolean contin = false;
    MediaPlayer snd = new MediaPlayer();

    int val;
    int Temp;
    int battery;
    int WindLIMCntdown;
    int WindMaxCntdown = 0;
    int NinDegMaxCntdw;
    int startMaxCntdw;
    int startLIMcntdw;
    int StartNinDegCntdw;
    int Pitch;
    int Roll;
    int compass;
    int TrueWind = 0;
    float WindSpeed2;
    float WndSpLim;
    int[] WndGrdTab2;

    int Incomdata0;
    int Incomdata1;
    int Incomdata2;
    int Incomdata3;
    int Incomdata4;
    int Incomdata5;
    int Grd;
    float FGrd;
    int valA;
    float Angle;
    float TGrd;
    float TAngle;
    float CrX, CrY, CrXp, CrYp;
    float CrX2, CrY2;
    float ScorePix, ScorePixp;
    float ScorePix2;
    float TScorePix;
    int stop = 0;
    int pause = 0;
    boolean showTouch = true;
    int start = 0;
    int backlight = 0;
    int state4 = 2;
    int state21 = 0;
    int state21b = 0;
    int state22 = 0;
    boolean startScreen = true;
    boolean blockedPad = false;
    boolean PadTouch = false;
    int SendState = 0;
    int PadT = 0;
    int BLE = 0;
    BleUART bleUart;

    boolean ConULTRA = false;
    boolean Ecomp = false;
    boolean Calcomp = false;

    long ResTimer;
    long ResultTimer;
    long TimerStart;
    long TimerScreen;

    boolean Touch = false;
    float SCaLE = 1;
    int buttoncolor1 = 1;
    int buttoncolor3 = 1;
    int DispOr = 1;
    int Indoor = 1;
    int DispResT = 2;
    int DC = 2;
    byte valUSB = 0;
    byte valSound = 0;
    byte DelAthlete;
    byte DelResSingle;
    byte DelResTr;
    char sound = 'a';
    char sens = 'h';

    float FvalAa = 0;
    String FvalA = "";

    int T = 0;
    int Ts = 0;
    int Tcnt = 3;
    float[] TCrX;
    float[] TCrY;

    boolean StartTraining;

    String DateTr;
    String StartTrTimeN;
    int StartTrTimeHr;
    int StartTrTimeMin;
    int StartTrTimeSec;
    String StopTrTimeN;
    int StopTrTimeHr;
    int StopTrTimeMin;
    int StopTrTimeSec;

    byte ScCnt = 0;
    String Sc1, Sc2, Sc3, Sc4, Sc5;

    String ResultTime;
    String ResultTimeN;
    String ResultTimeP;
    String ResultDate;
    String ResultDateN;
    String ResultDateP;
    String ResultDateTr;
    String ResultDateTrN;
    String ResultDateTrP;
    Float ResultCurW;
    Float ResultMaxW;
    Float ResultDgr;
    Float ResultWndlim;
    Float ResultScore;
    Float SetDurationTrSec;
    float RScorePix;
    float RFGrd;
    float RCrX;
    float RCrY;
    float RScorePix2;
    float RFGrd2;
    float RCrX2;
    float RCrY2;
    int setTotTr;
    int SetDurationTrMin;
    float ScoreAverageTr;
    int DirectionAverageTr;
    int ResrowsTr;
    int ResultCurWD;
    int ResultMaxWD;

    int AverD;
    int storeD;
    int storeDNew;
    float AverS;
    int storeS;
    int storeSNew;

    int LResrows;
    boolean ShwRes;
    boolean ShowResult;
    int SetOf;
    Activity act;

    boolean ScreenSave = true;

    int SetDuration;
    int Month10;
    int Month01;
    int Day10;
    int Day01;

    float DispW;
    float DispH;

    float DispWc;
    float DispHc;

    int mX;
    int mY;

    int showR;
    int y;
    int scoreADA;
    String startResultTimeTr;
    String stopResultTimeTr;
    String startResultTimeTrN;
    String stopResultTimeTrN;
    String startResultTimeTrP;
    String stopResultTimeTrP;

    /**
     * This is the date line built when the object is created: the four-digit year, then month and
     * day padded to two digits, then a newline.
     */
    String SendData = year() + nf(month(), 2) + nf(day(), 2) + '\n';
    boolean dataID = true;
    boolean IndiTrain = false;
    boolean LastSc = false;

    byte WindPage = 0;

    boolean SendScoreBle = true;

    int BT = 0;
    int RTTcnt = 0;
    int RTsize = 0;
    boolean deleteResult;
    boolean Foundadr = false;

    @Override
    public void draw() {

        // Each frame starts from the same font size, because the screens below change it freely.
        textFont(f, 30);
        try
        {
            // read the messages sent by the pad over the serial port
            while (port.available() > 0 ) {
                // Each read takes whatever text is buffered. Only the first "/" field decides how
                // the message is handled.
                dataIn = port.readString();
                d = splitTokens(dataIn, "/");
                // An "r" message has to carry at least seven "/"-separated fields. Fields 1–6 go
                // into Incomdata0..5 in order.
                if ("r".equals(d[0])) {
                    Incomdata0 = PApplet.parseInt(d[1]);
                    Incomdata1 = PApplet.parseInt(d[2]);
                    Incomdata2 = PApplet.parseInt(d[3]);
                    Incomdata3 = PApplet.parseInt(d[4]);
                    Incomdata4 = PApplet.parseInt(d[5]);
                    Incomdata5 = PApplet.parseInt(d[6]);
                    SendScoreBle = true;
                    TouchState = 1;
                    // Incomdata5 values 1, 2 and 3 select heavy, medium and light response. Any
                    // other value leaves sens as it was.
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
                // This chain is separate from the "r" test above. An "r" message therefore also
                // falls into the final else branch and sets PadT = 1.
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

            // On the settings screen the gate is reopened every frame, so each touch there updates
            // the preview target.
            if (buttoncolor3 == 3) {
                Hold = false;
            }

            // While no "u" message has arrived or the pad is blocked, TimerStart follows the clock
            // on every frame.
            if (valUSB == 0 || blockedPad) {
                dataID = true;
                startScreen = true;
                TimerStart = millis();
            }

            // RTTcnt indexes TrainingSet, so it must stay in 0..6. That gives sets of 3 to 30
            // touches. Training, TCrX and TCrY must be at least that long.
            Tcnt = TrainingSet[RTTcnt];
            // A touch is taken only once. Hold is set here and cleared again only when the cycle
            // ends (pause 4 or 5) or while the settings screen is open. The gate also rejects an
            // Incomdata1 of 2000 or more and any touch that arrives while the score digits are up
            // (pause 1). TouchState is set only by an "r" message.
            if (Hold == false && Incomdata1 < 2000 && pause != 1 && TouchState == 1)
            {
                Hold = true;

                if (StartTraining == false) {
                    pause = 0;
                }

                if (pause == 0) {

                    valA = Incomdata1;
                    // valA is the score in hundredths, e.g. 250 → FvalA "2.5" and val 2. The pixel
                    // scales are 0.6, 0.3 and 0.2 per unit. At 0.6 the target rings with diameters
                    // 120/240/360/480 (radii 60/120/180/240 px) fall at valA 100/200/300/400. valA
                    // = 250 gives ScorePix 150, ScorePix2 75 and ScorePixp 50.
                    ScorePix = valA * 0.6f;
                    ScorePix2 = valA * 0.3f;
                    ScorePixp = valA * 0.2f;
                    // val is integer division, so 199 → 1 and 250 → 2. Only val 0..17 has a digit
                    // drawing below, so valA of 1800 or more shows no digits.
                    val = valA / 100;
                    FvalAa = valA / 100.0f;
                    FvalA = nfc(FvalAa, 1);
                    if (Incomdata0 == 20) {
                        Angle = 280;

                        Grd = 0;

                        // The subtraction is integer arithmetic before the float store, so it
                        // equals (valA % 100) / 2. For valA = 257 that is 57 / 2 = 28, so the
                        // marker goes to (28, 28).
                        CrX = ( valA - (100 * val)) / 2;
                        CrY = ( valA - (100 * val)) / 2;
                    }

                    if (Incomdata0 == 7 || Incomdata0 == 8 || Incomdata0 == 9 || Incomdata0 == 16) {

                        Angle = Incomdata2;
                        Grd = Incomdata2;
                        // turn the reported direction to the orientation of the pad
                        if (PadOrient == 1) {
                            // Every orientation turns the reported direction by a fixed amount
                            // within 0..360. PadOrient 0 leaves it unchanged. For example,
                            // PadOrient 2 maps 200 to 20 and 30 to 210, and PadOrient 3 maps 30 to
                            // 300 and 360 to 270.
                            if (Grd >= 270 && Grd <= 360) {
                                Angle = Grd - 270;
                                Grd = Grd - 270;
                            } else if (Grd >= 0 && Grd < 270) {
                                Angle = Grd + 90;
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

                        // Subtracting HALF_PI makes 0° point up on screen and makes angles grow
                        // clockwise, because screen y grows downward. Angle 90 gives FGrd 0, which
                        // points right. Angle 180 gives HALF_PI, which points down.
                        FGrd = radians(Angle) - HALF_PI;

                        CrX = cos(FGrd) * ScorePix;
                        CrY = sin(FGrd) * ScorePix;
                        CrX2 = cos(FGrd) * ScorePix2;
                        CrY2 = sin(FGrd) * ScorePix2;

                        // runOnUiThread puts the brightness call on the Android UI thread instead
                        // of the sketch's drawing thread. The same pattern is used everywhere
                        // setBrightness is called below.
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                setBrightness(1);
                            }
                        });
                    }

                    if (TouchState == 1) {
                        SendState = 1;
                        SendData();
                        // In single-result mode every accepted touch is saved. This happens only
                        // while the main screen is open.
                        if (IndiTrain == false && buttoncolor3 == 1) {
                            SaveResult();
                        }
                        // In individual training the first touch of a set starts it. StartTr marks
                        // that touch, so date and start time are stamped only once per set.
                        if (T == 0 && StartTraining == false && IndiTrain) {
                            StartTraining = true;
                            StartTr = true;
                        }
                        SendScoreBle = false;
                        TouchState = 0;

                        if (StartTraining && pause == 0) {
                            // StartTr is cleared in the block below as soon as the first touch is
                            // stored.
                            if (StartTr) {
                                DateStamp();
                                DateTr = "" + Day10 + Day01 + "-" + Month10 + Month01 + "-" + year();

                                StartTrTimeN = "" + nf(hour(), 2) + ":" + nf(minute(), 2) + ":" + nf(second(), 2);
                                StartTrTimeHr = hour();
                                StartTrTimeMin = minute();
                                StartTrTimeSec = second();
                            }
                            // T counts the touches stored in this set, and row T-1 of Training
                            // receives score and direction. Training must have at least Tcnt rows
                            // (up to 30). Once T reaches Tcnt, any further touches are not stored.
                            if (T < Tcnt) {
                                StartTr = false;
                                T = T + 1;
                                Training[T - 1][0] = valA;
                                Training[T - 1][1] = Grd;

                                storeSNew = valA;
                                storeS = (storeS + storeSNew);
                                // storeS / T is integer division done before the conversion, so
                                // 505 / 2 gives 252.0, not 252.5.
                                AverS = PApplet.parseFloat(storeS / T);
                                storeDNew = Grd;
                                storeD = (storeD + storeDNew);
                                // AverD is a plain arithmetic mean of the degree values with
                                // integer division, e.g. 350 and 10 give 180.
                                AverD = (storeD / T);
                                deleteResult = true;
                            }
                            // Reaching Tcnt closes the set. The result view is requested only in
                            // individual training and only while the cycle has not reached pause
                            // 3.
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
            // The design area DispWc x DispHc is centred inside the real display, with the spare
            // space split on the side that does not match. mX and mY keep the same offset that
            // translate uses. Both orientations use the same rule.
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
            // scale comes after translate, so the centring offset is in real screen pixels while
            // everything drawn after it is in design units.
            scale(SCaLE);
            background(0);
            strokeWeight(1);

            info_2 = getBluetoothInformation();
            // RTsize indexes resetTime, so it must stay in 0..10. That gives 2 to 40 seconds per
            // phase.
            DispResT = resetTime[RTsize];
            if (Indoor == 1) {
                if (DispOr == 2) {
                    Indoorlandscape();
                }
                stroke(255, 255, 0);
            }

            // buttoncolor1 = 3 switches to outdoor mode on every frame that it holds.
            if (buttoncolor1 == 3) {
                Indoor = 0;
                state4 = 0;
            }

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
                    if (sens == 'w') {
                        fill(255);
                        textFont(f, 15);
                        text("Touch\nPAD\nto acknowledge", 120, 120, 100, 100);
                    }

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

                    // WindPage = 1 moves to the wind page on the next frame.
                    if (WindPage == 1) {
                        buttoncolor3 = 5;
                    }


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

                    // A marker under 100 is drawn black, on the filled centre disc.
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
                    // The score label is set 100 px beside and 100 px above or below the marker,
                    // on the outer side of the direction's quadrant, so it does not cover the
                    // crosshair. A Grd outside 0..270 takes the last branch.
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
                    if (LResrows > 0) {
                        // A NaN maximum wind means no wind reading was stored with the result. The
                        // limit is then left out of the heading and the values show "--".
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


                        // Current and maximum wind turn red only when they are strictly above the
                        // limit stored with the result.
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





                    if (LResrows != 0) {

                        // Stored results are in score units (valA / 100), so multiplying by 100 *
                        // 0.6 matches the live scale, e.g. 2.5 → 150 px. Both angles use the same
                        // 0°-up, clockwise rule as FGrd.
                        RScorePix = ResultScore * 100 * 0.6f;
                        RFGrd = radians(ResultDgr) - HALF_PI;
                        RCrX = cos(RFGrd) * RScorePix;
                        RCrY = sin(RFGrd) * RScorePix;

                        RScorePix2 = ResultScore * 100 * 0.3f;
                        RFGrd2 = radians(ResultDgr) - HALF_PI;
                        RCrX2 = cos(RFGrd2) * RScorePix2;
                        RCrY2 = sin(RFGrd2) * RScorePix2;

                        // Below 3.0 the result is drawn on the four-ring target at full scale.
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
                        // At 3.0 or more the target switches to eight rings, each 30 px apart, and
                        // the marker uses the half scale RCrX2/RCrY2. Note that the live view
                        // switches only at valA 400.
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
                        // The duration is shown as two-digit minutes and seconds, e.g. 3 and 15 →
                        // "03:15".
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

                        y = 0;
                        // The points of the stored set are joined in the order they were taken.
                        // The last one is joined back to the first to close the shape. TrainingTr
                        // needs setTotTr rows, and TCrX and TCrY need setTotTr entries.
                        while (y < setTotTr) {


                            valA = TrainingTr[y][0];
                            Grd = TrainingTr[y][1];
                            TAngle = PApplet.parseFloat(Grd);
                            TScorePix = valA * 0.6f;

                            TGrd = radians(TAngle) - HALF_PI;
                            TCrX[y] = cos(TGrd) * TScorePix;
                            TCrY[y] = sin(TGrd) * TScorePix;

                            fill(0, 255, 50);
                            textAlign(CENTER, CENTER);
                            textFont(f, 40);

                            // Labels are placed by the quadrant of the stored direction. A stored
                            // Grd outside 0..360 gets no label, but its point is still drawn.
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
                            // valA is overwritten on every idle frame, so any later drawing that
                            // reads valA sees this value instead of the last touch.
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
                    // The speed is shown in orange when it is above the limit WndSpLim and in
                    // white otherwise.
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
                    // The direction turns light blue only when the wind is above 3.0 m/s and the
                    // negated first entry of WndGrdTab2 is greater than 90.
                    if (WindSpeed2 > 3.0f && WndGrdTab2[0]*-1 > 90) {
                        fill(150, 200, 255);
                    } else {
                        fill(255);
                    }
                    text(TrueWind+"\u00ba", 795, 301);


                    noFill();
                    rect(600, 402, 390, 186);

                    // The fill chosen here is replaced in each branch of the countdown choice
                    // below.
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
                        // This formats seconds as minutes and seconds behind a fixed leading "0",
                        // e.g. 125 → "02:05".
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

                // stop = 1 comes from an "r" message. Setting stop to 2 here means the same touch
                // cannot start the cycle a second time. TimerScreen marks time zero for both the
                // digit phase and the target phase.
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
                // straight to pause 4.
                if (pause == 1 && millis() - TimerScreen > DispResT * 1000) {
                    Incomdata0 = 0;
                    start = 0;

                    if (Indoor == 0) {
                        if (showTouch) {
                            pause = 2;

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

                        // Below valA 400 the full-scale target is used. The outer ring, at radius
                        // 240, stands for 400.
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
                        // From valA 400 up, the half scale ScorePix2 keeps the marker inside the
                        // 580 px frame. Each of the eight rings is 30 px, or 100 units, apart, so
                        // 900 lands at 270 px.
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
                // This is the end of the target phase, at twice the reset time. If the last touch
                // completed an individual training set, ShwRes sends the cycle to the result view
                // (pause 3). Otherwise pause 4 resets at once.
                if (pause == 2 && millis() - TimerScreen > DispResT * 1000 * 2) {
                    if (ShwRes) {
                        ShowResult = true;
                        pause = 3;
                    } else {

                        pause = 4;
                    }
                }


                // Stop time is taken on the first frame of the result view. ShowResult and ShwRes
                // are cleared at once, so this block runs once per set.
                if (ShowResult) {
                    StopTrTimeN = "" + nf(hour(), 2) + ":" + nf(minute(), 2) + ":" + nf(second(), 2);
                    StopTrTimeHr = hour();
                    StopTrTimeMin = minute();
                    StopTrTimeSec = second();
                    // Start and stop are turned into seconds since midnight and subtracted, e.g.
                    // 10:00:05 to 10:03:20 gives 195 s. A set that runs across midnight gives a
                    // negative value.
                    SetDuration = (StopTrTimeHr*60*60 + StopTrTimeMin*60 + StopTrTimeSec) - (StartTrTimeHr*60*60 + StartTrTimeMin*60 + StartTrTimeSec);

                    ResultTimer = millis();
                    showR = 1;
                    Ts = 1;
                    ShowResult = false;
                    ShwRes = false;
                    fill(0);
                    rect(10, 10, 580, 580);
                }

                // Ts = 1 blanks the left panel before the set is redrawn, so the last live target
                // does not show behind it.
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

                    // This redraws the set just finished from Training, using the same 0.6 scale
                    // and the same 0°-up rule as the live marker. Labels go 50 px below the point
                    // for directions strictly between 90 and 270, and 50 px above it otherwise.
                    while (y < Tcnt) {



                        valA = Training[y][0];
                        Grd = Training[y][1];

                        TAngle = PApplet.parseFloat(Grd);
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
                        // The closing line from the last point back to the first is drawn only
                        // once the loop reaches Tcnt-1.
                        if (y == Tcnt-1) {
                            line(TCrX[y]+300, TCrY[y]+300, TCrX[0]+300, TCrY[0]+300);
                        }
                        // This runs only on the last point of the set and only once. Moving to
                        // pause 5 starts the 5 s result timer, so this frame is the one whose time
                        // ResTimer records.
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
                    // The set result stays on screen for 5 s, e.g. ResTimer = 10000 clears at
                    // millis() 15001. SaveTrSet runs while T, Training and the sums still hold the
                    // finished set. The lines after it reset those for the next set and reopen the
                    // touch gate.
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

                // This is the plain reset after a single touch. It puts the cycle back to idle,
                // reopens the gate and lets the score be added to the last-five list.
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

                    // This keeps the last five single scores in Sc1..Sc5 as a ring. ScCnt counts
                    // from 1 to 5. When a sixth score arrives, ScCnt goes back through 0 to 1, so
                    // it overwrites Sc1. Slots 2–5 then show "--" again until they are refilled.
                    // LastSc makes sure each finished touch is stored only once.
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
                    // The small preview target uses ScorePixp = valA * 0.2, so each 40 px ring
                    // there stands for 100 units. For valA = 250 the marker sits 50 px from the
                    // centre. FGrd is still the direction of the last touch.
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

                // The battery saver turns the backlight down after the two display phases plus 30
                // s, e.g. 34 s after a touch with DispResT = 2. Incomdata0 is cleared on every
                // frame past that point.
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

            // Each request is written once, followed by a newline. Moving state21 on at once keeps
            // it from being resent on the next frame.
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

            // While state21b is 1, incoming Incomdata0 codes do not change DC. Codes 8 and 9
            // select DC 2 and 1. Other codes, including the 0 written at the end of a cycle, leave
            // DC unchanged.
            if (state21b != 1) {
                if (Incomdata0 == 8) {
                    DC = 2;
                }
                if (Incomdata0 == 9) {
                    DC = 1;
                }
            }

            // While contin is true and the main screen is shown, this request goes out on every
            // frame. An incoming "c" message clears contin.
            if (contin && buttoncolor3 == 1) {
                port.write('2');
                port.write('\n');
            }
        }
        catch (Exception e)
        {
            // Any exception in the frame ends up here, e.g. a short "r" message (d[6] missing) or
            // a port that is not open. Whatever would have been drawn after the failing line is
            // skipped for this frame, and the next draw() starts over.
            println("Try ... ");
        }
    }
}
