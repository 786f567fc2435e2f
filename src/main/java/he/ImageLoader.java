/*
 * Builder-style loader. load captures the address and placeholder stores a resource id. into shows
 * the placeholder, tags the view with the address and, for addresses starting with "http", starts
 * one new thread per call.
 */
package he;

import android.content.Context;
import android.widget.ImageView;

/**
 * 简单图片加载：先显示占位图，再在后台线程取网络图片（地址按主机配置改写），取到后显示
 */
public class ImageLoader {

	final String url;
	int placeholderId;

	private ImageLoader(String url) {
		this.url = url;
	}

	public static ImageLoader load(Context context, String url) {
		return new ImageLoader(url);
	}

	public ImageLoader prepare() {
		return this;
	}

	public ImageLoader placeholder(int resId) {
		this.placeholderId = resId;
		return this;
	}

	public void into(ImageView imageView) {
		if (placeholderId != 0) {
			imageView.setImageResource(placeholderId);
		}
		// The tag records the address the view asked for most recently; ImageShowRunnable compares
		// against it so that a late bitmap meant for a reused view is dropped.
		imageView.setTag(url);
		if (url != null && url.startsWith("http")) {
			new Thread(new ImageLoadRunnable(this, imageView)).start();
		}
	}
}
