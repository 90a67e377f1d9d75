/*
 * Serializes database work onto one background thread. Each public add method wraps its arguments
 * in a task object and appends it to a shared list under lock. The worker thread takes tasks from
 * the front and runs them outside the lock. Every task calls into the MoDatabaseUtil singleton and
 * then, if a callback was given, invokes it on the worker thread, so callers must move results to
 * their own thread themselves. With one worker and a first-in first-out list, tasks run one at a
 * time in the order they were added; for example, an insert queued before a load is already stored
 * when the load reads the table.
 */
package com.solvatix.xiaomocamera.model.managers;

import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;

import java.util.ArrayList;

public class MoDatabaseManager {
	/**
	 * Created lazily under instanceLock; the first getInstance call also starts the worker thread.
	 */
	private static MoDatabaseManager instance = null;
	private static Object instanceLock = new Object();
	/**
	 * Guards messageTasks and is the monitor the worker waits on; addTask notifies it after each
	 * append.
	 */
	private Object lock = new Object();

	/**
	 * Pending tasks, oldest first; the worker receives this same list by reference and removes
	 * entries from index 0.
	 */
	private ArrayList<MessageTask> messageTasks = new ArrayList<MessageTask>();
	/**
	 * Lets exit reach every worker; the constructor creates and adds exactly one.
	 */
	private ArrayList<MessageThread> messageThreads = new ArrayList<MessageThread>();

