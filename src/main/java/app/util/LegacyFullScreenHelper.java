/*
 * Uses window flags instead: hide and show set or clear FLAG_FULLSCREEN only when FLAG_ACTION_BAR
 * is set, but always call the callback and update shown.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Fallback implementation using window flags.
 */
public class LegacyFullScreenHelper extends FullScreenHelper {
	protected LegacyFullScreenHelper(Activity parent, View view, int flags) {
		super(parent, view, flags);
	}

	private boolean shown = true;

	@Override
	public boolean isShown() {
		return shown;
	}
    @Override
    public void apply()
    {
		// The window lays out in screen with no limits only when FLAG_STATUS_BAR is not requested.
		if ((flags & FLAG_STATUS_BAR) == 0) {
			Window window = activity.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
    }
	@Override
	public void hide() {
		if ((flags & FLAG_ACTION_BAR) != 0) {
			Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The callback runs before shown changes, so isShown still reports the old state inside
		// it.
		callback.onVisibilityChanged(false);
		shown = false;
	}

	@Override
	public void show() {
		if ((flags & FLAG_ACTION_BAR) != 0) {
			Window window = activity.getWindow();
			// A zero value with the FLAG_FULLSCREEN mask clears only that flag.
			window.setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		callback.onVisibilityChanged(true);
		shown = true;
	}
}
