/*
 * Moves the APK download off the dialog's thread by starting a DownloadRunnable, and returns false
 * at once without waiting for it.
 */
package bestpay.plugin;

class DownloadCallback implements Continuation {
	final StartDownloadCallback owner;
	private final PluginUpdater updater;

	DownloadCallback(StartDownloadCallback owner, PluginUpdater updater)
	{
		this.owner = owner;
		this.updater = updater;
	}
	
	public boolean proceed()
	{
		new Thread(new DownloadRunnable(this, this.updater)).start();
		return false;
	}

}