	public static MoDatabaseManager getInstance() {
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new MoDatabaseManager();
			}
		}
		return instance;
	}

	/**
	 * The worker is started inside the constructor, so a consumer is already waiting before any
	 * task can be queued.
	 */
	private MoDatabaseManager() {
		MessageThread messageThread = new MessageThread(messageTasks, 0);
		messageThreads.add(messageThread);
		messageThread.start();
	}
	
	/**
	 * Sets each worker's exit flag. A worker reads the flag only when a wait returns and the list
	 * is still empty; until then it keeps taking queued tasks.
	 */
	public void exit() {
		for (int i = 0; i < messageThreads.size(); ++i) {
			MessageThread thread = messageThreads.get(i);
			thread.setExit();
		}
	}

	/**
	 * The append and the notify share one synchronized block, so the worker cannot find the list
	 * empty and then miss the signal before it starts waiting.
	 */
	private void addTask(MessageTask task) {
		synchronized (lock) {
			messageTasks.add(task);
			lock.notify();
		}
	}
	
	public void addInsertImageTask(MoImage image, AddImageCallback callback) {
		AddImageTask task = new AddImageTask();
		task.setData(image, callback);
		addTask(task);
	}
	
	/**
	 * startID is the id text of the last item already loaded. A value that does not parse as a
	 * number, or is 0 or less, makes the load start from the newest rows; at most count items come
	 * back.
	 */
	public void addLoadImageTask(String startID, int count, GetImageCallback callback) {
		GetImageTask task = new GetImageTask();
		task.setData(startID, count, callback);
		addTask(task);
	}
	
	public void addRemoveAllImagesTask(AddImageCallback callback) {
		RemoveAllImagesTask task = new RemoveAllImagesTask();
		task.setData(callback);
		addTask(task);
	}

	public void addInsertVideoTask(MoVideo video, AddImageCallback callback) {
		AddVideoTask task = new AddVideoTask();
		task.setData(video, callback);
		addTask(task);
	}
	
	public void addInsertImageSeriesTask(MoImageSeries image, AddImageCallback callback) {
		AddImageSeriesTask task = new AddImageSeriesTask();
		task.setData(image, callback);
		addTask(task);
	}

	public void addGetAllImagesTask(GetImageCallback callback) {
		GetAllImageTask task = new GetAllImageTask();
		task.setData(callback);
		addTask(task);
	}
	
	/**
	 * Only the ids are copied into a new list at enqueue time, so later changes to the passed list
	 * do not change what gets deleted.
	 */
	public void addRemoveImagesTask(ArrayList<MoMedia> medias, AddImageCallback callback) {
		RemoveImagesTask task = new RemoveImagesTask();
		ArrayList<String> IDs = new ArrayList<String>();
		for(MoMedia media : medias) {
			IDs.add(media.getmID());
		}
		task.setData(IDs, callback);
		addTask(task);
	}
	
	/**
	 * The strings go to the same task as addRemoveImagesTask and are matched against the id
	 * column; this list is kept by reference, not copied.
	 */
	public void addRemoveImageURIsTask(ArrayList<String> medias, AddImageCallback callback) {
		RemoveImagesTask task = new RemoveImagesTask();
		task.setData(medias, callback);
		addTask(task);
	}

	/**
	 * Update tasks carry no callback, so the caller gets no signal when the row has been written.
	 */
	public void addUpdateImageTask(MoImage image) {
		UpdateImageTask task = new UpdateImageTask();
		task.setData(image, null);
		addTask(task);
	}
	
	public void addUpdateVideoTask(MoVideo image) {
		UpdateVideoTask task = new UpdateVideoTask();
		task.setData(image, null);
		addTask(task);		
	}
	
	public void addUpdateImageSeriesTask(MoImageSeries image) {
		UpdateImageSeriesTask task = new UpdateImageSeriesTask();
		task.setData(image, null);
		addTask(task);
	}
	
	/**
	 * Unit of work run on the worker thread. Subclasses store their arguments in setData before
	 * being queued, and no two tasks ever run at the same time.
	 */
	private abstract class MessageTask {
		protected abstract void execute();
	}

	/**
	 * Completion signal with no data, used by inserts, deletes and updates; it is called on the
	 * worker thread after the database call returns.
	 */
	public interface AddImageCallback {
		void callback();
	}
	
	/**
	 * Receives the loaded media, newest create time first; the list is never null but may be
	 * empty.
	 */
	public interface GetImageCallback {
		void callback(ArrayList<MoMedia> images);
	}

	private class AddImageTask extends MessageTask {
		private MoImage mImage = null;
		private AddImageCallback mCallback = null;

		private void setData(MoImage image, AddImageCallback callback) {
			mImage = image;
			mCallback = callback;
		}

		@Override
		protected void execute() {
			MoDatabaseUtil.getInstance().insertImage(mImage);
			if (mCallback != null) {
				mCallback.callback();
			}
		}
	}
	
	private class AddVideoTask extends MessageTask {
		private MoVideo mImage = null;
		private AddImageCallback mCallback = null;

		private void setData(MoVideo image, AddImageCallback callback) {
			mImage = image;
			mCallback = callback;
		}

		@Override
		protected void execute() {
			MoDatabaseUtil.getInstance().insertVideo(mImage);
			if (mCallback != null) {
				mCallback.callback();
			}
		}
	}
	
	private class AddImageSeriesTask extends MessageTask {
		private MoImageSeries mImage = null;
		private AddImageCallback mCallback = null;

		private void setData(MoImageSeries image, AddImageCallback callback) {
			mImage = image;
			mCallback = callback;
		}

		@Override
		protected void execute() {
			MoDatabaseUtil.getInstance().insertImageSeries(mImage);
			if (mCallback != null) {
				mCallback.callback();
			}
		}
	}
	
	private class GetAllImageTask extends MessageTask {
		private GetImageCallback mCallback = null;

		private void setData(GetImageCallback callback) {
			mCallback = callback;
		}

		@Override
		protected void execute() {
			ArrayList<MoMedia> images = MoDatabaseUtil.getInstance().getAllImages();
			if (mCallback != null) {
				mCallback.callback(images);
			}
		}
	}
	
	private class GetImageTask extends MessageTask {
		private GetImageCallback mCallback = null;
		private String mID = null;
		private int mCount = 0;

		private void setData(String startID, int count, GetImageCallback callback) {
			mCallback = callback;
			mID = startID;
			mCount = count;
		}

		@Override
		protected void execute() {
			// 0 is the fallback: a null or non-numeric id sends getImages down its first-page
			// branch. Example: "42" becomes 42 and loads rows with id below 42; "abc" becomes 0
			// and loads the newest mCount rows.
			long tmpLong = 0;
			try {
				tmpLong = Long.parseLong(mID);
			} catch (Exception e) {}
			ArrayList<MoMedia> images = MoDatabaseUtil.getInstance().getImages(tmpLong, mCount);
			if (mCallback != null) {
				mCallback.callback(images);
			}
		}
	}
	
	private class RemoveAllImagesTask extends MessageTask {
		private AddImageCallback mCallback = null;

		private void setData(AddImageCallback callback) {
			mCallback = callback;
		}

		@Override
		protected void execute() {
			MoDatabaseUtil.getInstance().deleteAllImages();
			if (mCallback != null) {
				mCallback.callback();
			}
		}
	}
	
	private class RemoveImagesTask extends MessageTask {
		private AddImageCallback mCallback = null;
		private ArrayList<String> mMedia = null;
		private int mCount = 0;

		private void setData(ArrayList<String> medias, AddImageCallback callback) {
			mCallback = callback;
			mMedia = medias;
		}

		@Override
		protected void execute() {
			MoDatabaseUtil.getInstance().deleteImages(mMedia);
			if (mCallback != null) {
				mCallback.callback();
			}
		}
	}
	
	private class UpdateImageTask extends MessageTask {
		private MoImage mImage = null;
		private AddImageCallback mCallback = null;

		private void setData(MoImage image, AddImageCallback callback) {
			mImage = image;
			mCallback = callback;
		}

		@Override
		protected void execute() {
			MoDatabaseUtil.getInstance().updateImage(mImage);
			if (mCallback != null) {
				mCallback.callback();
			}
		}
	}
	
	private class UpdateVideoTask extends MessageTask {
		private MoVideo mImage = null;
		private AddImageCallback mCallback = null;

		private void setData(MoVideo image, AddImageCallback callback) {
			mImage = image;
			mCallback = callback;
		}

		@Override
		protected void execute() {
			MoDatabaseUtil.getInstance().updateVideo(mImage);
			if (mCallback != null) {
				mCallback.callback();
			}
		}
	}
	
	private class UpdateImageSeriesTask extends MessageTask {
		private MoImageSeries mImage = null;
		private AddImageCallback mCallback = null;

		private void setData(MoImageSeries image, AddImageCallback callback) {
			mImage = image;
			mCallback = callback;
		}

		@Override
		protected void execute() {
			MoDatabaseUtil.getInstance().updateImageSeries(mImage);
			if (mCallback != null) {
				mCallback.callback();
			}
		}
	}

	/**
	 * Consumer loop for the shared task list; it runs until the exit flag is seen.
	 */
	private class MessageThread extends Thread {
		private int tag = 0;
		private boolean mIsExit = false;
		private ArrayList<MessageTask> messageTasks = null;

		private MessageThread(ArrayList<MessageTask> tasks, int tmpTag) {
			super();
			messageTasks = tasks;
			tag = tmpTag;
		}
		
		public void setExit() {
			mIsExit = true;
		}

		@Override
		public void run() {
			while (true) {
				MessageTask messageTask = null;
				synchronized (lock) {
					// A while rather than an if, so a spurious wakeup, or an interrupt with the
					// list still empty, goes back to waiting.
					while (messageTasks.size() <= 0) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Exit takes effect only here, when a wake finds nothing to do.
						if (mIsExit) {
							return;
						}
					}
					// Taking index 0 keeps tasks first-in first-out.
					messageTask = messageTasks.get(0);
					messageTasks.remove(messageTask);
				}
				// Runs outside the lock so callers can keep queueing during slow database work. A
				// runtime exception thrown by a task is logged and the worker goes on to the next task.
				try {
					messageTask.execute();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
