package info.belvilor.BelviLor_Training;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;

import io.inventit.processing.android.serial.Serial;
import java.io.File;
import java.io.IOException;

import ketai.net.KetaiOSCMessage;
import ketai.net.bluetooth.KetaiBluetooth;

import processing.core.PApplet;
import processing.core.PFont;

public class AMpaDtraining1_7_5 extends PApplet {

	long TimerScreen, TimerStart;
	String basePath2,  basePath3,  basePath4;
	float DispW, DispH, DispWc, DispHc, DispR = 0.5f, SCaLE = 1.0f;
	int DispOr = 1;
	int AtID;
	byte PadOrient;
	
	PFont f;

	int Indoor = 1;
	long APPstart;
	int WindMaxCntdown = 0;
	int WindLIMCntdown;
	boolean showTouch = true;
	int SHOWtouch=0;
	byte ScoreV = 1;

	byte val1 = 0;
	int RTTcnt=0, RTsize=0;
	boolean ScreenSave = true;
	byte ScrSave = 1;
	boolean startScreen = true;
	int BLE=0, BT=0, BleOn=2, WndLim=70;
	float WndSpLim;
	boolean ConULTRA=false;
	boolean BGconfirst;
	
	int[] WndGrd, WndGrdTab11, WndGrdTab22, WndGrdTab33, WndGrdTab4, WndGrdTab44, WndGrdTab41, WndGrdTab111, WndGrdTab222,	WndGrdTab2, WndGrdTab3;
	float[] WndX, WndY;
	
	int ConVal;
	boolean isConfiguring = true;

	//SOUND
	MediaPlayer snd = new MediaPlayer();
	AssetFileDescriptor fd;
	String soundFile = "zerok.m4a";
	byte valSound = 0;
	char sound = 'a';


	Context mc, mcUSB, mcSound, mC;
	WifiManager wifi;
	private BroadcastReceiver mBatInfoReceiver;
	BroadcastReceiver USBreceiver;
	Serial port;
	Activity act, Act, actS, actWifi;
	BleUART bleUart;
	byte valUSB = 0;
	int Rstate=0, Tstate = 0;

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
					// The limit countdown (red) wins over the max countdown (orange); the fill is
					// white when neither is running.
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
					// Without BLE the same six shapes are drawn 440 pixels further right.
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
		// Packets are dropped while isConfiguring is true. Only a valid OSC message to "/Connect/"
		// with a single int type tag updates ConVal, which takes that argument.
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

	
	KetaiBluetooth bt;
	BluetoothAdapter bluetooth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		act = getActivity();
		mc = act.getApplicationContext();
		mc.registerReceiver(this.mBatInfoReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		mcUSB = act.getApplicationContext();
		// Get the Main Activity
		actWifi = getActivity();
		// Get the WiFi Manager
		wifi = (WifiManager) actWifi.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Disable WiFi
		if (wifi.isWifiEnabled()){
			// Wi-Fi is off while running; onPause, onStop and onDestroy turn it back on.
			wifi.setWifiEnabled(false);
		}

		actS = getActivity();
		mcSound = actS.getApplicationContext();

		bt = new KetaiBluetooth(this);
		bleUart = new BleUART(this);
		println("Creating KetaiBluetooth");
		// If the asset cannot be opened the exception is dropped and snd stays unprepared.
		try {
			fd = mcSound.getAssets().openFd(soundFile);
			snd.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			snd.prepare();
		} catch (IOException e) {
		}
	}

	@Override
	public void onDestroy () {
		wifi.setWifiEnabled(true);

		// Settings.dat is 14 bytes in a fixed order that onStart reads back by index; onPause and
		// onStop write the same layout, so change all four places together. Each value keeps only
		// its low 8 bits, so anything outside -128..127 wraps.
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
		
		// The parent call comes last, after settings are saved and Bluetooth is shut down.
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

		// Needs Act, assigned just above; calling this earlier would use a null Act.
		setBrightness(-1.0f);
		
		TimerScreen = millis();
		TimerStart = millis();

		try {
			// With no saved file there is no array, so the first index throws and the catch keeps
			// the field defaults; setFilter below is then skipped too. A shorter file throws part
			// way, leaving the fields before the missing index already updated.
			byte ts_data[] = loadBytes("Settings.dat");
			// Bytes copied into the int fields are sign-extended, so a stored value above 127
			// reads back negative.
			val1 = ts_data[0];
			RTsize = ts_data[1];
			valUSB = ts_data[2];
			valSound = ts_data[3];
			BLE = ts_data[4];
			BT = ts_data[5];
			WndLim = ts_data[6];
			// WndSpLim is WndLim divided by ten: the default 70 gives 7.0.
			WndSpLim= parseFloat(WndLim)/10.0f;
			SHOWtouch = ts_data[7];
			ScrSave = ts_data[8];
			Tstate = ts_data[9];
			Rstate = ts_data[10];
			AtID = ts_data[11];
			PadOrient = ts_data[12];
			RTTcnt = ts_data[13];
			// Only a stored 1 turns these options on; any other value turns them off.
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
			// BGconfirst and BleOn change only when BLE is on; otherwise they keep their current
			// values.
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
			// A stored valUSB of 1 skips the start screen.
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

			// An existing members directory is moved aside to membersOLD; membersNEW is created
			// before this check either way.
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

		// Draws only the two right-hand bars of nine(), at the same positions, so the two drawings
		// line up.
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
			// Outdoors only; these bars sit 40 pixels left of the ones in one().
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
		// Inclusive on all four edges; the origin is in screen pixels and only the size is scaled.
		// At SCaLE 1.8 this box is 1044 pixels square.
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

	/**
	 * A negative screenBrightness makes the window follow the system brightness instead of
	 * overriding it.
	 */
	public void setBrightness(float b) { 
		WindowManager.LayoutParams l = Act.getWindow().getAttributes(); 
		l.screenBrightness = b; 
		Act.getWindow().setAttributes(l); 
	}

	// Register filter
	public void setFilter() {
		IntentFilter filter = new IntentFilter();
		// Only detach is in the filter, so attach events do not reach USBreceiver.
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

		// The layout is a 1000 by 600 design canvas, ratio 1.667. Wider screens scale by height
		// and narrower ones by width, so the whole canvas fits. Example: 2400x1080 gives ratio
		// 2.22, SCaLE 1.8 and a 1800x1080 canvas; 1920x1200 gives ratio 1.6, SCaLE 1.92 and a
		// 1920x1152 canvas.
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

		// Opens the first listed serial device at 115200 baud; with no device listed, the [0]
		// index throws and setup stops here.
		port = new Serial(this, Serial.list(this)[0],115200);
		f = createFont("Arial", 200, true);            
		// A thread may prepare a Looper only once; a second call on the same thread throws.
		Looper.prepare();

		// draw runs at most four times a second, so anything counted per frame advances in steps
		// of about 250 ms.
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
  

		// 8*30 is 240 and 4*30 is 120; WndX has the same 240 length as WndGrdTab2.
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

}
