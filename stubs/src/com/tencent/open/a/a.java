// Stands in for the Tencent open SDK's log file writer: appends lines to dated files in the folder b names.
package com.tencent.open.a;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class a {
    private final b config;
    private File file;
    private Writer writer;
    private int lines;
    private long flushedAt;

    public a(b config) {
        this.config = config;
    }

    public synchronized void b(int level, Thread thread, long time, String tag, String msg, Throwable throwable) {
        try {
            if (writer == null || file.length() >= config.maxFileSize) {
                open(time);
            }
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)) + " "
                    + "VDIWEA".charAt(Integer.numberOfTrailingZeros(level)) + "/" + tag + " [" + thread.getName() + "] "
                    + msg + "\n" + (throwable == null ? "" : Log.getStackTraceString(throwable)));
            if (++lines >= config.flushLines || time - flushedAt >= config.flushMillis) {
                a();
            }
        } catch (IOException e) {
            Log.w(tag, "log file not written", e);
        }
    }

    // Writes out what is buffered.
    public synchronized void a() {
        lines = 0;
        flushedAt = System.currentTimeMillis();
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException e) {
            Log.w("openSDK_LOG", "log file not flushed", e);
        }
    }

    // Closes the file; the next line opens a new one.
    public synchronized void b() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            Log.w("openSDK_LOG", "log file not closed", e);
        }
        writer = null;
    }

    // Starts a file named by the time and deletes the oldest files beyond the kept count.
    private void open(long time) throws IOException {
        b();
        config.folder.mkdirs();
        file = new File(config.folder, config.name + "."
                + new SimpleDateFormat(config.datePattern, Locale.US).format(new Date(time)) + config.suffix);
        writer = new BufferedWriter(new FileWriter(file, true), config.bufferSize);
        String[] names = config.folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(config.name + ".") && name.endsWith(config.suffix);
            }
        });
        Arrays.sort(names);
        for (int i = 0; i < names.length - config.maxFiles; i++) {
            new File(config.folder, names[i]).delete();
        }
    }
}
