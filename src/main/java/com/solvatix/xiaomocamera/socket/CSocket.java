/*
 * Each conn call starts a new thread. That thread opens a TCP connection to the stored host on
 * port 9999, writes one greeting with the phone's model name, and closes the connection.
 */
package com.solvatix.xiaomocamera.socket;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The client side of SSocket: connects to the group owner on port 9999 and sends one UTF string.
 */
public class CSocket {
    String host;
    Context context;

    public CSocket(String host, Context context) {
        this.host = host;
        this.context = context;
    }

    public void conn() {
        new Thread() {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    socket = new Socket(host, 9999);
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    // writeUTF sends a two-byte length followed by the modified UTF-8 bytes, so
                    // the reader must read them with readUTF.
                    out.writeUTF("hello from " + android.os.Build.MODEL);
                    out.flush();
                    socket.close();
                } catch (IOException e) {
                    // A failed connect or write is only logged; the caller is not told.
                    Log.e("CSocket", "connect " + host + " failed", e);
                } finally {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }.start();
    }
}
