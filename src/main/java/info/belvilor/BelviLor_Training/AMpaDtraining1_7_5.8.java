package info.belvilor.BelviLor_Training;

import ketai.net.bluetooth.KetaiBluetooth;
import processing.core.PApplet;

public class AMpaDtraining1_7_5 extends PApplet {

  	int WindMaxCntdown = 0, WindLIMCntdown; 

  	BleUART bleUart;
  	KetaiBluetooth bt;
  	byte ScoreV = 1;
  	int DispOr = 1;
  	int Indoor = 1;
  	int BLE = 0;
  	boolean showing;
  	boolean TRsetR;  
  
  	/**
  	 * Draws all seven segments (three 200x80 bars, four 80x200 bars). The fill rules below are
  	 * shared with five() and four(). Nothing is drawn unless ScoreV is 1.
  	 */
  	public void eight(){
	    if (ScoreV == 1) {
	      // Indoor 1 draws only when DispOr is 2. Indoor 0 is checked separately, so at most one
	      // of the two blocks runs.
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
		          // WindLIMCntdown takes priority: red while it is above zero, orange while only
		          // WindMaxCntdown is, otherwise white.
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

	/**
	 * Same layout as eight(), with two vertical segments left out.
	 */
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

	/**
	 * Same layout as eight(), with only the middle bar and three vertical segments drawn.
	 */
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

	/**
	 * bt must be set before this call. With no connected devices the text ends after the header
	 * line.
	 */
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
  		// Keeps the flag matching the keyboard state after it closes.
  		showing = false;
		}

 	public void initLocation(boolean initLocationGranted) {
    	if(initLocationGranted ) {
      		println("Hooray! initLocation!");
      		// The BLE link starts only after location permission is granted.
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
      	// Athletes load before results. Any exception here skips the rest of the loading.
      	try { LoadAthletes(); 
      		// Blocks the calling thread for 500 ms.
      		delay(500);
      		// TRsetR chooses which set of result rows to load.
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

	String Athletename;
  
	public void keyPressed(){
  		if (keyCode == 67) { // Android KEYCODE_DEL
    		// remove 1 character
    		if (Athletename.length() > 0){
      		Athletename = Athletename.substring(0, Athletename.length()-1);
    		    }
  	}
  	else if ( keyCode == 66 ) { // Android KEYCODE_ENTER
    	// clear
    	Athletename = "";
  	}
  	// shift, forward delete and left/right keys add nothing to the name
  	else if (keyCode != 59 && keyCode != 60 && keyCode != 112 && keyCode != 22 && keyCode != 21){
    	// A null Athletename would become "null" followed by the key.
    	Athletename = Athletename + key;
  		}
	}
}
