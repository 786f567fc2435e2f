/*
 * Handles the accept button of the update dialog by running the download Continuation. If external
 * storage is not mounted, it shows a toast instead and the flow stops there.
 */
package bestpay.plugin;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final BestPayLauncher owner;
	private final Continuation callback;
	
	ConfirmClickListener(BestPayLauncher owner, Continuation callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (!Environment.getExternalStorageState().equals("mounted"))
		{
		  dialog.dismiss();
		  Toast.makeText(this.owner.appContext, "SD卡不存在", 1).show();
		}
		else
		{
		  // Any exception from the Continuation is printed and the dialog dismissed again. Nothing
		  // retries.
		  try
		  {
			dialog.dismiss();
			this.callback.proceed();
		  } catch (Exception e1) {
			e1.printStackTrace();
			dialog.dismiss();
		  }
		}
	}
}
