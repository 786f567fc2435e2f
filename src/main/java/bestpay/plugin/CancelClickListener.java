/*
 * Handles the decline button of the update dialog. The flow goes on with the installed plugin only
 * when compareVersions returns a positive value for its version against 3.1.0.
 */
package bestpay.plugin;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import app.pay.support.PackageUtil;
import util.StringUtils;

class CancelClickListener implements DialogInterface.OnClickListener {
	final BestPayLauncher owner;

	CancelClickListener(BestPayLauncher owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (BestPayLauncher.pendingAction != null)
		{
			// A null info means the plugin app is not installed, and the pending action is then
			// dropped.
			PackageInfo info = PackageUtil.getPackageInfo(this.owner.appContext.getPackageManager(), "com.chinatelecom.bestpayplugin");
			if ((info != null) && (StringUtils.compareVersions(info.versionName, "3.1.0") > 0))
				BestPayLauncher.pendingAction.run();
		}
	}
}
