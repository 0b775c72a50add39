package info.belvilor.BelviLor_Training;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import processing.core.PApplet;

public class AMpaDtraining1_7_5 extends PApplet {

	String[] list;
	int WindLIMCntdown;
	int WindMaxCntdown = 0;
	int value = 0;
	byte ScoreV = 1;
	int DispOr = 1; // display orientation
	int Indoor = 1;
	int BLE = 0; // Bluetooth LE mode
	String deviceListText = ""; // for BLE
	BleUART bleUart;
	boolean showing;


	/**
	 * Draws a 7 from rounded rects: horizontal bars 200x80 at y 40, 260 and 480, vertical bars
	 * 80x200 at y 90 and 310, corner radius 20. Nothing is drawn unless ScoreV is 1; with Indoor 1
	 * it draws only when DispOr is 2, and BLE is not checked then.
	 */
	public void seven() {
		if (ScoreV == 1) {

			if (Indoor == 1 && DispOr == 2) {

				stroke(200, 200, 0);
				fill(255, 255, 9);

				rect(200, 40, 200, 80, 20); // 8
				rect(410, 90, 80, 200, 20); // v right top
				rect(410, 310, 80, 200, 20); // v right bottom

			}

			if (Indoor == 0) {
				// BLE
				if (BLE == 1) {
					stroke(100);

					// Red for WindLIMCntdown takes priority over orange for WindMaxCntdown; white
					// when both are 0 or below.
					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 8
					rect(410, 90, 80, 200, 20); // v right top
					rect(410, 310, 80, 200, 20); // v right bottom

				} else {
					stroke(100);
					fill(255);
					// Without BLE the digit moves 440 px right: x 200 becomes 640, 110 becomes 550
					// and 410 becomes 850.
					rect(640, 40, 200, 80, 20);
					rect(850, 90, 80, 200, 20);
					rect(850, 310, 80, 200, 20);
				}
			}
		}
	}
	 

	public void showVirtualKeyboard() {
		openKeyboard();
		// showing records that openKeyboard was called; nothing here clears it.
		showing = true;
	}


