/*
 * Runs a one-shot TCP server on port 9999. startService sets the shared isno flag, then a
 * background thread accepts a single client and passes it to startReader, whose own thread reads
 * one UTF string, logs it, clears isno and closes the socket. The server socket is closed right
 * after the first accept, so each call handles one connection.
 */
package com.solvatix.xiaomocamera.socket;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SSocket {
    Context context;

    public SSocket(Context context) {
        this.context = context;
    }


    public void startService(){
        isno=true;
        new Thread(){
            @Override
            public void run() {
                Log.e("*-*-*-","开启服务端："+9999);
                ServerSocket s=null;
                try {
                    // If the port is already bound, the IOException is only logged and no reader
                    // starts.
                    s=new ServerSocket(9999);
                    Log.e("*-*-*-","等待客户端连接："+9999);
                    Socket accept = s.accept();
                    Log.e("*-*-*-","得到客户端连接"+accept);
                    startReader(accept);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (s!=null) {
                        try {
                            s.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    boolean isno;
    private void startReader(final Socket socket) {
        new Thread(){
            @Override
            public void run() {
                try {
                    DataInputStream in=new DataInputStream(socket.getInputStream());
                    while (isno){
                        Log.e("*-*-*-","*等待客户端输入*");
                        // readUTF blocks for a two-byte length followed by modified UTF-8 bytes; a
                        // client that closes early raises EOFException, which ends the loop
                        // through the catch.
                        String s = in.readUTF();
                        Log.e("****","获取到客户端的信息："+s);
                        isno=false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
