/*
 * Presenter contract with a start call and an unBindView call for detaching.
 */
package com.solvatix.xiaomocamera.zzcode.utils.apputils;

public interface BasePresenter {
    void start();

    void unBindView();
}
