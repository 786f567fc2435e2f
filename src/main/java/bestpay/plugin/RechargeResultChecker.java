/*
 * Continuation that runs BestPayLauncher's pending action, if any, then returns its continueLaunch
 * flag.
 */
package bestpay.plugin;

class RechargeResultChecker implements Continuation {

	public boolean proceed() {
		if (BestPayLauncher.pendingAction != null) {
			BestPayLauncher.pendingAction.run();
		}
		return BestPayLauncher.continueLaunch;
	}

}
