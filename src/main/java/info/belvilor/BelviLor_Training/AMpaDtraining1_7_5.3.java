package info.belvilor.BelviLor_Training;

import ketai.net.bluetooth.KetaiBluetooth;
import processing.core.PApplet;
import processing.core.PFont;

public class AMpaDtraining1_7_5 extends PApplet {

	int WndGrdTab2 [];
	int WndGrdTab3 [];
	int WindMaxCntdown = 0 ;
	int WindLIMCntdown ;
	int Temp;
	int battery;
	PFont f;
	boolean Fifsec = true;
	boolean Above = false;
	boolean Below = false;
	boolean runTH = false;
	boolean runTHdeg = false;
	boolean NinDeg = true;
	int state1 = 0 ;														// reverse buttons (from "+" to "-" and reverse
	int state2 = 0;
	int state3 = 0;
	int Cpt1 =0;															// Display of instantaneous windspeed
	int Cpt2 =0;															// Display of instantaneous windspeed
	int Cpt3 =0;															// Display of instantaneous windspeed
	int Cpt4 =0;															// Display of instantaneous windspeed
	int Cpt5 =0;															// Display of instantaneous windspeed
	int C1,C2,C3,C4,C5;														// cursor to have 1 wind speed display per x pixel
	int VAL1,VAL2,VAL3,VAL4,VAL5;
	int buttoncolor1=1;
	int buttoncolor2=1;
	int buttoncolor3=1;
	int DispResT = 2;														// result display time by cleaning the graph in seconds
	int level = 0;
	boolean IndiTrain = false;
	int BLE = 0;
	int BT = 0;
	int TrueWind = 0;
	int WndLim = 70;
	boolean ConULTRA = false;

	float[] WndX;

	int T = 0;
	int Tcnt = 3;
	float WndSpLim;

	int charging;

	// Path + File name (used only when saving data)
	public String fileNameResult;

	// Objects for Bluetooth
	KetaiBluetooth bt;
	BleUART bleUart;

	int showR;
	boolean StartTraining;
	boolean deleteResult;

	String AthletenameP;
	float WindSpeed2, MaxWndSaving;
	int MaxGrdSaving, DirectionAverage;
	int runFift,runLIM, runThirty;
	int runNinDeg,startFift, startThirty, startLIMcntdw, StartNinDeg ;

	int runFifNinDeg,runAboveNinDeg,startBelowNinDeg,startAboveNinDeg,startFifNinDeg;

	int startAboveLim;
	int startrunLIM;
	int	runAboveLim;
	long Timerfiftsec, TimerMaxWind, TimerNinLIM, TimerStartNinDeg, TimerCntdNinDeg;
	int NinDegMaxCntdw;
	float ScoreAverage, AverS;
	int AverD;

	int startMaxCntdw;

