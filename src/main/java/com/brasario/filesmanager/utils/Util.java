package com.brasario.filesmanager.utils;

import java.util.regex.Pattern;

public class Util {
    private static final Pattern IP = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * True for a dotted IPv4 address (four numbers 0-255); false for null or anything else.
     */
    public static boolean isIP(String address) {
        return address != null && IP.matcher(address).matches();
    }
}
