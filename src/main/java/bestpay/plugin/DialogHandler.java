/*
 * Dismisses BestPayLauncher's update dialog on the main thread when it gets message code 1. Other
 * codes are ignored.
 */
package bestpay.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DialogHandler extends Handler {
	final BestPayLauncher owner;
	
	DialogHandler(BestPayLauncher owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override  
	 public void dispatchMessage(Message msg) {  
	  switch (msg.what) {
	  case 1:
		  this.owner.dialog.dismiss();
	  break;
	  }
	 }  
}
