/*
 * Thread body that calls downloadApk, which reports its own progress and errors.
 */
package bestpay.plugin;

class DownloadRunnable implements Runnable {
	final DownloadCallback owner;
	private final PluginUpdater updater;

	DownloadRunnable(DownloadCallback owner, PluginUpdater updater)
	{
		this.owner = owner;
		this.updater = updater;
	}

	public void run()
	{
		this.updater.downloadApk();
	}
}
