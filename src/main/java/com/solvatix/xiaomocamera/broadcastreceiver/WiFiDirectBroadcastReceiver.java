/*
 * Handles Wi-Fi Direct system broadcasts for BluetoothListActivity. A state change shows a toast,
 * and a change to the peers or to this device requests the peer list. onPeersAvailable asks the
 * activity to connect to the peer with one fixed address. When a connection comes up, the activity
 * is told and connection info is requested. The group owner then starts an SSocket server, and the
 * other side opens a CSocket to the owner's address. The connection branch uses the manager,
 * channel and activity without a null check, so the constructor must supply them.
 */
package com.solvatix.xiaomocamera.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;
import android.widget.Toast;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.bluetooth.activity.BluetoothListActivity;
import com.solvatix.xiaomocamera.socket.CSocket;
import com.solvatix.xiaomocamera.socket.SSocket;

import java.util.ArrayList;
import java.util.List;

public class WiFiDirectBroadcastReceiver extends BroadcastReceiver implements WifiP2pManager.PeerListListener {
    private BluetoothListActivity mActivity;
    private WifiP2pManager mManager;
    private WifiP2pManager.Channel mChannel;
    private WifiP2pManager.ConnectionInfoListener myConnectionInfoListener;
    /**
     * Reused across searches: each peer-list callback clears it and refills it from the newest
     * list.
     */
    List<WifiP2pDevice> wifiP2pDeviceLists = new ArrayList<>();
    CSocket cSocket;
    SSocket sSocket;
    public WiFiDirectBroadcastReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel,
                                       BluetoothListActivity activity, WifiP2pManager.ConnectionInfoListener ConnectionInfoListener) {
        super();
        this.mManager = manager;
        this.mChannel = channel;
        this.mActivity = activity;
        this.myConnectionInfoListener = ConnectionInfoListener;

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        //Indicates a change in the Wi-Fi P2P status.
        if(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)){
            // Check to see if Wi-Fi is enabled and notify appropriate activity
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // Any other value is treated as disabled, including the -1 default returned when the
            // extra is missing.
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                // Wifi P2P is enabled
                Toast.makeText(context,
                        context.getResources().getString(R.string.wifip2p_yi_open),Toast.LENGTH_LONG).show();
                Log.e("BluetoothListActivity", "wifip2p已开启");
            } else {
                // Wi-Fi P2P is not enabled
                Toast.makeText(context,
                        context.getResources().getString(R.string.wifip2p_wei_open),Toast.LENGTH_LONG).show();
                Log.e("BluetoothListActivity", "wifip2p未开启");
            }
        }
        //指示找到新的同伴的调用（或其它信息的变化）。
        else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            if (mManager != null) {
                mManager.requestPeers(mChannel, (WifiP2pManager.PeerListListener) this);
            }
        }
        //指示设备的Wi-Fi连接状态的改变。
        else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            // Respond to new connection or disconnections
            NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

            // Only a connect goes on to query group roles; a disconnect just shows a toast and
            // logs.
            if (mNetworkInfo.isConnected()) {
                Log.e("BluetoothListActivity", "onReceive: wifip2p已连接");
                mActivity.onP2pConnected();
                mManager.requestConnectionInfo(mChannel, new WifiP2pManager.ConnectionInfoListener() {
                    @Override
                    public void onConnectionInfoAvailable(WifiP2pInfo info) {
                        if(info!=null){
                            Log.e("*-*-*-wifi ip",info.groupOwnerAddress.getHostAddress()+"----"+info.isGroupOwner);
                            // Wi-Fi Direct names one group owner, so one end listens with SSocket
                            // while the other dials the owner's reported address, giving exactly
                            // one server and one client.
                            if(info.isGroupOwner){
                                sSocket=new SSocket(mActivity);
                                sSocket.startService();
                            }else{
                                cSocket=new CSocket(info.groupOwnerAddress.getHostAddress(),mActivity);
                                cSocket.conn();
                            }
                        }
                    }
                });

            } else {
                Toast.makeText(mActivity, context.getResources().getString(R.string.wifip2p_wei_connect), Toast.LENGTH_SHORT).show();
                Log.e("BluetoothListActivity", "onReceive: wifip2p未连接");
            }


        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            // A change to this device's own details triggers the same peer request as a peer
            // change.
            if (mManager != null) {
                mManager.requestPeers(mChannel, this);

            }
        }
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList p2pDeviceList) {
        // The list is replaced rather than merged, so a peer missing from the latest scan is
        // dropped here too.
        wifiP2pDeviceLists.clear();
        wifiP2pDeviceLists.addAll(p2pDeviceList.getDeviceList());
        for (int i=0;i<wifiP2pDeviceLists.size();i++){
            // A connect is requested on every peer update that still lists the matching address,
            // not only the first one.
            if(wifiP2pDeviceLists.get(i).deviceAddress.equals("06:b1:67:82:92:07")){
                mActivity.wifiP2pDeviceConnect(wifiP2pDeviceLists.get(i));
            }
            Log.e("BluetoothListActivity", wifiP2pDeviceLists.get(i).deviceName+"----"+wifiP2pDeviceLists.get(i).deviceAddress);
        }
        Log.e("BluetoothListActivity", "搜索了一次列表");
    }
}
