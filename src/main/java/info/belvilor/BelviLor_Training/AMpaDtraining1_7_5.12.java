package info.belvilor.BelviLor_Training;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import processing.core.PApplet;

public class AMpaDtraining1_7_5 extends PApplet {

	byte[] data;
	String[] list;
	/**
	 * BGconnect becomes the autoConnect flag of connectGatt. dataReceived is set to true whenever
	 * a Tx notification arrives.
	 */
	boolean BGconnect,dataReceived;


	// The class BleUART implements all messaging functions to/from the UART-like service on a BLE device.
	class BleUART {
	  	// parameters
	  	protected boolean isInit = false;			// whether BleUART is initialized
	  	protected String targetMacAddress = null;		// mac address of the device we want to connect to
	  	protected boolean verbose = false;			// verbose mode: print debug message to console
	  	                
	  	// method for sending data to parent
	  	protected Method parentMethodMessageReceived, parentMethodConnected, parentMethodDisconnected;
	  	
	  	protected PApplet parent;

	  	// BLE components
	  	protected BluetoothLeScanner bleScanner;
	  	protected HashMap<String, BluetoothDevice> deviceMap;
	  	protected BleUARTGatt uartGatt;
		/**
		 * Both batch and single-result delivery pass every device to handleScanResult, so that
		 * method sees all devices regardless of the scan mode.
		 */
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
		protected BleUARTScanCallback scanCallback;
		class BleUARTGatt extends BluetoothGattCallback {
			protected BluetoothDevice bluetoothDevice;
			protected BluetoothGatt gatt;
			protected BluetoothGattService gattService;
			/**
			 * The values are ordered so that comparisons such as state < CONFIGURING mean "not yet
			 * connected".
			 */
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
		    	// before the call so the connection callback sees a state below CONFIGURING.
		    	gatt = bluetoothDevice.connectGatt(parent.getContext(), BGconnect, this);
		    }
			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
				// This is a reference comparison against the stored Tx characteristic, so
				// notifications from any other characteristic are ignored.
				if (characteristic == charactTx) {
					dataReceived = true;
					String s = charactTx.getStringValue(0);
					// data keeps the raw bytes for the sketch, while the string form goes to the
					// parent callback. Both are written from the GATT callback.
					data = charactTx.getValue();
					// Exceptions from the parent's handler are logged only and never propagate
					// into the Bluetooth stack.
					try { if (parentMethodMessageReceived != null) parentMethodMessageReceived.invoke(parent, s); } catch (InvocationTargetException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: InvocationTargetException for method " + parentMethodMessageReceived.getName() + " on parent"); } catch (IllegalAccessException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: IllegalAccessException for method " + parentMethodMessageReceived.getName() + " on parent"); }
				}
			}
			@Override
			public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
				// we never read anything
				printlnDebug("BleUARTGatt.onCharacteristicRead()");
			}
			/**
			 * A failed write is logged and then treated like a successful one.
			 */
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
				// Clearing the busy flag here, whatever the status and for any characteristic
				// including Rx2 and Rx3, is what releases the one-write-at-a-time lock shared by
				// all three send methods.
				isGattBusy = false;
			}
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						printlnDebug("BleUARTGatt.onConnectionStateChange(): connected");
						// Only the first connected event moves the state forward. Repeated
						// connected callbacks while configuring or ready are ignored, so the MTU
						// request and discovery run once per connection.
						if (state < CONFIGURING) {
							this.gatt = gatt;
							state = CONFIGURING;
							bluetoothDevice = gatt.getDevice();
							// Discovery is not started here; onMtuChanged starts it whether or not
							// the MTU change succeeds.
							gatt.requestMtu(517);
							// services are discovered once MTU has been set
						}
					} else {
						printlnDebug("BleUARTGatt.onConnectionStateChange(): disconnected");
						state = DISCONNECTED;
						isGattBusy = false;
					}
				} else {
					// On a failed transition the busy flag is always cleared, so a write left
					// pending from the broken connection cannot block later sends.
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
					// This fires on every transition that ends DISCONNECTED, including failed
					// connection attempts, not only after a READY link drops.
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
						// READY is reached only after the notification descriptor write succeeds.
						// Until then every sendMessage variant returns false.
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
				// Either way, service discovery follows, using whatever MTU is now in effect.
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
					// If this service is absent, no characteristics are looked up and the
					// connection never becomes READY.
					gattService = gatt.getService(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"));
					if (gattService != null) {
						printlnDebug("BleUARTGatt.onServicesDiscovered(): got UART service");
						charactRx = gattService.getCharacteristic(UUID.fromString("0000a003-0000-1000-8000-00805f9b34fb"));
						if (charactRx != null) {
							printlnDebug("BleUARTGatt got characteristic Rx");
						} else {
							printlnDebug("BleUARTGatt ERROR getting characteristic Rx");
						}
						charactRx2 = gattService.getCharacteristic(UUID.fromString("0000a002-0000-1000-8000-00805f9b34fb"));
						if (charactRx2 != null) {
							printlnDebug("BleUARTGatt got characteristic Rx2");
						} else {
							printlnDebug("BleUARTGatt ERROR getting characteristic Rx2");
						}
						charactRx3 = gattService.getCharacteristic(UUID.fromString("0000a008-0000-1000-8000-00805f9b34fb"));
						if (charactRx3 != null) {
							printlnDebug("BleUARTGatt got characteristic Rx3");
						} else {
							printlnDebug("BleUARTGatt ERROR getting characteristic Rx3");
						}
						charactTx = gattService.getCharacteristic(UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb"));
						if (charactTx != null) {
							printlnDebug("BleUARTGatt got characteristic Tx");
							// This only enables delivery on the local side. The remote device
							// starts notifying only after the descriptor below is written.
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
								// The outcome arrives in onDescriptorWrite. If the service, Tx or
								// its descriptor is missing, state stays CONFIGURING and nothing
								// can be sent.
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
		  		// The state is checked before the lock, so a send during connection or
		  		// configuration fails without touching the busy flag.
		  		if (state != READY) {
		  			printlnDebug("BleUART.sendMessage() ERROR: gatt isn't ready (still connecting or retrieving characteristics)");  
		  			return false;    			
		  		}
	    		boolean ret = false;
	    		printlnDebug("BleUART.sendMessage()");
	    		printlnDebug("  <" + message + ">");
		  		// Synchronized on this callback object so that checking and setting isGattBusy is
		  		// atomic across callers. Only one write is in flight at a time, and a false return
		  		// means the message was dropped, so the caller must retry.
		  		synchronized(this) {
		  			if (isGattBusy) {
		  				printlnDebug("BleUARTGatt.sendClientCommand() WARNING: gatt is still busy sending previous command");
		  				ret = false;
		  			} else {
		  				isGattBusy = true;
		  				printlnDebug("BleUARTGatt.sendClientCommand() writing");
						charactRx.setValue(message);
						gatt.writeCharacteristic(charactRx);
		  				ret = true;
		  			}
		  		}
				return ret;
		  	}
	  		/**
	  		 * This is identical to sendMessage but writes to Rx2. It shares the same busy flag, so
	  		 * it cannot overlap a write on Rx or Rx3.
	  		 */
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
						gatt.writeCharacteristic(charactRx2);
		  				ret = true;
		  			}
		  		}
				return ret;
		  	}
	  		/**
	  		 * This is identical to sendMessage but writes to Rx3, under the same single-write
	  		 * rule.
	  		 */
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
						gatt.writeCharacteristic(charactRx3);
		  				ret = true;
		  			}
		  		}
				return ret;
		  	}
		}


		protected Method parentMethodScanningFinished;
	  	protected boolean isScanning = false;
	  	protected Timer stopScanTimer;
	  	/**
	  	 * The duration is in milliseconds. Each call creates a new Timer whose thread calls
	  	 * stopScanning once the delay elapses.
	  	 */
	  	protected void setTimerToStopScan(int duration) {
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
	  	/**
	  	 * Debug output is printed only when verbose is true.
	  	 */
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
	    	// The default scan lasts 10500 ms.
	    	startScanning(10500);
	    }
	    public void startScanning(int duration) {
	    	if (!isInit) {
	    		printlnDebug("BleUART.scan(): BleUART isn't initialized.")	;
	    	} else {
				// Devices from earlier scans are dropped so that each scan starts from an empty
				// map.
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
				// Batched results are flushed before stopping so that devices found in the last
				// batch still reach handleScanResult.
				bleScanner.flushPendingScanResults(scanCallback);
				bleScanner.stopScan(scanCallback);
				isScanning = false;
				printlnDebug("BleUART.stopScan(): scanning stopped")	;
				// The parent is told scanning has finished only when no target MAC address is set.
				if (targetMacAddress == null) {
					// notify the parent that scanning is finished
					try { if (parentMethodScanningFinished != null) parentMethodScanningFinished.invoke(parent); } catch (InvocationTargetException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: InvocationTargetException for method " + parentMethodScanningFinished.getName() + " on parent"); } catch (IllegalAccessException e) { printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: IllegalAccessException for method " + parentMethodScanningFinished.getName() + " on parent"); }
				}
	    	}
	    }
	}
}
