/*
 * Keeps an OSS client, bucket, object key, local file path and callback, and
 * asyncPutObjectFromLocalFile turns them into one PutObjectRequest and starts the SDK's
 * asynchronous upload. Progress and the final result are relayed straight to PutObjectCallBack, so
 * all handling of the outcome lives in the caller.
 */
package com.eltevan.apps.zhhn.aliupload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Puts one local file into an OSS bucket and reports progress and the outcome to its callback.
 */
public class PutObjectSamples {

	private OSS oss;
	private String testBucket;
	private String testObject;
	private String uploadFilePath;
	/**
	 * Must not be null, because every SDK callback calls it without a check.
	 */
	private PutObjectCallBack callBack;

	public PutObjectSamples(OSS client, String testBucket, String testObject,
			String uploadFilePath, PutObjectCallBack callBack) {
		this.oss = client;
		this.testBucket = testBucket;
		this.testObject = testObject;
		this.uploadFilePath = uploadFilePath;
		this.callBack = callBack;
	}

	/**
	 * Returns at once and the outcome arrives later through callBack. Each call starts a separate
	 * upload of the same file to the same key.
	 */
	public void asyncPutObjectFromLocalFile() {
		PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				callBack.onProgress(request, currentSize, totalSize);
			}
		});
		// The SDK calls exactly one of onSuccess or onFailure for the request.
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				callBack.uploadOnSuccess(request, result);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion,
					ServiceException serviceException) {
				// Either exception can be null. ClientException covers local or network problems,
				// and ServiceException covers an error response from the server.
				callBack.uploadFail(request, clientExcepion, serviceException);
			}
		});
	}

	/**
	 * Progress can arrive many times before the single success or failure call.
	 */
	public interface PutObjectCallBack {
		void uploadOnSuccess(PutObjectRequest request, PutObjectResult result);

		void uploadFail(PutObjectRequest request, ClientException clientExcepion,
				ServiceException serviceException);

		void onProgress(PutObjectRequest request, long currentSize, long totalSize);
	}
}
