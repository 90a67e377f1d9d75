/*
 * Declares a single callback, clickView, for reacting to a view click.
 */
package com.solvatix.xiaomocamera.activity;

public interface TouchViewInterface  {

    //响应点击View
    void clickView();
}