	/**
	 * Same grid, colours and branch rules as seven(), with the segments of a 6.
	 */
	public void six() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9); // yellow
				rect(200, 40, 200, 80, 20); // 6
				rect(200, 260, 200, 80, 20); // 6
				rect(200, 480, 200, 80, 20); // 6

				rect(110, 90, 80, 200, 20); // v left top
				rect(110, 310, 80, 200, 20); // v left bottom

				rect(410, 310, 80, 200, 20); // v right bottom
			}

			if (Indoor == 0) {
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 6
					rect(200, 260, 200, 80, 20); // 6
					rect(200, 480, 200, 80, 20); // 6
					rect(110, 90, 80, 200, 20); // v left top
					rect(110, 310, 80, 200, 20); // v left bottom

					rect(410, 310, 80, 200, 20); // v right bottom
				} else {
					stroke(100);
					fill(255); // white
					rect(640, 40, 200, 80, 20);
					rect(640, 260, 200, 80, 20);
					rect(640, 480, 200, 80, 20);
					rect(550, 90, 80, 200, 20);
					rect(550, 310, 80, 200, 20);
					rect(850, 310, 80, 200, 20);
				}
			}
		}
	}

	/**
	 * Same grid, colours and branch rules as seven(), with the segments of a 3.
	 */
	public void three() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9);
				rect(200, 40, 200, 80, 20); // 3
				rect(200, 260, 200, 80, 20); // 3
				rect(200, 480, 200, 80, 20); // 3

				rect(410, 90, 80, 200, 20); // v right top
				rect(410, 310, 80, 200, 20); // v right bottom
			}

			if (Indoor == 0) {
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 3
					rect(200, 260, 200, 80, 20); // 3
					rect(200, 480, 200, 80, 20); // 3
					rect(410, 90, 80, 200, 20); // v right top
					rect(410, 310, 80, 200, 20); // v right bottom
				} else {
					stroke(100);
					fill(255); // white
					rect(640, 40, 200, 80, 20);
					rect(640, 260, 200, 80, 20);
					rect(640, 480, 200, 80, 20);

					rect(850, 90, 80, 200, 20); // v right top
					rect(850, 310, 80, 200, 20); // v right bottom
				}
			}
			
		}
	}

	/**
	 * Same grid, colours and branch rules as seven(), with the segments of a 2.
	 */
	public void two() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9);
				rect(200, 40, 200, 80, 20); // 2
				rect(200, 260, 200, 80, 20); // 2
				rect(200, 480, 200, 80, 20); // 2

				rect(110, 310, 80, 200, 20); // v left bottom
				rect(410, 90, 80, 200, 20); // v right top
			}

			if (Indoor == 0) {
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 2
					rect(200, 260, 200, 80, 20); // 2
					rect(200, 480, 200, 80, 20); // 2
					rect(110, 310, 80, 200, 20); // v left bottom
					rect(410, 90, 80, 200, 20); // v right top
				} else {
					stroke(100);
					fill(255); // white
					rect(640, 40, 200, 80, 20);
					rect(640, 260, 200, 80, 20);
					rect(640, 480, 200, 80, 20);

					rect(550, 310, 80, 200, 20);
					rect(850, 90, 80, 200, 20);
				}
			}
		}
	}

	public void updateDeviceListText() {
		deviceListText = "Device List --------";
		// Rebuilt from the header on each call, so it lists only the named devices currently in
		// the map; bleUart must be set first.
		for (BLEDeviceSimple d : bleUart.getDeviceList()) {
			deviceListText += "\n" + "  [" + d.getName() + "]" + "\n" + "  " + d.getAddress();
		}
    }

	/**
	 * Same grid, colours and branch rules as seven(), with the segments of a 0.
	 */
	public void zero() {
		if (ScoreV == 1) {
			if (Indoor == 1 && DispOr == 2) {
				stroke(200, 200, 0);
				fill(255, 255, 9); // yellow
				rect(200, 40, 200, 80, 20); // 0
				rect(200, 480, 200, 80, 20); // 0

				rect(110, 90, 80, 200, 20); // v left top
				rect(110, 310, 80, 200, 20); // v left bottom
				rect(410, 90, 80, 200, 20); // v right top
				rect(410, 310, 80, 200, 20); // v right bottom
			}

			if (Indoor == 0) {
				// BLE
				if (BLE == 1) {
					stroke(100);

					if (WindLIMCntdown > 0)
					{
						fill(255, 0, 0); // red
					} else if (WindMaxCntdown > 0) {
						fill(255, 100, 0); // orange
					} else {
						fill(255); // white
					}

					rect(200, 40, 200, 80, 20); // 0
					rect(200, 480, 200, 80, 20); // 0

					rect(110, 90, 80, 200, 20); // v left top
					rect(110, 310, 80, 200, 20); // v left bottom
					rect(410, 90, 80, 200, 20); // v right top
					rect(410, 310, 80, 200, 20); // v right bottom

				} else {

					fill(255); // white
					rect(640, 40, 200, 80, 20);
					rect(640, 480, 200, 80, 20);

					rect(550, 90, 80, 200, 20); // v left top
					rect(550, 310, 80, 200, 20); // v left bottom

					rect(850, 90, 80, 200, 20); // v right top
					rect(850, 310, 80, 200, 20); // v right bottom

				}
			}

		}
	}

	/**
	 * Draws a 0 at x 160 with its left bars at 70 and its right bars at 370, 40 px left of zero();
	 * only for Indoor 0 without BLE, and ScoreV is not checked.
	 */
	public void zeroL() {

		if (Indoor == 0) {

			if (BLE == 0) {
				stroke(100);
				fill(255);
				rect(160, 40, 200, 80, 20);
				rect(160, 480, 200, 80, 20);

				rect(70, 90, 80, 200, 20); // v left top
				rect(70, 310, 80, 200, 20); // v left bottom

				rect(370, 90, 80, 200, 20); // v right top
				rect(370, 310, 80, 200, 20); // v right bottom
			}
		}
	}


	// *************************************************************
	// BleUART
	// *************************************************************
	class BleUART {
		static final String UUID_SERVICE_UART = "0000180d-0000-1000-8000-00805f9b34fb";
		static final String UUID_CHARACT_TX = "00002a39-0000-1000-8000-00805f9b34fb";
		static final String UUID_CHARACT_RX = "0000a003-0000-1000-8000-00805f9b34fb";
		static final String UUID_CHARACT_RX_2 = "0000a002-0000-1000-8000-00805f9b34fb";
		static final String UUID_CHARACT_RX_3 = "0000a008-0000-1000-8000-00805f9b34fb";

		protected static final String methodNameScanningFinished = "bleUARTScanningFinished";
		protected static final String methodNameDeviceDiscovered = "bleUARTDeviceDiscovered";
		protected static final String methodNameConnected = "bleUARTConnected";
		protected static final String methodNameDisconnected = "bleUARTDisconnected";
		protected static final String methodNameMessageReceived = "bleUARTMessageReceived";
		
		/**
		 * Passed to startScanning when connectTo has to search for an address not yet in
		 * deviceMap.
		 */
		static final int DEFAULT_SCAN_TIMEOUT = 10500;

		protected boolean isInit = false;
		protected boolean isScanning = false;
		protected boolean isShowAllDevices = true;

		protected PApplet parent;
		protected BluetoothManager bluetoothManager;
		protected BluetoothAdapter bluetoothAdapter;
		protected BluetoothLeScanner bleScanner;
		protected Timer stopScanTimer;

		protected HashMap<String, BluetoothDevice> deviceMap;
		protected String targetMacAddress = null;
		
		protected BleUARTScanCallback scanCallback;
		protected BleUARTGatt uartGatt;
		
		protected boolean verbose = false;
		
		// methods to be called on the parent, if set
		protected Method parentMethodMessageReceived;
		protected Method parentMethodScanningFinished;
		protected Method parentMethodDeviceDiscovered;
		protected Method parentMethodConnected;
		protected Method parentMethodDisconnected;
		
		/**
		 * Callbacks are looked up once here, so parent methods are bound at construction;
		 * deviceMap starts empty and init() is still needed before scanning.
		 */
		BleUART(PApplet _parent) {
			parent = _parent;
			deviceMap = new HashMap<String, BluetoothDevice>();
			scanCallback = new BleUARTScanCallback();
			uartGatt = new BleUARTGatt(_parent);
			getParentCallbacks();
		}
		
		public void connectTo(BLEDeviceSimple dev) {
			printlnDebug("BleUART.connectTo() " + dev.getName() + " " + dev.getAddress());
			connectTo(dev.getAddress());
		}
		
		public void connectTo(String macAddress) {
			// State 3 is tested before the >= STATE_CONNECTING branch because 3 also passes that
			// test; with the order swapped the already-connected warning would never print.
			if (uartGatt.state == 3) {
				printlnDebug("BleUART.connectTo(): WARNING gatt is already connected");
			} else if (uartGatt.state >= BluetoothProfile.STATE_CONNECTING) {
				printlnDebug("BleUART.connectTo(): WARNING gatt is already connecting");
			} else {
				// The map lookup is case-sensitive, so an address in other letter case misses here
				// and starts a scan, where handleScanResult matches it ignoring case.
				BluetoothDevice btdev = deviceMap.get(macAddress);
				if (btdev == null) {	// device was not found in list of scanned devices
					printlnDebug("BleUART.connectTo(): device address <" + macAddress + "> not in map; starting scan");
					startScanning(DEFAULT_SCAN_TIMEOUT);
					// The target is set only on the scan path; handleScanResult uses it to connect
					// once that address shows up in a result.
					targetMacAddress = macAddress;
				} else {
					printlnDebug("BleUART.connectTo(): connecting to <" + macAddress + ">");
					uartGatt.init(btdev);
				}
			}
		}

		/**
		 * Formatted string of all devices discovered.
		 */
		public String deviceMapToFormattedString() {
			String ret = "";
			for (HashMap.Entry<String, BluetoothDevice> entry : deviceMap.entrySet()) {
				BluetoothDevice dev = entry.getValue();
				ret += "<" + dev.getName() + "> : <" + dev.getAddress() + ">"
					+ " type " + dev.getType() + "\n";
			}
			return ret;
		}
		
		/**
		 * Disconnect
		 */
		public void disconnect() {
			// Any state from STATE_CONNECTING up counts as open, so an attempt still in progress
			// is also cancelled through gatt.disconnect().
			if (uartGatt.state >= BluetoothProfile.STATE_CONNECTING) {
				printlnDebug("BleUARTGatt.disconnect(): disconnecting");
				uartGatt.gatt.disconnect();
			} else {
				printlnDebug("BleUARTGatt.disconnect(): already disconnected");
			}
		}

		/**
		 * Always returns 0; a running scan is stopped before the connection is dropped.
		 */
		public int dispose() {
			int ret = 0;
			if (isScanning) {
				stopScanning();
			}
			if (uartGatt.state >= BluetoothProfile.STATE_CONNECTING) {
				disconnect();
			}
			return ret;
		}
		
		/**
		 * Returns the BLE device object in the map with the address param
		 */
		public BluetoothDevice getBluetoothDeviceByAddress(String address) {
			return deviceMap.get(address);
		}
		
		/**
		 * Returns the device object in the map with the name param
		 */
		public BluetoothDevice getBluetoothDeviceByName(String name) {
			for (HashMap.Entry<String, BluetoothDevice> entry : deviceMap.entrySet()) {
				BluetoothDevice bt = entry.getValue();
				// Calls equals on the stored name, relying on handleScanResult keeping only
				// devices whose name was non-null; with repeated names the first in map order
				// wins, and no match gives null.
				if (bt.getName().equals(name)) {
					return bt;
				}
			}
			return null;
		}
		
		/**
		 * Convenience method for getting the currently connected device
		 */
		public BLEDeviceSimple getDevice() {
			BLEDeviceSimple ret = null;
			BluetoothDevice bt = uartGatt.bluetoothDevice;
			if (bt != null) {
				ret = new BLEDeviceSimple(bt.getName(), bt.getAddress());
			}
			return ret;
		}

		/**
		 * Get the devices from scan as an array list of BLEDeviceSimple objects.
		 * @return array of BLEDeviceSimple types
		 */
		public ArrayList<BLEDeviceSimple> getDeviceList() {
			// Only named devices are listed, as in handleScanResult, and the order follows the
			// HashMap, not discovery.
			ArrayList<BLEDeviceSimple> list = new ArrayList<BLEDeviceSimple>();
			for (HashMap.Entry<String, BluetoothDevice> entry : deviceMap.entrySet()) {
				BluetoothDevice bt = entry.getValue();
				if (bt.getName() != null) {
					list.add(new BLEDeviceSimple(bt.getName(), bt.getAddress()));
				}
			}
			return list;
		}

		/**
		 * The index counts positions in HashMap iteration order, which is not discovery order and
		 * can shift as devices are added; a negative index or one past the end gives null. Each
		 * call walks the map from the start.
		 */
		protected BluetoothDevice getMapDeviceAtIndex(int index) {
			int i = 0;
			for (HashMap.Entry<String, BluetoothDevice> entry : deviceMap.entrySet()) {
				if (index == i) {
					return entry.getValue();
				}
				i++;
			}
			return null;
		}

		/**
		 * Looks up the optional callback methods on the parent sketch.
		 */
		public void getParentCallbacks() {
			// getMethod finds only public methods with exactly the parameter types given; a
			// missing callback leaves its field null, which the invoke sites check before calling.
			Class c = parent.getClass();
			// bleUARTDeviceDiscovered(name, address)
			try {
				parentMethodDeviceDiscovered = c.getMethod(methodNameDeviceDiscovered, String.class, String.class);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameDeviceDiscovered 
					+ "() method in the class " + c.getName());
			}
			// bleUARTScanningFinished()
			try {
				parentMethodScanningFinished = c.getMethod(methodNameScanningFinished);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameScanningFinished 
					+ "() method in the class " + c.getName());
			}
			// bleUARTConnected()
			try {
				parentMethodConnected = c.getMethod(methodNameConnected);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameConnected 
					+ "() method in the class " + c.getName());
			}
			// bleUARTDisconnected()
			try {
				parentMethodDisconnected = c.getMethod(methodNameDisconnected);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameDisconnected 
					+ "() method in the class " + c.getName());
			}
			// bleUARTMessageReceived(message)
			try {
				parentMethodMessageReceived = c.getMethod(methodNameMessageReceived, String.class);
			} catch (NoSuchMethodException e) {
				printlnDebug("BleUART.getParentCallbacks() no public " + methodNameMessageReceived 
					+ "() method in the class " + c.getName());
			}
		}


		public int getResultCount() {
			return deviceMap.size();
		}

		/**
		 * Returns a simple equivalent of BluetoothDevice, pulling out the values
		 * for name and address.
		 * @param index the index of the device on the list
		 */
		public BLEDeviceSimple getScanResult(int index) {
			// getResultCount counts every entry, so indices 0 to getResultCount() - 1 reach a
			// device here.
			BluetoothDevice ret = getMapDeviceAtIndex(index);
			if (ret ==  null) {
				return null;
			}
			return new BLEDeviceSimple(ret.getName(), ret.getAddress());
		}


		/**
		 * Handles each new scan item
		 */
		protected void handleScanResult(BluetoothDevice btdev) {

			// only process the btdev object if a device name exists
			if (btdev.getName() != null) {
				// add the item to the deviceMap
				deviceMap.put(btdev.getAddress(), btdev);
				// pass to callback
				// bleUARTDeviceDiscovered(name, address);
				try {
					// Reached only for named devices, which are also the only ones stored; a
					// repeat result for the same address replaces the earlier entry, and the
					// callback fires again for it.
					if (parentMethodDeviceDiscovered != null) {
						parentMethodDeviceDiscovered.invoke(parent, btdev.getName(), btdev.getAddress());
					}
				} catch (InvocationTargetException e) {
					printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: InvocationTargetException for method " 
								+ parentMethodDeviceDiscovered.getName() + " on parent");
				} catch (IllegalAccessException e) {
					printlnDebug("BleUARTGatt.onCharacteristicChanged() ERROR: IllegalAccessException for method " 
								+ parentMethodDeviceDiscovered.getName() + " on parent");
				}
				
				// check for the device we're trying to connect to
				// connectTo() will begin a scan and set the targetMacAddress
				// upon finding a match to that address, stop scanning and connectTo() it
				if (targetMacAddress != null
					&& targetMacAddress.equalsIgnoreCase(btdev.getAddress())
				) {
					// that was the device we were looking for, connect to it
					printlnDebug("BleUARTScanCallback.handleScanResult(): found the target, stopping scan and connecting");
					// Scanning stops and the target is cleared before connecting, so later results
					// for the same address do not start a second connect.
					stopScanning();
					targetMacAddress = null;
					// Passes the device's own address, which was just put into deviceMap, so this
					// call reaches uartGatt.init instead of starting another scan.
					connectTo(btdev.getAddress());
				}
				
			}
			
		}
		
		/**
		 * Initializes the Bluetooth manager, adapter and LE scanner.
		 */
		public void init() {
			// Sets bleScanner, so this must run before any scan; isInit becomes true only if all
			// three lookups return without throwing.
			bluetoothManager = (BluetoothManager)parent.getContext()
				.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
			bleScanner = bluetoothAdapter.getBluetoothLeScanner();
			isInit = true;
			printlnDebug("BleUART.init(): initialized");
		}
		
		/**
		 * Checks the gatt instance for the connected state (3)
		 */
		public boolean isConnected() {
			if (uartGatt.state == 3) {
				return true;
			}
			return false;
		}
		
		/**
		 * Convenience method for checking if in transitional state
		 */
		public boolean isConnecting() {
			// States 1 and 2 count as in progress; 3 is treated as connected by isConnected and
			// connectTo.
			if (uartGatt.state == 1
				|| uartGatt.state == 2
			) {
				return true;
			}
			return false;
		}
		
		public boolean isInitialized() {
			return isInit;
		}

		public boolean isScanning() {
			return isScanning;
		}

		
	}


	/**
	 * Name and address pair taken from a BluetoothDevice; the no-argument constructor sets both to
	 * empty strings.
	 */
	class BLEDeviceSimple {
		protected String name;
		protected String address;

		BLEDeviceSimple () {
			name = "";
			address = "";
		}
		BLEDeviceSimple (String _name, String _address ) {
			name = _name;
			address = _address;
		}

		public String getAddress() {
			return address;
		}

		public String getName() {
				return name;
		}
	}

}
