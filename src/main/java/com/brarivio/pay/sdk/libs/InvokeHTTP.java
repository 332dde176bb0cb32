/*
 * Runs HTTPS requests one at a time on a single background thread and delivers each result through
 * a callback on the thread that owns the Handler. invokeTransfer wraps the request in a
 * TaskTransfer, appends it to a synchronized list and notifies the runnable's monitor. The worker
 * drains the list oldest first, calls HttpManager.invokeHTTPSTransfer and posts the task to the
 * handler with what=1. Timeouts come either from the caller or from the protocol number, looked up
 * in lists copied from the OAPPMCA1 arrays. getInstance lazily builds one shared instance, and
 * building it starts the worker thread.
 */
package com.brarivio.pay.sdk.libs;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.brarivio.pay.sdk.http.HttpManager;
import com.brarivio.pay.sdk.http.requestmodel.RequestBase;
import com.brarivio.pay.sdk.mca.OAPPMCA1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvokeHTTP {

	private static final String TAG = "InvokeHTTP";

	/**
	 * volatile so the double-checked lock in getInstance cannot hand another thread a reference
	 * before the constructor's writes are visible.
	 */
	private static volatile InvokeHTTP instance;

	/**
	 * 【10秒】的协议集合
	 */
	private static List conTime_10_list;

	/**
	 * 【20秒】的协议集合
	 */
	private static List conTime_20_list;

	/**
	 * Set true in the constructor before the thread starts; the worker checks it on each pass and
	 * also stops when interrupted while waiting.
	 */
	private boolean isRunning = false;
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			while (isRunning) {
				while (taskTransferQueue.size() > 0) {

					// Taking index 0 runs tasks in the order invokeTransfer queued them; only this
					// thread removes, so the list cannot empty between size() and remove.
					TaskTransfer taskTransfer = taskTransferQueue.remove(0);
					try {

						Object result = HttpManager.invokeHTTPSTransfer(
								(RequestBase) taskTransfer.request, taskTransfer.classType,
								taskTransfer.conTimeout, taskTransfer.soTimeout);
						// If the call throws, result stays null and the task is still posted, so
						// the callback receives null.
						taskTransfer.result = result;

					} catch (Exception e) {
						e.printStackTrace();
					}

					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = taskTransfer;
						handler.sendMessage(msg);
					}
				}
				// Sleeps until invokeTransfer queues a task and notifies runnable's monitor.
				synchronized (this) {
					// Checking emptiness under the lock that invokeTransfer must hold to notify
					// means a task added after draining is seen here, so no wake-up is lost.
					if (taskTransferQueue.isEmpty()) {
						try {
							wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}

		}
	};

	/**
	 * A Handler built with no Looper binds to the constructing thread's Looper, so the first
	 * getInstance call must come from a thread that has one; callbacks run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				TaskTransfer taskTransfer = (TaskTransfer) msg.obj;
				taskTransfer.callback.execute(taskTransfer.result);

			}
		}
	};

	/**
	 * 传输结果回调接口
	 *
	 */
	public interface InvokeCallback<T> {
		/**
		 * 回调接口
		 * 
		 * @param result
		 *            结果
		 */
		public void execute(T result);
	}

	/**
	 * Shared by callers and the worker; the synchronized wrapper makes each single add, remove or
	 * size call atomic.
	 */
	private List<TaskTransfer> taskTransferQueue;

	/**
	 * 单例锁对象
	 */
	private static Object initLock = new Object();

	/**
	 * 初始化
	 */
	public InvokeHTTP() {

		// Copies the OAPPMCA1 arrays' current contents into the static lists, so later changes to
		// those arrays do not change this instance's timeouts.
		initTimeList();

		taskTransferQueue = Collections.synchronizedList(new ArrayList<TaskTransfer>());

		isRunning = true;
		new Thread(runnable).start();
	}

	public static InvokeHTTP getInstance() {
		if (instance == null) {
			synchronized (initLock) {
				if (instance == null) {
					instance = new InvokeHTTP();
				}
			}
		}

		return instance;
	}

	/**
	 * 初始化分组集合
	 */
	private void initTimeList() {

		conTime_10_list = new ArrayList();

		conTime_20_list = new ArrayList();

		for (int i = 0; i < OAPPMCA1.conTime_10_array.length; i++) {

			conTime_10_list.add(OAPPMCA1.conTime_10_array[i]);
		}

		for (int i = 0; i < OAPPMCA1.conTime_20_array.length; i++) {
			conTime_20_list.add(OAPPMCA1.conTime_20_array[i]);
		}

	}

	/**
	 * Returns at once after queuing; the result arrives later through the callback, and a null
	 * request or callback is not checked here.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void invokeTransfer(RequestBase request,
			String classType, int conTimeout, int soTimeout,
			InvokeCallback callback) {

		TaskTransfer taskTransfer = new TaskTransfer();
		taskTransfer.request = request;
		taskTransfer.callback = callback;
		taskTransfer.conTimeout = conTimeout;
		taskTransfer.soTimeout = soTimeout;
		taskTransfer.classType = classType;
		taskTransferQueue.add(taskTransfer);

		// notify requires owning the runnable's monitor, the same object the worker waits on.
		synchronized (runnable) {
			runnable.notify();
		}

	}

	public synchronized void invokeTransfer(RequestBase request,
			String classType, InvokeCallback callback) {

		// getProtocalNo must equal a list entry exactly: "app4080010In" gets the 10-second
		// constants, "app4080020In" the defaults.
		invokeTransfer(request, classType, getConTime(request.getProtocalNo()),
				getSoTime(request.getProtocalNo()), callback);
	}

	class TaskTransfer<T, E> {

		/**
		 * 传输请求
		 */
		@SuppressWarnings("unused")
		private T request;

		/**
		 * 传输请求报文类型
		 */
		@SuppressWarnings("unused")
		private String classType;

		/**
		 * 传输结果
		 */
		@SuppressWarnings("unused")
		private E result;

		/**
		 * 传输结果回调
		 */
		@SuppressWarnings("unused")
		private InvokeCallback callback;

		/**
		 * 传输连接超时时间
		 */
		@SuppressWarnings("unused")
		private int conTimeout;

		/**
		 * 传输读取超时时间
		 */
		@SuppressWarnings("unused")
		private int soTimeout;

		@Override
		public boolean equals(Object obj) {

			// Casts without a type check, so a non-TaskTransfer argument throws
			// ClassCastException.
			TaskTransfer com = (TaskTransfer) obj;

			// Tasks count as equal when the hash codes of request and classType match, not when
			// the objects are equal.
			if (com.request.hashCode() == this.request.hashCode()
					&& com.classType.hashCode() == this.classType.hashCode()) {

				return true;

			} else {

				return false;

			}

		}

	}

	/**
	 * 根据协议号获取并设置对应的【连接】超时时间
	 */
	private int getConTime(String protocalNo) {

		// The 10 list is checked first, so a number in both lists would get the 10-second timeout.
		if (conTime_10_list.contains(protocalNo)) {

			return HttpManager.DEFAULT_CONNECTION_TIMEOUT_10;

		} else if (conTime_20_list.contains(protocalNo)) {

			return HttpManager.DEFAULT_CONNECTION_TIMEOUT_20;

		} else {

			return HttpManager.DEFAULT_CONNECTION_TIMEOUT;
		}

	}

	/**
	 * 根据协议号获取并设置对应的【读取】超时时间
	 */
	private int getSoTime(String protocalNo) {

		// Uses the same lists as getConTime, so a protocol's connect and read timeouts always come
		// from the same group.
		if (conTime_10_list.contains(protocalNo)) {

			return HttpManager.DEFAULT_SO_TIMEOUT_10;

		} else if (conTime_20_list.contains(protocalNo)) {

			return HttpManager.DEFAULT_SO_TIMEOUT_20;

		} else {

			return HttpManager.DEFAULT_SO_TIMEOUT;
		}

	}

}
