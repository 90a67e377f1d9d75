/*
 * Holds the total and available capacity of the memory card and of phone storage; each value is
 * null until its setter is called.
 */
package com.brasario.filesmanager.entity;

/**
 * Descrp: Record phone and memory card capacity
 */
public class SdCardInfo {
    /**
     * Sizes are kept as strings, so any units or number format come from whoever sets them.
     */
    private String sdTotalSize = null;
    private String sdAvailSize = null;

    private String romTotalSize = null;
    private String romAvailSize = null;

    public String getSdTotalSize() {
        return sdTotalSize;
    }

    public void setSdTotalSize(String sdTotalSize) {
        this.sdTotalSize = sdTotalSize;
    }

    public String getSdAvailSize() {
        return sdAvailSize;
    }

    public void setSdAvailSize(String sdAvailSize) {
        this.sdAvailSize = sdAvailSize;
    }

    public String getRomTotalSize() {
        return romTotalSize;
    }

    public void setRomTotalSize(String romTotalSize) {
        this.romTotalSize = romTotalSize;
    }

    public String getRomAvailSize() {
        return romAvailSize;
    }

    public void setRomAvailSize(String romAvailSize) {
        this.romAvailSize = romAvailSize;
    }
}
