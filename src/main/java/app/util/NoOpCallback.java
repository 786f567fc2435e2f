package app.util;

/**
 * Default callback that does nothing.
 */
final class NoOpCallback implements FullScreenHelper.VisibilityCallback {
	/**
	 * Lets helpers call the callback without a null check.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
	}
}
