package info.belvilor.BelviLor_Training;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import io.inventit.processing.android.serial.Serial;

import processing.core.PApplet;
import processing.core.PFont;

public class AMpaDtraining1_7_5 extends PApplet {

    boolean showTouch = true;
    int SHOWtouch = 0;
    int RTTcnt=0, Tstate;
    float CrXp, CrYp;
    int Incomdata0 = 0, storeS, storeSNew, storeD, storeDNew, AverD, AtID, Athlrows, Month01,Month10, Day01, Day10;
    float AverS;
    BluetoothAdapter bluetooth;
    Activity act;
    Serial port;
    int mX, mY;

    int stop = 0;
    int pause = 0;
    int start = 0;
    int TouchState = 0;
    int state1 = 0;
    int state2 = 0;
    int state3 = 0;
    int state4 = 2;
    int state21 = 0;
    float SCaLE = 1;
    int buttoncolor1=1, buttoncolor2=1, buttoncolor3=1, LResrows;
    int DispOr = 1;
    int Indoor = 1;
    int Resrows, ResrowsTr;
    byte val1 = 0;
    char sound = 'a';

    char sens = 'h';
    int RTsize = 0;
      long TimerScreen;

    boolean ScreenSave = true;
    byte ScrSave = 1;
    boolean IndiTrain = false;
    byte IndTr=0;
    boolean LastSc = false;
    byte WindPage=0;
    PFont f;
    boolean contin = false;

 int BLE=0,BT=0, BleOn=2, WndLim=70;
 boolean ConULTRA = false, Ecomp=false, Calcomp=false;

 BleUART bleUart;
    int T = 0;
    byte ScCnt=0;

    int[][] Training;
    int showR;
    int indexPosition;
    boolean showing;
    String Athletename;
    boolean StartTr;
    boolean TRsetR;
    boolean Hold;
    boolean dataBool;

    byte BGconCount = 0, BGcnt = 0;
    boolean StartTraining, deleteResult;
       String DateTr;

  byte PadOrient = 0;

int rowsID, rowsIDTr;
byte DelAthlete, DelResSingle, DelResTr;
  
