package info.belvilor.BelviLor_Training;

import android.bluetooth.BluetoothAdapter;

import processing.core.PApplet;
import processing.core.PFont;
import processing.data.Table;

public class AMpaDtraining1_7_5  extends PApplet {

  PFont f;

 BleUART bleUart;
 BluetoothAdapter bluetooth;

String AthletenameP;

boolean startBT = false;

int SendState = 0;
boolean dataBool;

int AtID;
int WindLIMCntdown;
int WindMaxCntdown = 0;
boolean Fifsec = true;
boolean Below = false;
boolean runTH = false;
boolean NinDeg = true;
boolean BelowNinDeg = true;
int startLIMcntdw, startrunLIM;
int startMaxCntdw, startThirty, startAboveLim, startFift;
int StartNinDeg, StartNinDegCntdw;
int startAboveNinDeg, startFifNinDeg, startBelowNinDeg;
long TimerNinLIM, TimerMaxWind, Timerfiftsec;
long TimerAboveNinDeg, TimerStartNinDeg, TimerCntdNinDeg;
public void DeleteAthlete() {
  try { 
  AthleteData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/Athletes.csv", "header");
  Athlrows = AthleteData.getRowCount();
  // Row 0 is never removed here, because AtID must be above 0.
  if (Athlrows > 0 && AtID > 0) {
    AthleteData.removeRow(AtID);
    saveTable(AthleteData, "/storage/emulated/0/AMpaDtraining/membersNEW/Athletes.csv");
    delay(500);
    LoadAthletesRows();
    LoadResults();
  }
  } catch (Exception e) {
    println("Try ... ");
    textFont(f, 10);
    fill(255);
    textAlign(3, 3);
    text("No Members File", 10, 230, 100, 100);
  }
}

public void DeleteResultSingle() {
  try {
   fileNameResult = "Results_" + AthletenameP + ".csv";
   ResultData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResult, "header");
   Resrows = ResultData.getRowCount();
   // An out-of-range rowsID throws, and the catch shows FAILED.
   if (Resrows > 0) {
    ResultData.removeRow(rowsID);
    saveTable(ResultData, "/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameResult);
    delay(500);
    LoadResultsRows();
   }
  } catch (Exception e) {
  textFont(f, 18);
  textAlign(3, 3);
  text("DeleteResultSingle\nFAILED", 120, 340, 100, 100);
 }
}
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
  textAlign(3, 3);
  text("DeleteResultTr\nFAILED", 120, 340, 100, 100);
 }
}
//--------------------------------------------------------------------
//                   BLE...
//--------------------------------------------------------------------

String CWtest;
String CWtest2;
//-----PROCESSING---
//----------------Heare is the received text processing
int quart, half ;
float WindSpeed, WindSpeed2 = 0;
float WndSp = 0;
int WindDirection, TrueWind;
int compass, Pitch, Roll, Temp, battery;
byte[] Data;
byte[] data;
int[] WndGrd; 
int[] WndGrdTab2; 
int[] WndGrdTab3; 
int[] WndGrdTab4;
int[] WndGrdTab41;
int[] WndGrdTab11;
int[] WndGrdTab22;
int[] WndGrdTab33;
int[] WndGrdTab44;
int[] WndGrdTab111;
int[] WndGrdTab222;
float WndSpLim, MaxWndSaving, MaxWndSaving2;
int MaxGrdSaving, NinDegMaxCntdw;
float [] WndX, WndY;
int Cpt1, VAL1, C1 =0; 
int Cpt2, VAL2, C2 =0;
int Cpt3, VAL3, C3 =0; 
int Cpt4, VAL4, C4 =0;
int Cpt5, VAL5, C5 =0;
boolean Touch = false;
int val;
long touch;

//--- COUNTER VARIABLE
int round=1;



int buttoncolor3=1;
/**
 * This is built once, when the object is created: four-digit year, two-digit month, two-digit day,
 * then a newline.
 */
