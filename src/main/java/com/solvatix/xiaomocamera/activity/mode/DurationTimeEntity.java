/*
 * Plain holder pairing a name string with an int duration, reachable both as public fields and
 * through matching getters and setters.
 */
package com.solvatix.xiaomocamera.activity.mode;

public class DurationTimeEntity {
    public String DurationName;
    public int DurationTime;

    public String getDurationName() {
        return DurationName;
    }

    public void setDurationName(String durationName) {
        DurationName = durationName;
    }

    public int getDurationTime() {
        return DurationTime;
    }

    public void setDurationTime(int durationTime) {
        DurationTime = durationTime;
    }
}
