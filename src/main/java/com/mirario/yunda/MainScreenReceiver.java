/*
 * Drives the gesture-lock check for MainActivity from system broadcasts. A home-key close of
 * system dialogs records the time and sets homePressed. A later screen-on either clears that state
 * if it comes within five minutes or shows the gesture login. A screen-on without a pending home
 * press shows the gesture login when a gesture password is stored, and unregisters the receiver
 * when there is no device token or no gesture password. While toGesture is set, both cases return
 * at once.
 */
package com.mirario.yunda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.db.DataKeys.UserInfoKey;
import app.db.DataKeys.CacheKey;
import util.StringUtils;

// Broadcast receiver to handle screen event
class MainScreenReceiver extends BroadcastReceiver
{
   final MainActivity activity;
   MainScreenReceiver(MainActivity activity)
   {
      this.activity = activity;
   }
   @Override
   public void onReceive(Context context, Intent intent)
   {
      String action = intent.getAction();
      if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
      {
         String reason = intent.getStringExtra("reason");
         if (activity.toGesture)
            return;
         if ("homekey".equals(reason))
         {
            // Only the first home press is timed; repeated presses keep the earlier
            // lastPausedTime.
            if (!activity.homePressed)
            {
               activity.lastPausedTime = System.currentTimeMillis();
               activity.homePressed = true;
            }
            return;
         }
         else
         {
            // other reasons: keep the home key state while it is set
            if (activity.homePressed)
               return;
         }
      }
      else if (Intent.ACTION_SCREEN_ON.equals(action))
      {
         if (activity.toGesture)
         {
            return;
         }
         else if (activity.homePressed)
         {
            // 5 * 60 * 1000l is 300000 ms. A screen-on 200000 ms after the home press clears
            // homePressed and restarts the clock. One 400000 ms after it shows the gesture login
            // and then falls through to reset homePressed.
            if ((System.currentTimeMillis() - activity.lastPausedTime) <= 5 * 60 * 1000l)
            {
               // allowed background
               activity.homePressed = false;
               activity.lastPausedTime = System.currentTimeMillis();
               return;
            }
            activity.showGestureLogin();
         }
         else
         {
            String gesturePasswd = activity.session.getValue(UserInfoKey.gesturePasswd.toString());
            String deviceToken = activity.session.getValue(CacheKey.deviceToken.toString());
            // Without a device token the receiver unregisters itself and sets receiverRegistered
            // to false.
            if (StringUtils.isEmpty(deviceToken))
            {
               activity.unregisterReceiver(this);
               activity.receiverRegistered = false;
               return;
            }
            if (!StringUtils.isEmpty(gesturePasswd))
            {
               activity.showGestureLogin();
               return;
            }
            else
            {
               // Without a gesture password the receiver also unregisters, then falls through to
               // reset homePressed.
               activity.unregisterReceiver(this);
               activity.receiverRegistered = false;
            }
         }
      }
      else if (Intent.ACTION_SCREEN_OFF.equals(action))
      {
         return;
      }
      // Reached by non-home dialog closes while homePressed is unset, by screen-on after a gesture
      // prompt or an unregister, and by any other action; SCREEN_OFF and the early returns skip
      // it.
      activity.homePressed = false;
   }
}
