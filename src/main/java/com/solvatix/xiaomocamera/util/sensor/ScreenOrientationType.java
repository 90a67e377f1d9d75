/*
 * The four screen orientations the sensor listener can report.
 */
package com.solvatix.xiaomocamera.util.sensor;

public enum ScreenOrientationType {
    PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE
}
