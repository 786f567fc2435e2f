package bestpay.plugin;

/**
 * Runs any pending PayLauncher action, then returns PayLauncher's continue flag.
 */
class RechargeResultChecker implements Continuation {

	public boolean proceed() {
		if (PayLauncher.pendingAction != null) {
			PayLauncher.pendingAction.run();
		}
		return PayLauncher.continueLaunch;
	}

}
