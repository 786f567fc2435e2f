/*
 * Drives full screen through system UI visibility flags on the view. hide and show only set flags;
 * visible changes only when UiVisibilityListener, registered by apply, reports the result, so
 * apply must run before isShown reflects anything but the initial true.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

/**
 * Implementation for 3.x+ using system UI visibility flags.
 */
@TargetApi(11)
public class HoneycombFullScreenHelper extends LegacyFullScreenHelper {
	boolean visible = true;

	private View.OnSystemUiVisibilityChangeListener uiListener = new UiVisibilityListener(this);

	int showFlags = 0;
	private int hideFlags = 1;
	int toggleMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

	protected HoneycombFullScreenHelper(Activity parent, View view, int flags) {
		super(parent, view, flags);
		if ((flags & FLAG_ACTION_BAR) != 0) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		// Either FLAG_ACTION_BAR or FLAG_STATUS_BAR is enough to add the navigation flags, and the
		// toggle mask then also watches HIDE_NAVIGATION.
		if ((flags & FLAG_ALL) != 0) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			toggleMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}

	@Override
	public void apply() {
		view.setOnSystemUiVisibilityChangeListener(uiListener);
	}
	@Override
	public void hide() {
		view.setSystemUiVisibility(hideFlags);
	}

	@Override
	public void show() {
		view.setSystemUiVisibility(showFlags);
	}

	@Override
	public boolean isShown() {
		return visible;
	}
}
