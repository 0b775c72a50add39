package info.belvilor.BelviLor_Training;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import processing.core.PApplet;
import processing.core.PFont;
import processing.data.Table;
import processing.data.TableRow;

/**
 * Processing sketch that keeps an athlete list and per-athlete result CSV files on external
 * storage and pages through them row by row.
 */
public class AMpaDtraining1_7_5 extends PApplet {
    
  
  boolean TRsetR, LoadAthl, dataBool;
  
  Float ResultCurW, ResultDgr, ResultMaxW, ResultScore, ResultWndlim;
  PFont f;
  String   DateTr, Athletename,AthletenameOrg, AthletenameP, AthletenamePo, AthletenamePl, ResultTime, ResultTimeN,
    ResultTimeP, ResultTr, StartTrTimeN, StopTrTimeN, startResultTimeTr, startResultTimeTrN, startResultTimeTrP,  
    ResultDateP, ResultDate, ResultDateN,ResultDateTr, 
    ResultDateTrN, ResultDateTrP, stopResultTimeTr, stopResultTimeTrN, stopResultTimeTrP; 
    
  Table ResultData, AthleteData, ResultDataTr;
  
  public String fileNameNew3, fileNameNew4, fileNameNew6, fileNameResult, fileNameResultTr;
  
  int Day01,Day10,Month01,Month10,LAthlrows, LResrows,
    Grd, MaxGrdSaving, DirectionAverage, AtID, SetDuration, rowsID, rowsIDN, rowsIDP, 
    Athlrows, Tstate, valA, WndLim = 70, 
    WindDirection, Resrows, ResultCurWD, ResultMaxWD, round = 1, Tcnt = 3, rowsIDTr, 
    LResrowsTr, ResrowsTr,setTotTr, xTr, y, DirectionAverageTr, SetDurationTrMin;
  
  
  int[][] TrainingTr;
  
  Float SetDurationTr, SetDurationTrSec;
  float MaxWndSaving2, WindSpeed, ScoreAverage, ScoreAverageTr;
  
  
  /**
   * Wind columns are saved only when this is 1.
   */
  int BLE = 0;
  

    public void LoadAthletes() {  
      try{
        AthleteData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/Athletes.csv", "header");
        Athlrows = AthleteData.getRowCount();
      
      if(AtID==0)
      {
          AthletenamePo = "";
      }
      else
      {
          // AtID is a 0-based row index. The neighbours at AtID-1 and AtID+1 exist only away from
          // the ends, hence the placeholders.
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
      // No athletes file yet: create it with a default athlete and load again
      println("shabba LoadAthletes");
      Tstate = 0;  
         Athletename = "Not specified";
      SaveAthlete();
      delay(500);
      LoadAthletes();
    }
  // Cleared whether the load succeeded or fell back to creating a default athlete.
  LoadAthl = false; 
    }
      
  public void LoadAthletesRows() {
    try{
     AthleteData = loadTable("/storage/emulated/0/AMpaDtraining/membersNEW/Athletes.csv", "header");    
     LAthlrows = AthleteData.getRowCount();
 
   if(LAthlrows==0){
     AtID = 0;
   } 
   else
   {
   // Selects the last row, the most recently appended athlete.
   AtID = LAthlrows-1;
   }
  LoadAthletes();  
} catch(Exception e) { 
      textFont(f, 18);
      textAlign(CENTER, CENTER);
      text("LoadAthletesRows\nFAILED", 120, 340, 100, 100);
     }   
    }
    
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
      
      // This tests LResrows, the count from the last LoadResultsRows, while the previous/next
      // blocks test Resrows from this load.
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
               ResultScore = currentRow.getFloat("Score");
                  // Score is stored multiplied by 100; wind values below are stored multiplied by
                  // 10.
                  ResultScore = ResultScore/100; 
               ResultDgr = currentRow.getFloat("Degrees");
               ResultWndlim = currentRow.getFloat("Wind limit");
                  ResultWndlim = ResultWndlim/10;
               ResultCurW = currentRow.getFloat("Current Wind");
                  ResultCurW = ResultCurW/10;
                      // Worked example: stored 123 gives 12.3, which rounds to 12, giving 1.2.
                      ResultCurW = round(ResultCurW)/10.0F;
               ResultCurWD = currentRow.getInt("Current Wind Direction");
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
    // Starts on the newest result; an empty file leaves rowsID at 0.
    rowsID = LResrows-1;
    }
    LoadResults();
    } catch(Exception e) { 
      textFont(f, 18);
      textAlign(CENTER, CENTER);
      text("LoadResultsRows\nFAILED", 120, 340, 100, 100);
    }
    }

  public void LoadResultsTr() {
  // Reset before the loop because the loop advances xTr by 2 per set; a leftover value would shift
  // every column read.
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
           // "Tr duration" is in seconds. Worked example: 150 gives 2 minutes, and (2.5 - 2) * 60
           // = 30 seconds.
           SetDurationTrMin = floor(SetDurationTr/60);
           SetDurationTrSec = SetDurationTr/60;
           SetDurationTrSec = SetDurationTrSec-SetDurationTrMin;
           SetDurationTrSec = SetDurationTrSec*60;
         ScoreAverageTr = currentRow.getFloat("Score Average");
           ScoreAverageTr = ScoreAverageTr/100;
         DirectionAverageTr = currentRow.getInt("Direction Average");
         
         // Per-training score/direction pairs follow the fixed columns
         for(y=0; y<setTotTr; y=y+1)
      {
      xTr = xTr+2;
      // Pairs start at column 7 because columns 0 to 6 are the fixed fields: set 0 reads columns 7
      // and 8, set 1 reads 9 and 10. TrainingTr must hold at least setTotTr rows of two entries.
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
    * Unlike LoadResultsRows, this has no catch of its own, so a load failure reaches the caller.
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
    // Starts on the newest training set.
    rowsIDTr = LResrowsTr-1;
    }
  LoadResultsTr();
     }  
      
