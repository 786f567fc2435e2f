package bestpay.plugin;

/**
 * Same continuation rule as the pay and recharge checkers: pending action first, then the flag.
 */
class LoginResultChecker implements Continuation {

	public boolean proceed() {
		if (PayLauncher.pendingAction != null)
			PayLauncher.pendingAction.run();
		return PayLauncher.continueLaunch;
	}

}
