/*
 * Serializable holder for one file's name or URL, its size and a sorted flag. fileSize starts at
 * -1 and stays there until setFileSize runs, because the two-argument constructor sets only the
 * name and flag.
 */
package com.braviza.moxapp.entity;

import java.io.Serializable;

public class FileInfo implements Serializable {
	private String fileNameURL = null;
	private long fileSize = -1;
	private Boolean isSorted = false;

	public FileInfo() {

	}

	public FileInfo(String fileNameURL,Boolean isSorted) {
		this.fileNameURL = fileNameURL;
		this.isSorted = isSorted;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileName() {
		return fileNameURL;
	}

	public void setFileName(String fileName) {
		this.fileNameURL = fileName;
	}

	public Boolean getIsSorted() {
		return isSorted;
	}

	public void setIsSorted(Boolean sort) {
		this.isSorted = sort;
	}
}
