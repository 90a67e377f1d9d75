/*
 * Two hooks, each receiving the MoHttpTask at creation or at finish.
 */
package com.model.http;

public interface IHttpTaskObserver {
	public void taskFinished(MoHttpTask task);
	
	public void taskCreated(MoHttpTask task);
}
