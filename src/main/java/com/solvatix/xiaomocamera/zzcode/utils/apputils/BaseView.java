/*
 * Contract for a view that receives its presenter of type T.
 */
package com.solvatix.xiaomocamera.zzcode.utils.apputils;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
