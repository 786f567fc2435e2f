/*
 * Turns system UI visibility changes into the helper's visible state and callback, and re-applies
 * the show flags when the bars come back.
 */
package app.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

// Tracks system UI visibility changes for HoneycombFullScreenHelper
class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	final HoneycombFullScreenHelper owner;

	UiVisibilityListener(HoneycombFullScreenHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// Visible means none of the toggleMask bits are set; e.g. a change reporting
		// HIDE_NAVIGATION while the mask watches it counts as hidden.
		final boolean visible = (owner.toggleMask & visibility) == 0;
		if (!visible) { // visible flag is inverted
            // Below API 16 the action bar and the window FLAG_FULLSCREEN are also switched,
            // alongside the system UI flags.
            if (Build.VERSION.SDK_INT < 16 ) {
                owner.activity.getActionBar().hide();
                // Set fullscreen.
                Window window = owner.activity.getWindow();
               window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // The callback runs before owner.visible is updated, so isShown inside it gives the
            // old state.
            owner.callback.onVisibilityChanged(visible);
            owner.visible = visible;
		} else {
            // Re-apply the shown flags.
            owner.view.setSystemUiVisibility(owner.showFlags);
            // Mimic legacy implementation below API 16.
            if (Build.VERSION.SDK_INT < 16) {
                owner.activity.getActionBar().show();
                owner.activity.getWindow().setFlags(0,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            owner.callback.onVisibilityChanged(visible);
            owner.visible = visible;

    	}
	}
}
