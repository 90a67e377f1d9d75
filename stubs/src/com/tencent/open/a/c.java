// Stands in for the Tencent open SDK's log constants that f reads.
package com.tencent.open.a;

public class c {
    // Levels written to the file: 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 version line.
    public static final int b = 62;
    public static final String c = "openSDK_LOG";
    public static final String d = "openSDK_LOG";
    public static final String e = ".log";
    // Free bytes external storage needs before the log folder goes there.
    public static final long f = 8L * 1024 * 1024;
    public static final int g = 20;
    public static final String h = "yyyyMMdd-HHmmss";
    public static final long i = 10 * 1000;
    public static final int m = 8 * 1024;
    public static final long n = 1024 * 1024;
}
