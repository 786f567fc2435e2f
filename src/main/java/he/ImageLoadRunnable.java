/*
 * Runs on a worker thread. It opens the image address after it has been rewritten for the
 * configured host, decodes the stream into a bitmap, and posts the bitmap to the ImageView's UI
 * queue so that ImageShowRunnable can display it.
 */
package he;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import net.NetworkHandlerFactory;

/**
 * 后台取图片，取到后交给 ImageView 所在线程显示；失败时保留占位图
 */
final class ImageLoadRunnable implements Runnable {
	final ImageLoader loader;
	final ImageView imageView;

	ImageLoadRunnable(ImageLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		// Any failure, including a stream that decodes to a null bitmap, posts nothing, so the
		// placeholder set by ImageLoader stays; the stream is closed whenever it was opened.
		InputStream in = null;
		try {
			in = new URL(NetworkHandlerFactory.resolveUrl(loader.url)).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				imageView.post(new ImageShowRunnable(loader, imageView, bitmap));
			}
		} catch (Exception e) {
			// 保留占位图
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
