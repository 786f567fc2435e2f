/*
 * Pushes the stored JSON into the loaded page by calling its show() function, and is posted to the
 * activity's Handler from the jsonData bridge method.
 */
package com.mirario.yunda.activity.payment;

class JsLoadTask implements Runnable {
	final PayMentDetailActivity.PayMentJsInterface jsInterface;

	JsLoadTask(@SuppressWarnings("hiding") PayMentDetailActivity.PayMentJsInterface js) {
		jsInterface = js;
	}

	@Override
	public void run() {
		String json = this.jsInterface.json;
		if (json != null) {
			// escape so the data stays inside the single-quoted JavaScript literal
			json = json.replace("\\", "\\\\").replace("'", "\\'");
		}
		// A null json ends up as the text null inside the quotes.
		jsInterface.activity.webView.loadUrl("javascript:show('" + json + "')");
	}
}