String SendData = year() + nf(month(), 2) + nf(day(), 2) + '\n' ;
public void ConnectBLE() {
 try { 
  // The adapter is reset only while BleOn is 2 and no address is known. BleOn = 1 keeps it from
  // happening again.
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

  if (bleUart.isConnecting()) {
    if (BT == 3) {
      startBT = true;
    }
  } else if (bleUart.isConnected()) {
    BleMess = "Connected";

    BGconCount = 0;
    BGcnt = 0;
    if (startBT) StartBT();
    if (dataBool) {

      // Two bytes are joined as hex digits into one 16-bit value, with the higher index as the
      // high byte: Data[3]=0x01 and Data[2]=0x2C give "012C", which is 300.
      WindDirection = unhex(hex(Data[3])+hex(Data[2]));
      battery = unhex(hex(Data[4]))*10;
      WindSpeed = unhex(hex(Data[1])+hex(Data[0]));
      // WindSpeed arrives in hundredths. WindSpeed2 keeps one decimal: a raw 1234 becomes 123.4,
      // rounds to 123, and ends as 12.3.
      WndSp = (float)WindSpeed/100;
      WindSpeed2 = round((float)WindSpeed/10);

      WindSpeed2 = (float) WindSpeed2/10;
      compass = unhex(hex(data[9])+hex(data[8]));
      compass = 360-compass;
      // The raw bytes read 0..255. The offsets shift them, so 100 means 0 degrees of temperature
      // and 90 means level for roll and pitch.
      Temp = unhex(hex(data[5])) - 100;
      Roll = unhex(hex(data[6])) - 90 ;
      Pitch = unhex(hex(data[7])) - 90 ;

      // If the sum passes 360 it wraps. For compass 300 and direction 100 the sum is 400, and 300
      // - (360 - 100) gives 40. A sum of exactly 360 stays 360.
      TrueWind = compass+WindDirection;
      if (TrueWind > 360) TrueWind = compass - (360 - WindDirection);

      if (TrueWind >= 0 && TrueWind <= 90) quart = 1;
      else if (TrueWind >= 91 && TrueWind <= 180) quart = 2;
      else if (TrueWind >= 181 && TrueWind <= 270) quart = 3;
      else if (TrueWind >= 271 && TrueWind <= 360) quart = 4;

      if (TrueWind >= 0 && TrueWind <= 180) half = 1;
      else if (TrueWind >= 181 && TrueWind <= 360) half = 2;

      SendState = 2;
      SendData();    

    }
  } else if (bleUart.isScanning()) {
    BleMess = "bleUart.isScanning()";
    for (BLEDeviceSimple dev : bleUart.getDeviceList()) {
      if (dev.getName().contains("ULTRASONIC")) {
        // The first device whose name contains "ULTRASONIC" is taken, and return skips the rest of
        // this call.
        if (bleUart.isScanning) bleUart.stopScanning();
        Foundadr = true;  
        BGconfirst = true;
        BLEadr = dev.getAddress();
        return;
      }
    }
  }
  // The first attempt is timed on the call after connectTo set BGconCount to 1.
  if (BGconfirst && BGconCount == 1) { 
    TbleConn = millis(); 
    BGconCount = 2; 
  }

  if (!bleUart.isScanning() && !bleUart.isConnected() && !Foundadr) {
    BleMess = "Start scanning";
    bleUart.startScanning();
  }

  if (!bleUart.isScanning() && !bleUart.isConnected() && Foundadr) {  
    // A retry is made every 7000 ms for up to 21 attempts. TbleConn moves by whole steps so the
    // schedule does not drift. After that, connectTo runs on every call.
    if (BGcnt < 21) {
      if (BGconCount == 0) {
        BleMess = "Connecting BLEadr";
        bleUart.connectTo(BLEadr);  
        BGconCount = 1;
      } if (BGconCount == 2 && millis() > TbleConn + 7000) { 
          BleMess = BGcnt + " C " + "BLEadr" + " " + TbleConn; 
          bleUart.connectTo(BLEadr);  
          TbleConn=TbleConn+7000; 
          BGcnt++;
          }
    } else {
      BGconnect = true;
      bleUart.connectTo(BLEadr);   
      BleMess = "Con " + "BLEadr" + " " + "TRUE";
    }
  }   
  
  } catch (Exception e) {
    textFont(f, 18);
    textAlign(3, 3);
    text(" ERROR CONNECTING", 760, 370);
  }
  // This block sits outside the try, so it still runs after a connection error.
  if (BLE == 1) {


    // WIND level warning
    if (WindSpeed2 > 9 ) {
      // Every reading above 9 restarts the 300 s countdown. It only runs down once speed stays at
      // or below 9.
      TimerNinLIM = millis();
      startLIMcntdw = 300;
      startrunLIM = 1200;
    }

    if (startLIMcntdw > 0) {
      WindLIMCntdown = startLIMcntdw - (int)((millis() - TimerNinLIM)/1000);
    }
    if (WindLIMCntdown == 0) startLIMcntdw = 0;

    // This band is above the user limit and up to 9. Every reading in it restarts the 30 s
    // countdown.
    if (WindSpeed2 > WndSpLim && WindSpeed2 <= 9 ) {
      TimerMaxWind = millis();
      startMaxCntdw = 30;
      WindMaxCntdown = 30;
      startThirty = 240;
      Below = false;
      startAboveLim = 240;
      runTH = true;
    }
    
    // This fires only while Fifsec is true, and Fifsec is set false here.
    if (startMaxCntdw > 0 && Fifsec) {
      Timerfiftsec = millis();
      startFift = 180;
      Fifsec = false;
    }
    
    if (startMaxCntdw > 0 ) WindMaxCntdown = startMaxCntdw - (int)((millis() - TimerMaxWind)/1000);
    if (WindMaxCntdown == 0) startMaxCntdw = 0; 

    if (startMaxCntdw > 0 && WindSpeed2 <= WndSpLim ) {
      Below = true;
      if (WindMaxCntdown == 0) startMaxCntdw = 0;
    }

    // The spread is stored negated, so this tests for more than 90 degrees of spread.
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
      
      WndX[0] = 10*WindSpeed2*-1;
      WndY[0] = WindSpeed2;
      WndGrd[0] = TrueWind;
      WndGrdTab4[0] = quart;
      WndGrdTab41[0] = half;
      
      if (half == 1) WndGrdTab111[0] = quart;
      else if (half == 2) WndGrdTab222[0] = quart;
      
      // The filler values (0, 90, 270, 360) sit at a boundary of their quarter, so they never
      // widen the max or min taken from that array.
      if (quart == 1) WndGrdTab11[0] = TrueWind; else WndGrdTab11[0] = 0;
      if (quart == 2) WndGrdTab22[0] = TrueWind; else WndGrdTab22[0] = 90;
      if (quart == 3) WndGrdTab33[0] = TrueWind; else WndGrdTab33[0] = 270;
      if (quart == 4) WndGrdTab44[0] = TrueWind; else WndGrdTab44[0] = 360;
      
      MaxWndSaving = (float)max(WndY);
      MaxWndSaving2 = (float)MaxWndSaving * 10;
      
      // direction spread across the 360/0 boundary
      if (max(WndGrdTab4)==4 && min(WndGrdTab4)== 1) {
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
        // This is the spread across north. A largest quarter-1 value of 20 and a smallest
        // quarter-4 value of 340 give 360+20-340 = 40, stored as -40.
        WndGrdTab2[0]= (360+max(WndGrdTab11) - min(WndGrdTab44))*-1;
        if ( WndGrdTab2[0]<=-100) WndGrdTab2[0]=-100;
        }
      }
      else {
        CWtest = "Tab4 ! 4&1";
        CWtest2 = "            ";
        // The spread is stored negative and capped at -100, which stands for 100 degrees or more.
        WndGrdTab2[0] = (max(WndGrd)+0 - min(WndGrd))*-1;
        if ( WndGrdTab2[0]<=-100) WndGrdTab2[0]=-100;
      }
      // Only spreads measured above speed 3 count. MaxGrdSaving below turns the most negative one
      // into a positive number of degrees.
      if (WindSpeed2 > 3) WndGrdTab3[0] = WndGrdTab2[0];
      else WndGrdTab3[0] = 0;
      
    }
    MaxGrdSaving = min(WndGrdTab3);
    MaxGrdSaving = MaxGrdSaving * -1;

