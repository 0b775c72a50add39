package info.belvilor.BelviLor_Training;
import android.media.MediaPlayer;
import ketai.net.bluetooth.KetaiBluetooth;

import oscP5.OscMessage;

import processing.core.PApplet;

public class AMpaDtraining1_7_5 extends PApplet {

float Angle, WindSpeed;
int battery;
KetaiBluetooth bt;
int check, valA;
boolean startBT = false;
int SendState = 0;
MediaPlayer snd = new MediaPlayer();
int buttoncolor3 = 1, DispOr = 1;
char sound = 'a';
String soundFile = "zerok.m4a";
/**
 * Date as yyyyMMdd plus newline, with month and day padded to two digits.
 */
String SendData = year() + nf(month(), 2) + nf( day(), 2)+"\n";
int BLE=0;
int BT=0;
int TrueWind=0;
int WndLim=70;

boolean dataReceived;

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
  if (bt.getConnectedDeviceNames().size () > 0 && (SendState==1 || SendState==2)) {
    OscMessage newMessage = new OscMessage("/WindInfo/");
    if(BLE==1){
      newMessage.add(PApplet.parseInt(1.0F));  //Angabe zur Steuerung ob BLE (1) oder BT (0)
    }else{
      newMessage.add(PApplet.parseInt(0.0F));  //Angabe zur Steuerung ob BLE (1) oder BT (0)
    } 
    
    // parseInt truncates the float, e.g. 12.7 becomes 12.
    newMessage.add(PApplet.parseInt(WindSpeed));
   
    newMessage.add(PApplet.parseInt(TrueWind));
    newMessage.add(PApplet.parseInt(battery));
    newMessage.add(PApplet.parseInt(WndLim));      //Wind Limit
       
    // Both branches add three ints, so every message carries eight values. State 2 fills the last
    // three with 0, 1000, 1000.
    if (SendState==2) {
      newMessage.add(PApplet.parseInt(0.0F));
      newMessage.add(PApplet.parseInt(1000.0F));
      newMessage.add(PApplet.parseInt(1000.0F));
    } else {
      if(buttoncolor3 ==3){
        newMessage.add(PApplet.parseInt(3.0F));
        newMessage.add(PApplet.parseInt(valA));
      }else{
        newMessage.add(PApplet.parseInt(1.0F));
        newMessage.add(PApplet.parseInt(valA));
      }
      newMessage.add(PApplet.parseInt(Angle));
    }
    bt.broadcast(newMessage.getBytes());
  dataReceived = false;
      // Resetting to 0 sends one message per request. Without a connected device SendState is
      // kept, so the message goes out once one connects.
      SendState=0;
  }
}

public void SoundOff() {
  try {
    snd.stop();
    // A stopped MediaPlayer must be prepared again before it can restart.
    snd.prepare();
  } 
  catch(Exception e) {
  }
}//SoundOff()

public void SoundOn() {
  
    // Only picks the file name; any other char keeps the previous file.
    if (sound=='a')soundFile = "ramm.m4a";
    else if(sound=='b')soundFile = "jump.m4a";
    else if(sound=='c')soundFile = "zerok.m4a";
    else if(sound=='d')soundFile = "thunder.m4a";

} //SoundOn()


public void StartBT() {
  bt.start();
  startBT= false;
  BT=2;
  check++;
}//StartBT()

public void StopBT() {
  bt.stop();
  // BT values of 3 or more survive a stop.
  if(BT<3)BT=0;
}//StopBT()

}
