/*
 * Keeps one TCP connection to a fixed address and port, and a ClientThread feeds incoming lines
 * from it to the handler. Both connect and every failed write go through reconnect, which stops
 * the old reader, opens a new socket and starts a new reader. println writes one line, and close
 * shuts the current socket.
 */
package com.seldara.socket;

import android.text.TextUtils;

import com.solvatix.xiaomocamera.util.LogUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketClient {
    private Socket socket;
    private InetAddress mip = null;
    private int mPort = 0;
    private ClientThread mThread;
    private MessageHandler mMessageHandler;

    public SocketClient(InetAddress ip, int port, MessageHandler handler) {
        mip = ip;
        mPort = port;
        mMessageHandler = handler;
    }

    /**
     * Returns true only when both the connection and the thread start succeed. A SocketException
     * returns false without notifying the observer; any other exception reaches the observer as an
     * Error.
     */
    private boolean reconnect(SocketConnectObserver observer) {
        boolean re = false;
        try {
            if (mThread != null) {
                // Closes the old socket and its streams first, so the old reader stops together
                // with its socket.
                mThread.exit();
            }
            LogUtils.i("SOCKETCLIENTTEST","11111111111111");
            socket = new Socket();
            // No timeout is given, so the calling thread blocks until the connection succeeds or
            // fails.
            socket.connect(new InetSocketAddress(mip, mPort));
            LogUtils.i("SOCKETCLIENTTEST","22222222222222222");
            mThread = new ClientThread(socket);
            mThread.setMessageHandler(mMessageHandler);
            mThread.start();
            if (observer != null){
                observer.onConnected(null);
            }
            LogUtils.i("SOCKETCLIENTTEST","3333333333333");
            System.out.println("RemotePreviewActivity connectWifi 66666 reconnect return true");
            re = true;
        } catch (SocketException e) {
            LogUtils.i("SOCKETCLIENTTEST","444444444444444 "+e.toString());
        } catch (Exception e) {
            //其他的异常情况
            LogUtils.i("SOCKETCLIENTTEST","555555555555555555 " + e.toString());
            if (observer != null){
                observer.onConnected(new Error(e.getMessage()));
            }
        }
        return re;
    }

    public boolean connect(SocketConnectObserver observer) {

        return reconnect(observer);
    }

    public void println(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // Empty lines, and lines sent before a connection exists, are dropped without notice.
        if (socket != null && socket.isConnected()) {

            try {
                // Auto-flush makes println send the line at once. PrintWriter hides IO errors, so
                // checkError is the only sign of a failed write.
                PrintWriter pw = new PrintWriter(new OutputStreamWriter((socket.getOutputStream())), true);
                pw.println(msg);
                if (pw.checkError()) {
                    throw new IOException("write failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The failed line is not sent again; the new connection only serves later calls.
                reconnect(null);
            }
        }
    }

    public void close() {
        try {
            if (socket != null && !socket.isClosed()) {
                // Only the socket is closed here; the reading thread is not told to exit.
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * onConnected gets null on success, and an Error for any failure other than a SocketException.
     */
    public interface SocketConnectObserver{
        void onConnected(Error error);
    }
}