public void SaveAthlete() {  
 
  fileNameNew3 = "Athletes.csv";
  
  try {
    // Tstate 1 means Athletes.csv already has its header, so only the name line is appended.
    if(Tstate == 1){
    fileNameNew4 = "Results_" + Athletename + ".csv";
    AthletenameOrg = Athletename;
    // If the name is taken, try the suffixes _2 to _9
    if(new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists())
    {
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
        
    // Files open in append mode, so headers are written only when the results file does not exist
    // yet; otherwise a second header would land mid-file.
    if (!new File("/storage/emulated/0/AMpaDtraining/membersNEW/results/" + fileNameNew4).exists()) {
      
      // Writes go through getExternalStorageDirectory while the loads use the fixed
      // /storage/emulated/0 path. Both must name the same folder for a saved athlete to be read
      // back.
      BufferedWriter file2 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW" + "/" + fileNameNew3, true));  
        file2.write(Athletename);
        file2.write("\n");
        file2.flush(); 
        file2.close();
      BufferedWriter file3 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew4, true));  
  
         // These names must match the column names LoadResults reads.
         file3.write("Date"); file3.write(","); file3.write("Time"); file3.write(","); file3.write("Score"); file3.write(","); file3.write("Degrees");
        file3.write(","); file3.write("Wind limit"); file3.write(","); file3.write("Current Wind"); file3.write(","); file3.write("Current Wind Direction"); 
       file3.write(","); file3.write("Max Wind 15 sec before"); file3.write(","); file3.write("Max 2 sec var 30 sec before"); file3.write("\n");
        
         file3.flush(); 
         file3.close();
         
         
  
    fileNameNew6 = "ResultsTrSet_" + Athletename + ".csv";
      
      BufferedWriter file5 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew6, true));  
  
         file5.write("Date Tr"); file5.write(","); file5.write("Tr amount"); file5.write(","); file5.write("Start time"); file5.write(","); file5.write("Stop time");
        file5.write(","); file5.write("Tr duration"); file5.write(","); file5.write("Score Average"); file5.write(","); file5.write("Direction Average"); 
       // One header name stands for all score/direction pair columns that follow in each row.
       file5.write(","); file5.write("score/dir"); file5.write("\n");
        
         file5.flush(); 
         file5.close();
         
        }
        
      LoadAthletesRows(); 
    }
      else{
      // First athlete: the athletes file also gets its header
      Tstate = 1;
      
      BufferedWriter file1 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW" + "/" + fileNameNew3, true));
        file1.write("Athletename");
        file1.write("\n");
        file1.write(Athletename);
        file1.write("\n");
        file1.flush(); 
        file1.close();
    
       
       fileNameNew4 = "Results_" + Athletename+".csv";
       BufferedWriter file2 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew4, true));  
  
         file2.write("Date"); file2.write(","); file2.write("Time"); file2.write(","); file2.write("Score"); file2.write(","); file2.write("Degrees");
        file2.write(","); file2.write("Wind limit"); file2.write(","); file2.write("Current Wind"); file2.write(","); file2.write("Current Wind Direction"); 
       file2.write(","); file2.write("Max Wind 15 sec before"); file2.write(","); file2.write("Max 2 sec var 30 sec before"); file2.write("\n");
        
         file2.flush(); 
         file2.close();
         println("Saving results... "); 
         
         
  
    fileNameNew6 = "ResultsTrSet_" + Athletename + ".csv";
      
      BufferedWriter file5 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew6, true));  
  
         file5.write("Date Tr"); file5.write(","); file5.write("Tr amount"); file5.write(","); file5.write("Start time"); file5.write(","); file5.write("Stop time");
      file5.write(","); file5.write("Tr duration"); file5.write(","); file5.write("Score Average"); file5.write(","); file5.write("Direction Average"); 
     file5.write(","); file5.write("score/dir"); file5.write("\n");
      
       file5.flush(); 
       file5.close();
         
  LoadAthletesRows();
       // Reloads whichever result view is active: single results or training sets.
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
      
