/*
 * Polls every ten seconds whether this app's package is the top application, and reports a session
 * change through EventSubmitter when it becomes the top one after not being. start() sets running
 * and posts the first tick. Each tick reposts itself. stop() clears the flag and removes pending
 * callbacks, and run() returns early when not running, so no further ticks are scheduled.
 */
package com.obbelix.whitehorse.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.obbelix.ailearn.android.event.upload.EventSubmitter;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.whitehorse.WhitehorseApplication;

/**
 * 用来监测当前最上方的应用程序；然后用来监测程序是进入前台还是退出到后台，进入前台时记录事件信息
 *
 */
@SuppressLint("SimpleDateFormat")
public class ForegroundMonitor implements Runnable {

	private static final long DELAY = 10000;

	private static final int logInterval = 120;
	private int elapsedTicks = 0;

	/**
	 * Starts true, so a first tick that finds this app on top counts as a change and reports a
	 * session.
	 */
	private boolean wasInForeground = true;
	private boolean running = false;

	private Context context;

	public ForegroundMonitor(Context aContext) {
		context = aContext;
	}

	/**
	 * Static, so all monitors share one Handler bound to the looper of the thread that first
	 * initialises this class.
	 */
	static Handler handler = new Handler();

	/**
	 * 输出到日志中
	 */
	@Override
	public void run() {
		if (!running)
			return;

		boolean isForeground;
		String restr = AppHelper.getTopApplication(context);

		// True when the top application is another package; the first branch below is therefore
		// the case where this app is on top.
		isForeground = !context.getPackageName().equals(restr);

		if (!isForeground) {

			Logger.debug("\u5e94\u7528\u524d\u53f0\u8fd0\u884c\u4e2d...");
			if (wasInForeground) {
				Logger.debug("======================= app changed to ");
				if (WhitehorseApplication.getInstance() != null) {

					// 记录启动
					EventSubmitter.onSessionChanged();
				}
				elapsedTicks = logInterval * 6;
			}
		}

		else if (isForeground) {

			Logger.debug("\u5e94\u7528\u8fdb\u5165\u540e\u53f0");
			if (!wasInForeground) {
				Logger.debug("======================= app changed to background");
				elapsedTicks = 660;
			}
		}
		wasInForeground = isForeground;
		elapsedTicks++;
		// Ticks wrap at 720 (120 * 6). Setting 720 when this app comes to the top makes it 721
		// after the increment, so it resets to 0. Setting 660 on the opposite change gives 661,
		// which keeps counting.
		if (elapsedTicks >= logInterval * 6) {
			elapsedTicks = 0;
		}
		handler.postDelayed(this, DELAY);
	}

	public void start() {
		if (running)
			return;
		running = true;
		handler.post(this);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}
}
