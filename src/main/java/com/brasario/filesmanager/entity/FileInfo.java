/*
 * Serializable record of one file's name or URL, its size and a sorted flag; the size starts at -1
 * and the two-argument constructor leaves it there until setFileSize is called.
 */
package com.brasario.filesmanager.entity;

import java.io.Serializable;

public class FileInfo implements Serializable{
    private String fileNameURL = null;
    private long fileSize = -1L;
    private Boolean isSorted = false;

    public FileInfo(){

    }

    public FileInfo(String fileName, Boolean isSorted){
        this.fileNameURL = fileName;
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

    public void setIsSorted(Boolean sorted) {
        isSorted = sorted;
    }

}
