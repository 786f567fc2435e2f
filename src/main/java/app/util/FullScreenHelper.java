package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class FullScreenHelper {
	public interface VisibilityCallback {
		void onVisibilityChanged(boolean visible);
	}

	public static final int FLAG_STATUS_BAR = 1 << 0;
	public static final int FLAG_ACTION_BAR = 1 << 1;
	public static final int FLAG_ALL = FLAG_STATUS_BAR | FLAG_ACTION_BAR;

	private static VisibilityCallback DEFAULT_CALLBACK = new NoOpCallback();

	public static FullScreenHelper create(Activity act, View view, int flags) {
		// API 11 and above use system UI visibility flags on the view; older versions fall back to
		// window flags.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new HoneycombFullScreenHelper(
				act, view, flags) : new LegacyFullScreenHelper(act, view, flags);
	}

	protected Activity activity;
	protected View view;
	/**
	 * Never null, because setCallback maps null to the no-op default, so subclasses call it
	 * without checks.
	 */
	protected VisibilityCallback callback = DEFAULT_CALLBACK;
	protected int flags;

	protected FullScreenHelper(Activity parent, View view, int flags) {
		this.activity = parent;
		this.view = view;
		this.flags=flags;
	}

	public abstract boolean isShown();
    /**
     * Apply the initial setup.应用
     */
    public abstract void apply();
	/**
	 * Hide action bar and status bar.隐藏
	 */
	public abstract void hide();
	/**
	 * Show action bar and status bar.显示
	 */
	public abstract void show();


	/**
	 * Toggle hide and full screen for action bar and status bar
	 */
	public void toggle() {
		// Depends on isShown() reporting the state left by the last hide or show.
		if (isShown()) {
			hide();
		} else {
			show();
		}
	}

	/**
	 * Set visibility callback to execute additional code when this helper changes the
	 * visibility of screen elements, giving your Activity a chance to react.
	 */
	public void setCallback(VisibilityCallback callback) {
		this.callback = callback == null ? DEFAULT_CALLBACK : callback;
	}

}
