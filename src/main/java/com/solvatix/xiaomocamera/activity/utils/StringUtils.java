/*
 * Maps a date-like string to a mipmap resource id for its month or day. Both methods call
 * getStrings, which keeps the text before the first space and splits it on '-', then parse one
 * field as an int and pick a resource through a switch; a value with no case leaves the result 0.
 * The day lookup needs at least three fields before any space and the month lookup two, or an
 * ArrayIndexOutOfBoundsException is thrown; a non-numeric field throws NumberFormatException.
 */
package com.solvatix.xiaomocamera.activity.utils;

import com.solvatix.xiaomocamera.R;

public class StringUtils {
    public static int getMonthImageResource(String string) {
        int monthImageResource = 0;
        // Index 1 is the second field: for "x-11-y" it is "11", giving R.mipmap.nov; leading zeros
        // are fine, since parseInt("07") is 7.
        String monthS = getStrings(string)[1];
        int month = Integer.parseInt(monthS);
        switch (month) {
            case 1:
                monthImageResource = R.mipmap.jan;
                break;
            case 2:
                monthImageResource = R.mipmap.feb;
                break;
            case 3:
                monthImageResource = R.mipmap.mar;
                break;
            case 4:
                monthImageResource = R.mipmap.apr;
                break;
            case 5:
                monthImageResource = R.mipmap.may;
                break;
            case 6:
                monthImageResource = R.mipmap.jun;
                break;
            case 7:
                monthImageResource = R.mipmap.jul;
                break;
            case 8:
                monthImageResource = R.mipmap.aug;
                break;
            case 9:
                monthImageResource = R.mipmap.sep;
                break;
            case 10:
                monthImageResource = R.mipmap.oct;
                break;
            case 11:
                monthImageResource = R.mipmap.nov;
                break;
            case 12:
                monthImageResource = R.mipmap.dec;
                break;
        }

        // A month outside 1 to 12, such as 13, matches no case, so 0 is returned.
        return monthImageResource;
    }

    /**
     * Takes the day from the third field. For example, "x-03-05 12:00" gives 5. Only 1 to 31 have
     * cases, so any other value returns 0.
     */
    public static int getDayIamgeResource(String string) {
        int dayImageResource = 0;
        // Index 2 needs a third field; "x-03" has only two and throws
        // ArrayIndexOutOfBoundsException.
        String dayS = getStrings(string)[2];
        // Any text after the first space was already dropped by getStrings, so "x-03-05 12:00"
        // parses just "05".
        int day = Integer.parseInt(dayS);
        switch (day) {
            case 1:
                dayImageResource = R.mipmap.st1;
                break;
            case 2:
                dayImageResource = R.mipmap.nd2;
                break;
            case 3:
                dayImageResource = R.mipmap.rd3;
                break;
            case 4:
                dayImageResource = R.mipmap.th4;
                break;
            case 5:
                dayImageResource = R.mipmap.th5;
                break;
            case 6:
                dayImageResource = R.mipmap.th6;
                break;
            case 7:
                dayImageResource = R.mipmap.th7;
                break;
            case 8:
                dayImageResource = R.mipmap.th8;
                break;
            case 9:
                dayImageResource = R.mipmap.th9;
                break;
            case 10:
                dayImageResource = R.mipmap.th10;
                break;
            case 11:
                dayImageResource = R.mipmap.st11;
                break;
            case 12:
                dayImageResource = R.mipmap.nd12;
                break;
            case 13:
                dayImageResource = R.mipmap.rd13;
                break;
            case 14:
                dayImageResource = R.mipmap.th14;
                break;
            case 15:
                dayImageResource = R.mipmap.th15;
                break;
            case 16:
                dayImageResource = R.mipmap.th16;
                break;
            case 17:
                dayImageResource = R.mipmap.th17;
                break;
            case 18:
                dayImageResource = R.mipmap.th18;
                break;
            case 19:
                dayImageResource = R.mipmap.th19;
                break;
            case 20:
                dayImageResource = R.mipmap.th20;
                break;
            case 21:
                dayImageResource = R.mipmap.st21;
                break;
            case 22:
                dayImageResource = R.mipmap.nd22;
                break;
            case 23:
                dayImageResource = R.mipmap.rd23;
                break;
            case 24:
                dayImageResource = R.mipmap.th24;
                break;
            case 25:
                dayImageResource = R.mipmap.th25;
                break;
            case 26:
                dayImageResource = R.mipmap.th26;
                break;
            case 27:
                dayImageResource = R.mipmap.th27;
                break;
            case 28:
                dayImageResource = R.mipmap.th28;
                break;
            case 29:
                dayImageResource = R.mipmap.th29;
                break;
            case 30:
                dayImageResource = R.mipmap.th30;
                break;
            case 31:
                dayImageResource = R.mipmap.st31;
                break;
        }
         return dayImageResource;
    }

    /**
     * An empty string gives one empty field, so index 1 or 2 is out of range; a leading space
     * makes the first field empty with the same result, and null throws NullPointerException. Both
     * separators are single literal characters, so split's regular expression matches them as
     * written.
     */
    private static String[] getStrings(String string) {
        //  去掉时间部分,按 - 拆分出年月日
        String[] monthsAndDays = string.split(" ")[0].split("-");
        return monthsAndDays;
    }
}
