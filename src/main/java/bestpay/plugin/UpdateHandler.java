/*
 * A main-looper handler that turns PluginUpdater's message codes into UI work. Code 2 shows the
 * progress dialog, code 3 closes it, and code 4 shows a network-failure toast.
 */
package bestpay.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final PluginUpdater owner;
	
	UpdateHandler(PluginUpdater owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override  
	 public void dispatchMessage(Message msg) {  
	  switch (msg.what) {
	  case 2:
		  this.owner.showProgressDialog();
		  break;
	  case 3:
		  this.owner.progressDialog.cancel();
		  break;
	  case 4:
		  Toast.makeText(this.owner.context, "获取网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		  break;
	  }
	  super.handleMessage(msg);  
	 }  
}
