package com.solvatix.xiaomocamera.util.http;

/**
 * Notified as each HTTP task is created and as it finishes, with the task passed in.
 */
public interface IHttpTaskObserver {
	/*has a task finished*/
    void taskFinished(PiPiHttpTask task);

    /*new task created*/
    void taskCreated(PiPiHttpTask task);
}
