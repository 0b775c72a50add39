// Small working replacement for Ketai's Bluetooth server (not served by any registry), on Android's
// classic Bluetooth API: start() listens for RFCOMM connections and accepts them in the background,
// broadcast() writes to every connected device, and bytes that a device sends go to the sketch's
// onBluetoothDataEvent(String, byte[]).
package ketai.net.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import processing.core.PApplet;

/**
 * Listens on the serial port profile and gives each accepted socket a daemon thread that reads up
 * to 1024 bytes at a time and passes a copy to onBluetoothDataEvent on that same thread. Devices
 * are keyed by name, or by address when the name is null, so a second device of the same name
 * replaces the first in the map; the two-argument remove keeps a dying read thread from removing
 * its replacement. A device whose broadcast write fails is dropped.
 */
public class KetaiBluetooth {
  /** The serial port profile, which the display and coach apps connect to. */
  static final UUID SERVICE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
  static final int REQUEST_ENABLE = 1001;

  private final PApplet parent;
  private final BluetoothAdapter adapter;
  private final Map<String, BluetoothSocket> connected = new ConcurrentHashMap<>();
  private Method onData;
  private volatile BluetoothServerSocket server;
  private boolean startWhenEnabled;

  public KetaiBluetooth(PApplet parent) {
    this.parent = parent;
    BluetoothManager manager =
        (BluetoothManager) parent.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
    adapter = manager.getAdapter();
    try {
      onData = parent.getClass().getMethod("onBluetoothDataEvent", String.class, byte[].class);
    } catch (NoSuchMethodException e) {
      onData = null;
    }
  }

  /** Listens for connections; with Bluetooth off, asks the user to switch it on first. */
  public boolean start() {
    if (server != null) {
      return true;
    }
    if (!adapter.isEnabled()) {
      startWhenEnabled = true;
      Activity activity = parent.getActivity();
      activity.runOnUiThread(() -> activity.startActivityForResult(
          new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE));
      return false;
    }
    try {
      server = adapter.listenUsingRfcommWithServiceRecord("AMpaD training", SERVICE);
    } catch (IOException | SecurityException e) {
      return false;
    }
    BluetoothServerSocket listening = server;
    Thread accept = new Thread(() -> {
      while (server == listening) {
        try {
          add(listening.accept());
        } catch (IOException e) {
          return;
        }
      }
    }, "bluetooth-accept");
    accept.setDaemon(true);
    accept.start();
    return true;
  }

  private void add(BluetoothSocket socket) {
    String name = socket.getRemoteDevice().getName();
    String who = name != null ? name : socket.getRemoteDevice().getAddress();
    connected.put(who, socket);
    Thread read = new Thread(() -> {
      byte[] buffer = new byte[1024];
      try {
        InputStream in = socket.getInputStream();
        int n;
        while ((n = in.read(buffer)) > 0) {
          if (onData != null) {
            onData.invoke(parent, who, Arrays.copyOf(buffer, n));
          }
        }
      } catch (IOException | ReflectiveOperationException e) {
        // the device went away
      }
      connected.remove(who, socket);
    }, "bluetooth-read");
    read.setDaemon(true);
    read.start();
  }

  /** The enable request's answer: Bluetooth on starts the server that waited for it. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_ENABLE && resultCode == Activity.RESULT_OK && startWhenEnabled) {
      startWhenEnabled = false;
      start();
    }
  }

  public void broadcast(byte[] data) {
    for (Map.Entry<String, BluetoothSocket> device : connected.entrySet()) {
      try {
        device.getValue().getOutputStream().write(data);
      } catch (IOException e) {
        connected.remove(device.getKey());
      }
    }
  }

  public ArrayList<String> getConnectedDeviceNames() {
    return new ArrayList<>(connected.keySet());
  }

  public boolean isStarted() {
    return server != null;
  }

  public boolean isDiscovering() {
    return adapter.isDiscovering();
  }

  public boolean isDiscoverable() {
    return adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
  }

  public void stop() {
    startWhenEnabled = false;
    BluetoothServerSocket listening = server;
    server = null;
    try {
      if (listening != null) {
        listening.close();
      }
    } catch (IOException e) {
      // already closed
    }
    for (BluetoothSocket socket : connected.values()) {
      try {
        socket.close();
      } catch (IOException e) {
        // already closed
      }
    }
    connected.clear();
  }
}
