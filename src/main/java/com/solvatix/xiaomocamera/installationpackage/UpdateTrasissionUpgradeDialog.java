/*
 * Shows a dialog that cannot be cancelled by the user. In "trasission" mode it polls the system
 * DownloadManager every 300 ms and shows the download's percentage in a progress bar and a text
 * view. progressRunnable reposts itself on downLoadHandler and calls updateProgress.
 * updateProgress reads the download id from default SharedPreferences, queries bytes and status
 * through getBytesAndStatus, and sends the result back to downLoadHandler as a HANDLE_DOWNLOAD
 * message, whose handleMessage turns the byte counts into a percentage. dismissDialog stops the
 * polling and clears the static dialog reference in MoCameraApplication and the shared show flag.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

public class UpdateTrasissionUpgradeDialog extends Dialog {
    /**
     * 返回码——进行升级包下载
     */
    public static final int HANDLE_DOWNLOAD = 1;

    /**
     * 下载ID
     */
    private long Id;

    private ProgressBar progressbar;

    private TextView tvContent2;

    // 轮询下载进度的间隔（毫秒）
    private int TIME = 300;
    /**
     * Reposts itself before querying, so polling repeats every TIME ms until dismissDialog removes
     * the callback. The first call, from onCreate, runs directly on the calling thread.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("--------UpdateTrasissionUpgradeDialog--下载启动子线程------76 ----");
            downLoadHandler.postDelayed(progressRunnable, TIME);
            updateProgress();
        }
    };

    /**
     * 监测ui线程更新handler
     */
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops results with no row or no known size yet. getBytesAndStatus leaves -1 in both
            // counts when no row matches, and DownloadManager reports a total of -1 until the size
            // is known. The status in msg.obj is not read here.
            if (HANDLE_DOWNLOAD == msg.what && msg.arg1 >= 0 && msg.arg2 > 0) {
                System.out.println("--------UpdateTrasissionUpgradeDialog--下载启动子线程----downLoadHandler--92 ----msg.arg1 = " + msg.arg1);
                System.out.println("--------UpdateTrasissionUpgradeDialog--下载启动子线程----downLoadHandler--93 ------msg.arg2 = " + msg.arg2);
                // Float math avoids integer truncation and the overflow of arg1 * 100. For
                // example, 512000 of 2048000 bytes gives 25.0, shown as "25%".
                int proBar = (int) (msg.arg1 * 100.0f / msg.arg2);
                System.out.println("--------UpdateTrasissionUpgradeDialog--下载启动子线程----downLoadHandler--94 ----proBar = " + proBar);
                tvContent2.setVisibility(View.VISIBLE);
                tvContent2.setText(proBar + "%");
                progressbar.setProgress(proBar);
            }
        }
    };

    private Context mContext;

    private int layoutID;

    private String type;

    public UpdateTrasissionUpgradeDialog(Context context, int layoutID, String type) {
        super(context, R.style.dialog);
        mContext = context;
        this.layoutID = layoutID;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutID);
        // Neither the back key nor a touch outside closes the dialog, so it has to be dismissed in
        // code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // For any other type, only the layout is set and no polling starts.
        if ("upgread".equals(type)) {
            SharedPreferencesUtil.getMoreNewCameraRomURL();
            SharedPreferencesUtil.getMoreNewCameraAPPURL();
        } else if ("trasission".equals(type)) {
            // The views are looked up only in this mode, and handleMessage writes to them, so
            // HANDLE_DOWNLOAD messages are only expected once this branch has run.
            progressbar = (ProgressBar) findViewById(R.id.progressbar);
            tvContent2 = (TextView) findViewById(R.id.tv_content_2);
            progressRunnable.run();
        }
    }

    /**
     * Unlike a plain dismiss(), this also stops the polling loop; without removeCallbacks the
     * runnable would keep querying after the dialog is gone.
     */
    public void dismissDialog() {
        try {
            // Any exception is swallowed. The static reference, the flag and the pending polling
            // are cleared even if dismiss throws.
            dismiss();
        } catch (Exception e) {
        } finally {
            MoCameraApplication.mUpdateTrasissionUpgradeDialog = null;
            SharedPreferencesUtil.setUpdateDialogShow(false);
            if (downLoadHandler != null) {
                downLoadHandler.removeCallbacks(progressRunnable);
            }
        }
    }

    //下载监听
    private void updateProgress() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String DL_ID = "downloadIdsdfs";
        String DL_APP_ID = "downloadAppIdsd";
        // The first key holding a nonzero id wins. When both are 0, Id keeps its last value, which
        // is 0 before any id has been found.
        if (prefs.getLong(DL_ID, 0) != 0) {
            Id = prefs.getLong(DL_ID, 0);
        } else if (prefs.getLong(DL_APP_ID, 0) != 0) {
            Id = prefs.getLong(DL_APP_ID, 0);
        }
        System.out.println("-------UpdateTrasissionUpgradeDialog---下载启动子线程----updateProgress--111----Id = " + Id);
        int[] bytesAndStatus = getBytesAndStatus(Id);
        System.out.println("-------UpdateTrasissionUpgradeDialog---下载启动子线程----updateProgress--113----bytesAndStatus[0] = " + bytesAndStatus[0]);
        System.out.println("-------UpdateTrasissionUpgradeDialog---下载启动子线程----updateProgress--114----bytesAndStatus[1] = " + bytesAndStatus[1]);
        System.out.println("-------UpdateTrasissionUpgradeDialog---下载启动子线程----updateProgress--115----bytesAndStatus[2] = " + bytesAndStatus[2]);

        // The array slots map to arg1 (bytes so far), arg2 (total) and obj (status, boxed). The
        // message is handled on the handler's looper after this poll returns.
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    //查询下载进度状态
    private int[] getBytesAndStatus(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        System.out.println("-------UpdateTrasissionUpgradeDialog---下载启动子线程----getBytesAndStatus--119----");
        //默认值：已下载-1，总大小-1，状态0
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            // With no row for the id, the defaults {-1, -1, 0} stay in place.
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }
}
