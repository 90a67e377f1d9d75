package com.braviza.moxapp.http.entity;

/**
 * The "body" object of a device reply; the status tells success or the error message.
 */
public class BodyInfo<T> {
    private StatusInfo status;

    public void setStatus(StatusInfo status) {
        this.status = status;
    }
}
