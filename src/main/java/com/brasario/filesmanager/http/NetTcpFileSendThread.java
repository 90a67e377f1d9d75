/*
 * Serves one file over a single TCP connection and reports the outcome to a WifiUploadListener.
 * The constructor opens a listening socket in a static field, so a new instance replaces the
 * reference the previous one holds. run accepts one client, reads one request packet and streams
 * the file in buffer-sized chunks. It then closes the connection and the listener. Any IO failure
 * clears isSucceed, which chooses the callback.
 */
package com.brasario.filesmanager.http;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;

public class NetTcpFileSendThread implements Runnable {


	private static final String TAG = "NetTcpFileSendThread";
	private Socket socket;

	//发送字节缓冲  
	private  byte[] readBuffer = new byte[1024]; 

	//发送是否成功，初始化为发送成功
	private  boolean isSucceed = true;

	//发送文件路径
	private String path;

	private WifiUploadListener listener;

	//  服务器端Socket
	public static ServerSocket server;

	public NetTcpFileSendThread(String path, WifiUploadListener listener) {
		this.path = path;
		this.listener = listener;
		//  服务器端开启监听  
		try {
			// If binding fails, server keeps its previous value; when that is null, run takes the
			// IOException path and reports failure.
			server = new ServerSocket(2324);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG,"监听tcp端口失败");
		}
	}
	@Override
	public void run() {

		DataInputStream is = null;
		try {
			//  服务器端接收对方连接 
			if (server == null) {
				throw new IOException("server socket not bound");
			}
			socket = server.accept();

			Log.i(TAG, "与IP为" + socket.getInetAddress().getHostAddress()
					+ "的用户建立TCP连接");

			BufferedOutputStream bos = new BufferedOutputStream(
					socket.getOutputStream());

			BufferedInputStream bis = new BufferedInputStream(
					socket.getInputStream());

			//从输入流接收tcp数据
			int mlen = bis.read(readBuffer);
			// A read of -1 at end of stream is clamped to 0, giving an empty string; the text is
			// only logged and does not choose the file.
			String ipmsgStr = new String(readBuffer, 0, Math.max(mlen, 0), "gbk");
			Log.d(TAG, "收到的TCP数据信息内容是：" + ipmsgStr);

			//本次发送的文件具体路径
			Log.d(TAG, "本次发送的文件具体路径为" + path);

			//需要发送的文件 
			File sendFile = new File(path);

			is = new DataInputStream(new FileInputStream(sendFile));

			//已发送的数据块数
			int len = 0;
			int rlen;
			// len counts chunks of up to 1024 bytes, not bytes: a 2500-byte file gives 3.
			while ((rlen = is.read(readBuffer)) != -1) {
				bos.write(readBuffer, 0, rlen);
				len++;
			}
			bos.flush();
			Log.d(TAG, "本次发送的文件长度" + len);

			Log.i(TAG, "文件发送成功");

			//关闭IO流 
			if (bis != null) {
				bis.close();
			}
			if (is != null) {
				is.close();
			}
			if (bos != null) {
				bos.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			isSucceed = false;
			Log.e(TAG,"接收数据时，系统不支持GBK编码");
		} catch (IOException e) {
			e.printStackTrace();
			isSucceed = false;
			Log.e(TAG,"发生IO错误");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			//关闭连接发送socket 
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				socket = null;
			}
		}
		// Closing and clearing the static listener means each instance serves at most one
		// connection.
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			server = null;
		}

		if (isSucceed) {
			listener.uploadSucceedCallback(path);
		} else {
			listener.uploadFailedCallback(path);
		}
	}


}
