/*
 * Lists the Wi-Fi Direct peer this phone is joining and shows its connection state. onCreate ties
 * the list to mDevices, opens a P2P channel, and builds a broadcast receiver that gets this
 * activity and the four P2P actions it listens for. onResume registers the receiver and starts
 * peer discovery; onPause unregisters it, so P2P events are handled only while the screen is in
 * front. wifiP2pDeviceConnect replaces the list with the chosen peer and requests the connection.
 * The request's outcome and the receiver's onP2pConnected call then update that row.
 */
package com.solvatix.xiaomocamera.bluetooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.bluetooth.adapter.BluetoothListAdapter;
import com.solvatix.xiaomocamera.bluetooth.entity.BluetoothEntity;
import com.solvatix.xiaomocamera.broadcastreceiver.WiFiDirectBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi Direct device list: looks for peers while in front, connects to the peer the receiver
 * picks and shows it with its connection state.
 */
public class BluetoothListActivity extends Activity {
    private static final String TAG = "BluetoothListActivity";

    private WifiP2pManager mManager;
    private WifiP2pManager.Channel mChannel;
    private WiFiDirectBroadcastReceiver mReceiver;
    private final IntentFilter mIntentFilter = new IntentFilter();
    private final List<BluetoothEntity> mDevices = new ArrayList<>();
    private BluetoothListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_list);
        mAdapter = new BluetoothListAdapter(mDevices, this);
        ((ListView) findViewById(R.id.bluetooth_list)).setAdapter(mAdapter);

        mManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        // The channel is bound to the main looper, so the connect callbacks run on the UI thread
        // and may touch the adapter directly.
        mChannel = mManager.initialize(this, getMainLooper(), null);
        mReceiver = new WiFiDirectBroadcastReceiver(mManager, mChannel, this, null);
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mReceiver, mIntentFilter);
        // A failure to start discovery is only logged, so the screen still opens with its current
        // list.
        try {
            mManager.discoverPeers(mChannel, null);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot look for peers", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    /**
     * Asks to join the peer; its row shows connecting until the link is reported or the request is refused.
     */
    public void wifiP2pDeviceConnect(WifiP2pDevice device) {
        final BluetoothEntity entity = new BluetoothEntity();
        entity.setBluetoothName(device.deviceName);
        entity.setBluetoothMac(device.deviceAddress);
        entity.setBluetoothState(BluetoothEntity.BluetoothState.BLUETOOTH_STATE_CONNECTING);
        // The list is cleared before each add, so it holds at most the one peer being joined.
        mDevices.clear();
        mDevices.add(entity);
        mAdapter.notifyDataSetChanged();

        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        mManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                // Success only means the request was accepted, so the row stays connecting until
                // onP2pConnected.
                setState(entity, BluetoothEntity.BluetoothState.BLUETOOTH_STATE_CONNECTING);
            }

            @Override
            public void onFailure(int reason) {
                // A refused request marks the row unconnected, whatever the reason code.
                setState(entity, BluetoothEntity.BluetoothState.BLUETOOTH_STATE_UNCONNECTED);
            }
        });
    }

    private void setState(BluetoothEntity entity, BluetoothEntity.BluetoothState state) {
        entity.setBluetoothState(state);
        // Every state change refreshes the list.
        mAdapter.notifyDataSetChanged();
    }

    /** The receiver reports the P2P link: the row being joined shows connected. */
    public void onP2pConnected() {
        for (BluetoothEntity entity : mDevices) {
            setState(entity, BluetoothEntity.BluetoothState.BLUETOOTH_STATE_CONNECTED);
        }
    }
}
