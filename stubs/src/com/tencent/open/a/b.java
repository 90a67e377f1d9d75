// Stands in for the Tencent open SDK's log file settings: where and how the file writer a writes.
package com.tencent.open.a;

import java.io.File;

public class b {
    final File folder;
    final int bufferSize;
    final int flushLines;
    final String datePattern;
    final String name;
    final long flushMillis;
    final int maxFiles;
    final String suffix;
    final long maxFileSize;

    public b(File folder, int bufferSize, int flushLines, String datePattern, String name, long flushMillis,
            int maxFiles, String suffix, long maxFileSize) {
        this.folder = folder;
        this.bufferSize = bufferSize;
        this.flushLines = flushLines;
        this.datePattern = datePattern;
        this.name = name;
        this.flushMillis = flushMillis;
        this.maxFiles = maxFiles;
        this.suffix = suffix;
        this.maxFileSize = maxFileSize;
    }
}
