/*
 * Started service that, while alive, runs a timer task every 3 seconds after a first 3-second
 * delay; the task only prints a line.
 */
package com.solvatix.xiaomocamera.zzcode.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class NetMonitorService extends Service {

    private CheckWifiTask checkWifiTask;

    private boolean taskScheduled;

    Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
         timer = new Timer();
         checkWifiTask = new CheckWifiTask();
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A TimerTask can be scheduled only once; a second schedule would throw
        // IllegalStateException, so later start commands skip it.
        if (!taskScheduled) {
            timer.schedule(checkWifiTask,3000,3000);//每3s执行一次
            taskScheduled = true;
        }

        return START_STICKY;
    }

    public void onDestroy() {

        //关闭任务
        timer.cancel();
        // A cancelled Timer cannot be reused; a new service instance builds a fresh timer and task
        // in onCreate.
        checkWifiTask = null;
        timer = null;

        super.onDestroy();
    }

    class CheckWifiTask extends TimerTask
    {
        public void run() {

            System.out.println("checkWifiTask");
        }

    }
}
