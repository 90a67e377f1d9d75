package com.braviza.moxapp.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply status: success is 1 (SuccessCode.SUCCESS) or 0, error_msg tells why.
 */
public class StatusInfo {
    private int success;
    @SerializedName("error_msg")
    private String errorMsg;

    public StatusInfo(int success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }
}
