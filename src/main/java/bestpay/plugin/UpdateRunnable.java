/*
 * Thread body that runs the version check and decides whether the flow's Continuation runs now.
 */
package bestpay.plugin;

import android.content.Context;
import android.os.Looper;

import app.pay.js.LogUtil;

class UpdateRunnable implements Runnable {
	final BestPayLauncher owner;
	private final PluginUpdater updater;
	private final Context context;
	private final Continuation callback;
	
	UpdateRunnable(BestPayLauncher owner, PluginUpdater updater, Context context, Continuation callback)
	{
		this.owner = owner;
		this.updater = updater;
		this.context = context;
		this.callback = callback;
	}
	
	public void run()
	{
		// Lets showUpdateDialog, reached through StartDownloadCallback, build a dialog on this
		// worker thread.
		Looper.prepare();
		BestPayLauncher.continueLaunch = this.updater.checkVersion(this.context, new StartDownloadCallback(this, this.updater));
		// False means no newer version, so the Continuation runs now. Otherwise the dialog or a
		// toast takes over.
		if (!BestPayLauncher.continueLaunch)
		{
			LogUtil.debug("geek2", "bool2:" + BestPayLauncher.continueLaunch);
			this.callback.proceed();
		}
		// Keeps this thread serving messages for any dialog it created.
		Looper.loop();
	}
}