      /**
       * The hit tests are independent ifs, not a chain. One tap can fire several blocks, and later
       * checks see state changed earlier in the same tap, such as buttoncolor3 or state1.
       */
      public void mousePressed() {
      
      
      if(Indoor ==1)  {
          // Skipped while buttoncolor3 is 3, when the menu is open.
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

              // A reset during pause clears the whole run state. Incomdata0 and start are cleared
              // again below on every reset, paused or not.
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
              // Run through runOnUiThread so the call reaches the activity's UI thread.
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
         // Decrement only from 1..10 and increment only from 0..9 keep RTsize within 0..10. state1
         // was just set to 3 above, so a first tap never also changes RTsize.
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
    // The first tap starts a session and stamps its date. Later taps only undo, and only while
    // deleteResult is true.
    if (StartTraining == false){
                StartTraining = true;
                StartTr = true;
                DateStamp();
                
                // Built after DateStamp() from the digit fields as DD-MM-year. For example,
                // Day10=0, Day01=7, Month10=1, Month01=2 give "07-12-" followed by year().
                DateTr = (Day10)+""+Day01+"-"+Month10+""+Month01+"-"+year(); 
    } else 
    if ( deleteResult == true){
    // Undo of the last training result. T is decremented first, so it indexes the row just
    // removed. That row is zeroed even if the averaging throws.
    if ( T > 0) {
      --T; 
    try{
          storeS = storeS - storeSNew;
          storeD = storeD - storeDNew; 
      if ( storeS == 0) { AverS = 0; AverD = 0; }
        else {
         // Integer division runs before the cast: storeS=25 and T=2 give AverS 12.0, not 12.5.
         // When T has just dropped to 0 with storeS non-zero, the division throws, and the catch
         // shows "Delete FAILED".
         AverS = (float) (storeS/T); 
         AverD = (int)(storeD/T);  
      }  
     
     } catch (Exception e) {
            textFont(f, 18);
            textAlign(CENTER, CENTER);
            text("Delete\nFAILED", 120, 340, 100, 100); 
         }
            Training[T][0] = 0;
            Training[T][1] = 0;
        }
          // Clearing the flag allows only one undo per arming of deleteResult. Further taps do
          // nothing until it is set true again.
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
    
    // Outdoor mode uses one whole-screen area that is not scaled or offset. A tap either ends a
    // paused run or, with state4 at 0, returns to indoor.
    if(Indoor == 0 && state21 != 4){
	    if (overRect14((int)(10), (int)(10), (int)(1000), (int)(1000))) {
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
              // Screen dimming is applied only when no BLE link is in use.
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
                    // Each branch sets sens to 'w' so the following ifs cannot also match in the
                    // same tap. Without this, 'h' would step through every case. While sens is
                    // 'w', taps send nothing.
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
            // PadOrient cycles 0, 1, 2, 3, 0.
            PadOrient++;
            if (PadOrient == 4) { PadOrient = 0; }
        }  
  ///////////////// END of pad orient. ////////////////////////

      if(overRect23((int)(10*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {                    //Screen save
          // ScrSave is the numeric twin of ScreenSave. SHOWtouch and IndTr follow the same
          // pattern, and each pair must change together.
          if ( ScreenSave == true) {
                ScreenSave = false; ScrSave = 0;
             } else {

                ScreenSave = true; ScrSave = 1;
              }   
        } 
      
      if(overRect23((int)(120*SCaLE+mX), (int)(230*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {                    //Sound mode
       
        // Toggles between 'a' and 'b'. Any other value is left unchanged.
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
          // delay(1000) blocks the sketch for one second after enabling the adapter. BT is set
          // before StartBT() runs.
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
            // Results are loaded before the flag is raised. The button works only without BLE.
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
            // TRsetR selects single results or training results. The same choice repeats after
            // every athlete change.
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
                // AtID stays within 0..Athlrows-1. Each move reloads the athlete and that
                // athlete's results.
                if ( AtID > 0 ) { 
                    AtID--; 
                    LoadAthletes();
                    LoadResults(); 
                } 
         } 
        //Add / save athlete
        
        if ( overRect23((int)(230*SCaLE+mX), (int)(120*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) ) {
          // The first tap opens the keyboard with a blank name. The next tap, when showing is
          // true, saves and closes it.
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
         
         // RTTcnt is kept within 0..10, in the same way as RTsize.
         if( overRect24((int)(10*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))
          && RTTcnt > 0 && RTTcnt < 11 ) {
               RTTcnt--; }              
         if( overRect24((int)(230*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))
          && RTTcnt < 10 && RTTcnt >= 0) {
               RTTcnt++;  }
               
        // Deletion takes two taps. This button arms or disarms, and the neighbouring button
        // deletes only while armed, then disarms.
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
                    // rowsID never goes below 0.
                    if ( rowsID > 0) {--rowsID;}
                    LoadResults();
                } 
                if( overRect24((int)(10*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE))){
                  rowsID++;
                  if ( rowsID == Resrows) { rowsID = LResrows-1; }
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
                  // Keeps rowsIDTr on the last row. For example, with ResrowsTr=5, stepping from 4
                  // to 5 returns it to 4.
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
    
    // Closing this page also returns WindPage to 0.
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
            // Only sets flags here. Indoor training is switched off because it, and the Clear
            // Target button, require BLE == 0.
            BLE = 1;
            ConULTRA = true;
            IndiTrain = false;
            BleOn = 2;      
          } else {

            // Flags are reset only after disconnect() returns. If it throws, BLE stays 1 and
            // "RESETTING FAILED" is drawn.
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
             // WndLim changes by one per tap and is adjusted only while BLE is 1.
             --WndLim;
          } 
         if( overRect28((int)(230*SCaLE+mX), (int)(450*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )    
          {   
            ++WndLim; 
          } 

        if( overRect21((int)(10*SCaLE+mX), (int)(340*SCaLE+mY), (int)(100*SCaLE), (int)(100*SCaLE)) )    
          {   
            // Enabling needs a live connection. Every other tap, including one while disconnected,
            // sends 0 and clears Calcomp.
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
            // Ecomp can be enabled only while Calcomp is off. Otherwise the tap sends 0 and clears
            // it. It uses sendMessage, not sendMessage3.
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

}
