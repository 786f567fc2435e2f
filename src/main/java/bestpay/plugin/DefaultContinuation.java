/*
 * Runs the stored pending action, if there is one, and returns continueLaunch unchanged either
 * way.
 */
package bestpay.plugin;

class DefaultContinuation implements Continuation {

	@Override
	public boolean proceed() {
		if (BestPayLauncher.pendingAction != null)
		{
			BestPayLauncher.pendingAction.run();
			return BestPayLauncher.continueLaunch;
		}
		return BestPayLauncher.continueLaunch;
	}

}
