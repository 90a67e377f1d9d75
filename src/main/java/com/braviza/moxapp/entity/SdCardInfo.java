/*
 * Holds storage sizes as strings, in the form GetResultUtils.getSdInfo copies them from the
 * device's JSON reply: ROM total and available, and SD total and available. Each field stays null
 * until its setter runs, so an SdCardInfo is only complete once all four setters have run.
 */
package com.braviza.moxapp.entity;

public class SdCardInfo {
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
