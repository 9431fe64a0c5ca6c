package com.eltevan.apps.zhhn.api;

/**
 * Base for upload requests: an HttpData that always posts.
 */
public abstract class HttpDataUpload extends HttpData {

	protected HttpDataUpload() {
		super();
	}

	@Override
	public void setMethod(Method method) {
		if (method == Method.GET) {
		} else {
			super.setMethod(Method.POST);
		}
	}

}