// A tap fills the first free of five slots. When all five are busy the tap is cleared and dropped.
// While buttoncolor3 is 3 the tap stays pending.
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

    // touch is millis() from just above, so each active counter advances about once per call. At
    // 241 the slot is freed.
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

int Day10, Day01;
int Month10, Month01;
int Year10, Year01;

/**
 * Splits the date into tens and ones digits: day 25 gives 2 and 5. Year 2019 and years from 2030
 * keep the previous digits.
 */
public void DateStamp() {
  //date stamp
  
  if (day() < 10) {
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

  boolean BGconfirst, BGconnect;
byte BGconCount;
long TbleConn;
String BleMess;
byte BGcnt;
String BLEadr;
boolean Foundadr = false;
Table AthleteData;
public String fileNameResult;
int Athlrows;
int rowsID;
Table ResultData;
int Resrows;
public String fileNameResultTr;
Table ResultDataTr;
int ResrowsTr;
int rowsIDTr;
int BLE = 0;
int BT = 0;
int BleOn = 2;
//---------------------------------------------------
// Name and address of a device found while scanning
//---------------------------------------------------
class BLEDeviceSimple{
  protected String name;
  protected String address;
  
  /**
   * Empty name and address.
   */
  BLEDeviceSimple(){
    name = "";
    address = "";
  }
  
  BLEDeviceSimple(String name, String address){
    this.name = name;
    this.address = address;
  }
  
  public String getAddress() { return address;  }
  public String getName() { return name; }
}
}
