/*
 * Runs on the UI thread and sets the fetched bitmap only if the view's tag still equals this
 * loader's address.
 */
package he;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 在主线程显示取到的图片；行已被复用给别的地址时不显示
 */
final class ImageShowRunnable implements Runnable {
	final ImageLoader loader;
	final ImageView imageView;
	final Bitmap bitmap;

	ImageShowRunnable(ImageLoader loader, ImageView imageView, Bitmap bitmap) {
		this.loader = loader;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// url is non-null here because ImageLoader starts a fetch only for non-null addresses.
		if (loader.url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