public void SaveResult() {    
  
  // Fills the Day/Month digit fields used for the DD-MM-YYYY date below.
  DateStamp();
       
  fileNameNew4 = "Results_" + AthletenameP+".csv";
  
  try {
      
  BufferedWriter file3 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew4, true));  
       

       file3.write(str(Day10) + str(Day01) + "-" + str(Month10) + str(Month01) + "-" + str(year())); file3.write(","); file3.write(nf(hour(), 2) + ":"
         + nf(minute(), 2) + ":"
         + nf(second(), 2)); file3.write(","); 
          // Score is zero-padded to three digits, e.g. 7 becomes 007.
          file3.write(nf(valA, 3)); file3.write(",");
         file3.write(nf(Grd, 3, 0));
        
        // Wind data only when BLE is connected and data has arrived
        if(BLE == 1)
     {
      if(dataBool)
         {
       
       file3.write(","); file3.write(nf(WndLim, 0, 0)); file3.write(","); file3.write(nf(WindSpeed, 0, 0));
       
         // MaxGrdSaving fills the "Max 2 sec var 30 sec before" column.
         file3.write(","); file3.write(nf(WindDirection, 0)); file3.write(","); file3.write(nf(MaxWndSaving2, 0, 0));
         file3.write(","); file3.write(nf(MaxGrdSaving, 3));
       
        file3.write("\n");
         
         file3.flush(); 
         file3.close(); 
       
         }
         else
         {
       // The "--" placeholders keep every row at nine columns so it stays aligned with the header.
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

public void SaveTrSet() {              
          
     
       fileNameNew6 = "ResultsTrSet_" + AthletenameP + ".csv";
       // Appends one training-set row whose column order must match the header written in
       // SaveAthlete.
       try {
      
  BufferedWriter file4 = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/AMpaDtraining/membersNEW/results" + "/" + fileNameNew6, true));  
       

       // Tcnt goes to "Tr amount", which LoadResultsTr uses as its loop count, so ResultTr must
       // supply exactly 2 * Tcnt comma-separated integers for the row to read back.
       file4.write(DateTr); file4.write(","); file4.write(str(Tcnt)); file4.write(","); file4.write(StartTrTimeN); 
       file4.write(","); file4.write(StopTrTimeN);
        // ScoreAverage is written as a whole number and divided by 100 on load, so it is held
        // scaled by 100.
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
}