	/**
	 * Draws one frame of the indoor screen from the fields, and also advances the training timers
	 * and clears their flags. It has to run every frame, or the resets below happen late.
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
		// Battery colour: 75% and up green, 40 to 74 orange, below 40 red.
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
		// Only charging == 2 shows the charging label; any other value shows the battery label.
		if (charging == 2){
			text("Charging " +  level + "%", 810, 43);
		} else text("Battery " + level + "%", 830, 43);

		if (BLE == 0) {
			fill(255);
			text("Wind OFF ", 830, 85);
			noFill();}

		if (BLE == 1){
			// WndLim is in tenths of m/s, so 70 gives 7.0 m/s. WndSpLim changes only here, so it
			// stays 0 until BLE is 1.
			WndSpLim = PApplet.parseFloat(WndLim)/10;
				// bleUart must exist whenever BLE is 1. The connection state picks the label and
				// whether ULTRA battery and temperature are shown.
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
		// The connected-device count is drawn whatever BT is. bt must exist before the first
		// frame.
		text(bt.getConnectedDeviceNames().size(), 960,125);

		fill(255);
		textFont(f,30);
		textAlign (LEFT, TOP);
		String sssss = nf(hour(), 2) + ":" + nf(minute(), 2) + ":" + nf(second(), 2);	// current time
		text(sssss, 610, 20);
		textFont(f,15);

		// An exception here prints a message and skips the rest of this block for the frame.
		// Drawing resumes after it.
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

		// With showR at 0, the seven rounded target outlines are drawn.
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

			// The start time shows the current time minus one minute. 14:00:07 becomes 13:59:07;
			// at hour 0, minute 0 it wraps to 23:59.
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

			fill(0,255,100);
			stroke(200,200,0);
			rect(640,320,240,100);
			stroke(200,200,0);
			fill(150,200,255);
			rect(640,480,240,100);
			noStroke();
			if (startFift > 0) {
				// Timers count in 250 ms steps, four per second. With startFift 60, after 5000 ms
				// runFift is 60 - 20 = 40, so the 60-pixel block sits at x = 680. Below zero, the
				// block's width runFift+60 shrinks to nothing at -60.
				runFift = startFift-PApplet.parseInt((millis()-Timerfiftsec)/250);	// one step per 250 ms
				if (runFift <= 0) {
					fill(255,100,0);
					rect(640,320,runFift+60,100);
				} else {
					fill(255,100,0);
					rect(runFift+640,320,60,100);
				}
			}
			// This is checked even when startFift is already 0. Once 60 steps (15 s) have passed
			// since Timerfiftsec, Above is set true again on every frame.
			if (startFift-PApplet.parseInt((millis()-Timerfiftsec)/250) <= -60 ) {
				startFift = 0;															// start time is over
				Above = true;
			}

			if (startAboveLim > 0) {
				// runThirty runs from TimerMaxWind, but runAboveLim runs from Timerfiftsec, the
				// same clock as the 15 s block.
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
				// WindLIMCntdown is in seconds, shown as m:ss behind a leading "0". 75 becomes
				// 01:15; 600 or more gives three minute digits.
				text("0" + nf(WindLIMCntdown/60, 1) + ":" + nf(WindLIMCntdown-(WindLIMCntdown/60)*60, 2),780,424,80,24);

			} else {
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
			// Evaluated every frame. Above and Below clear once runThirty passes -120, which is 30
			// s after it reached zero.
			if (startThirty-PApplet.parseInt((millis()-TimerMaxWind)/250) <= -120 ) {
				Below = false;															// start time is over
				Above = false;
			}

			if (startrunLIM > 0) {
				runLIM = startrunLIM-PApplet.parseInt((millis()-TimerNinLIM)/250);
			}

			// 120 steps make 30 s. Phases: above 120, the orange bar slides in. From 120 to 1, the
			// bar is split orange and green. From 0 to -120 it drains, but only if runTH was set
			// in the middle phase. At -120 or below, everything resets.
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

			if (StartNinDeg > 0){
				runNinDeg = StartNinDeg-PApplet.parseInt((millis()-TimerStartNinDeg)/250);
				if (runNinDeg <= 0) {
					fill(255,100,0);
					rect(640,480,runNinDeg+120,100);
				} else {
					fill(255,100,0);
					rect(runNinDeg+640,480,120,100);}
			}

			// After 120 steps past zero (30 s), the direction start window ends and NinDeg is
			// re-armed.
			if (StartNinDeg -PApplet.parseInt((millis()-TimerStartNinDeg)/250) <= -120 ) {
				StartNinDeg = 0;
				NinDeg = true;
			}

			if (startAboveNinDeg > 0){
				// runFifNinDeg runs from TimerCntdNinDeg, while runAboveNinDeg runs from
				// TimerStartNinDeg.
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

			// 180 steps make 45 s, with a 60-step (15 s) orange block. The drain phase ends at
			// -60, not -120 as in the wind-speed cycle.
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

			stroke(0,100,255);
			line(760,320,760,420);
			stroke(0,0,255);
			line(820,320,820,420);
			stroke(0,0,255);
			line(640,330,880,330);
			stroke(0,0,255);
			line(640,390,880,390);
			stroke(0,0,255);
			// The speed graph uses 10 px per m/s above the baseline y = 420. WndLim 70 puts the
			// limit line at y = 350; the 9 and 3 m/s lines sit at 330 and 390.
			line(640,420-WndLim,880,420-WndLim);

			// WindSpeed2 turns the box red only when it is strictly above the limit. With WndSpLim
			// still 0, any positive speed is red.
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

			if (MaxWndSaving > WndSpLim){
				fill(255,0,0);
			} else fill(0);
			text(nf(MaxWndSaving,1,1),931,319,59,99);

			stroke(200,200,0);
			fill(150,200,255);
			// The direction panel turns blue only above 3 m/s, matching its "MAX >3ms" caption.
			if (WindSpeed2 > 3){
				fill(150,200,255);
			} else fill(200,200,0);
			rect(890,480,100,100);
			stroke(0,100,255);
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

			// 100 is checked first and shown as "> 99º". Other values above 90 are shown in red.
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
			// Sitting at 410-WndLim centres the 20-pixel label box on the limit line.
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
			// Direction tables hold angles negated so they plot upward. -95 shows as 95º in red.
			// WndGrdTab2 needs at least one element whenever ConULTRA is true.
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

				// Samples are drawn right to left from x = 880, one pixel per sample, with index 0
				// newest at the right. Arrays with fewer than two elements draw nothing.
				for (int i=1;i<WndX.length;i++)
				{
					stroke(0);
					strokeWeight(1);
					line(880-i-1,WndX[i]+420,880-i,WndX[i-1]+420);
					noStroke();
					strokeWeight(1);
				}

				for (int i=1;i<WndGrdTab2.length;i++)
				{
					stroke(0);
					strokeWeight(1);
					// Direction graph baseline is y = 580 at 1 px per degree, so 90º lands on the
					// line at y = 490.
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
				// C1 to C5 are offsets from the right edge. The 40-pixel box at 860-C centres on
				// the marker lines at 880-C.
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
			// state1 mirrors buttoncolor1 every frame: 1 gives 0, 2 gives 1. Any other value draws
			// nothing and leaves state1 as it was.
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

			// Same buttons as in the ULTRA branch, so the state flags are refreshed whichever
			// branch runs.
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
				if (!StartTraining){
					text("START"+"\ntraining",735,490,120,100);
				} else if (T == 0) text("START",735,490,120,100);

				// Drawn over the START text in the same box, so when deleteResult is set the
				// delete prompt shows on top.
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
				// T is done, Tcnt is goal, split by the diagonal drawn at line(642,470,685,386).
				text(nf(T,0),602,384,60,50);
				text(nf(Tcnt,0),665,422,60,50);

				// ScoreAverage and DirectionAverage are updated only while this panel is drawn.
				ScoreAverage = AverS;
				// AverS is stored times 100, so 745 shows as 7.45.
				text(nf((AverS/100),1,2),732,386,123,84);
				DirectionAverage = AverD;
				text(AverD +"º",865,386,123,84);
			}
		}
	}
}
