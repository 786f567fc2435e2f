/*
 * Called by checkVersion when a newer version exists. It shows the update prompt and gives it a
 * DownloadCallback for the same updater.
 */
package bestpay.plugin;

class StartDownloadCallback implements Continuation {
	final UpdateRunnable owner;
	private final PluginUpdater updater;
	
	StartDownloadCallback(UpdateRunnable owner, PluginUpdater updater)
	{
		this.owner = owner;
		this.updater = updater;
	}

	public boolean proceed()
	{
		this.owner.owner.showUpdateDialog(new DownloadCallback(this, this.updater));
		return false;
	}
}
