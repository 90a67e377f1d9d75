/*
 * Holds one Bluetooth device's name, MAC string and connection state as public fields with getters
 * and setters; the list adapter reads the name and state for each row.
 */
package com.solvatix.xiaomocamera.bluetooth.entity;

public class BluetoothEntity {
    public String BluetoothName;
    public String BluetoothMac;
    /**
     * A new entity starts unconnected, so its row shows no indicator until a state is set.
     */
    public BluetoothState mBluetoothState = BluetoothState.BLUETOOTH_STATE_UNCONNECTED;

    public String getBluetoothName() {
        return BluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        BluetoothName = bluetoothName;
    }

    public String getBluetoothMac() {
        return BluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        BluetoothMac = bluetoothMac;
    }

    public BluetoothState getBluetoothState() {
        return mBluetoothState;
    }

    public void setBluetoothState(BluetoothState bluetoothState) {
        mBluetoothState = bluetoothState;
    }

    public enum BluetoothState {
        BLUETOOTH_STATE_UNCONNECTED,
        BLUETOOTH_STATE_CONNECTING,
        BLUETOOTH_STATE_CONNECTED,
    }
}
