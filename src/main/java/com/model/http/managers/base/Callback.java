/*
 * Single-method hook through which a posted request returns its task, JSON body and XMResult.
 */
package com.model.http.managers.base;

import com.model.http.MoHttpTask;
import com.model.http.base.XMResult;

import org.json.JSONObject;

public interface Callback {
	public void doCallback(MoHttpTask task, JSONObject jsonResult, XMResult result);
}
