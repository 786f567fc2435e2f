/*
 * Reacts to page selection in MainActivity's pager: it selects the matching tab, sets the title
 * text for pages 0 to 3 and records the index in currentTab.
 */
package com.mirario.yunda;

import android.view.View;
import app.db.DataKeys.CacheKey;
import com.mirario.yunda.adapter.FramePagerAdaper;

class MainPageChangeListener extends FramePagerAdaper.PageChangeListener
{
   final MainActivity activity;
   MainPageChangeListener(MainActivity activity)
   {
      this.activity = activity;
   }
   @Override
   public void onSelected(int index)
   {
      // update tabs.top view
      activity.selectTab(index);
      // Indices outside 0 to 3 change no title but still update the tab and currentTab.
      switch (index)
      {
         case 0:
            activity.appNameView.setText(activity.getText(R.string.app_name));
            break;
         case 1:
            activity.appNameView.setText(activity.getText(R.string.main_msg));
            // Opening page 1 hides the message badge and stores msgFlag as "0" in the session.
            activity.msgCount.setVisibility(View.INVISIBLE);
            activity.session.putValue(CacheKey.msgFlag.toString(), "0");
            break;
         case 2:
            activity.appNameView.setText("");
            break;
         case 3:
            activity.appNameView.setText(activity.getText(R.string.main_acount));
            break;
      }
      activity.currentTab = index;
   }
}
