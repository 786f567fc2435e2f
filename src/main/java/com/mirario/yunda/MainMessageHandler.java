/*
 * Handles messages posted to MainActivity's handler. A message with what == 1 carries the remote
 * version string in obj, which is stored before updateNewVersionHint runs, and every message is
 * then passed to the base Handler.
 */
package com.mirario.yunda;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler
{
   final MainActivity activity;
   MainMessageHandler(MainActivity activity)
   {
      this.activity = activity;
   }
   @Override
   public void handleMessage(Message msg)
   {
      if (msg.what == 1)
      {
         activity.remoteVersion = (String) msg.obj;
         activity.updateNewVersionHint();
      }
      super.handleMessage(msg);
   }
}
