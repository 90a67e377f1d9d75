/*
 * Reads text lines from a connected socket on its own thread and passes each non-empty line to a
 * MessageHandler. The constructor builds the reader chain over the socket's input stream. run
 * loops until the stream ends, a read fails or exit is called, and exit closes the reader, the
 * streams and the socket.
 */
package com.seldara.socket;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

public class ClientThread extends Thread {
    private Socket mSocket;
    /**
     * Checked once per pass through the loop; exit sets it so the loop stops after the current
     * read.
     */
    private boolean isExit = false;
    private MessageHandler mHandler;
    InputStreamReader isr = null;
    InputStream is = null;
    BufferedReader reader;

    public ClientThread(Socket socket) {
        mSocket = socket;
        // Each step is guarded on its own. A failure is printed, and the later steps still run.
        try {
            is = mSocket.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isr = new InputStreamReader(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            reader = new BufferedReader(isr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessageHandler(MessageHandler handler) {
        this.mHandler = handler;
    }

    @Override
    public void run() {
        super.run();
        try {
            String msg = null;
            while (!isExit) {
                msg = reader.readLine();
                // readLine returns null when the peer closes the stream, so everything is closed
                // here and the thread ends.
                if (msg == null) {
                    exit();
                    break;
                }
                // Empty lines, and lines read before a handler is set, are dropped. The handler
                // always receives a null Connection.
                if (!TextUtils.isEmpty(msg) && null != mHandler) {
                    mHandler.onReceive(null, msg);
                }
                try {
                    // Waits 300 ms after each line, so at most about three lines are handed over
                    // per second.
                    Thread.sleep(300);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure also closes everything and ends the thread.
            exit();
        }
    }

    public void exit() {
        // Each resource is closed in its own try, so one failure does not skip the rest.
        isExit = true;
        try {
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
