/*
 * A timer job that copies downloadedBytes into the progress dialog every 200 ms. Once progress
 * equals the maximum, it posts the done message and cancels its own timer.
 */
package bestpay.plugin;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTask extends TimerTask{
	final PluginUpdater owner;
	private final Timer timer;

	ProgressTask(PluginUpdater owner, Timer t)
	{
		this.owner = owner;
		this.timer = t;
	}

	public void run()
	{
		this.owner.progressDialog.setProgress(this.owner.downloadedBytes);
        if (this.owner.progressDialog.getMax() == this.owner.progressDialog.getProgress())
        {
            this.owner.handler.sendEmptyMessage(this.owner.msgDownloadDone);
            this.timer.cancel();
        }
	}
}
