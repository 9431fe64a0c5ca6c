/*
 * Uploads local files to Alibaba Cloud OSS and reports the outcome through UploadFileInterface.
 * The constructor builds one OSS client from the fixed credentials and client settings. Each
 * uploadFile call derives a unique object key with getUploadObjectName and appends the file's
 * extension. It then starts a new thread that hands the key, bucket and path to PutObjectSamples,
 * whose callbacks forward progress, failure and success to the listener along with an index. On
 * success the callback builds the object's public URL and deletes the local file.
 * getRealPathFromURI separately maps a content URI to a file path through the MediaStore DATA
 * column.
 */
package com.eltevan.apps.zhhn.aliupload;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.log.Log;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public class UploadUtils {
	
	/**
	 * Prefix of every generated object key, used by both upload methods, including video uploads.
	 */
	public final static String OBJECTNAME_PRE = "news/ugc";
	public final static String CHAT_OBJECTNAME_PRE = "news/chat";
	
	private  Activity act;
	UploadFileInterface uploadfileinterface;

	private static final String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
	private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
	private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
	private static final String testbucket_shipin = "lrbnews";//视频存储空间名
	private static final String testbucket_img = "zhcs-img";//图片存储空间名
	private String testBucket = "";
	
	private OSS oss;

	/**
	 * The context must be an Activity because it is cast to one; any other Context throws
	 * ClassCastException here. A null listener still lets uploads run, but no callback fires and
	 * the local file is kept.
	 */
	public UploadUtils(Context context,UploadFileInterface uploadfileinterface) {
		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
				accessKeyId, accessKeySecret);
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
		conf.setSocketTimeout(15 * 1000); // socket超时15秒
		conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
		conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
		OSSLog.enableLog(); // 开启OSS日志

		this.act = (Activity) context;
		
		oss = new OSSClient(context, endpoint, credentialProvider, conf);
		
		this.uploadfileinterface=uploadfileinterface;
	}
	
	/**
	 * 图片压缩文件上传
	 * @param uploadFile
	 */
	public void uploadFile(String uploadFile)
	{
		String uploadFilePath=uploadFile;
		testBucket = testbucket_img;
		
		String uploadObject = getUploadObjectName();
		Log.e("111","-----uploadObject-----"+uploadObject);
		// Takes the text after the last dot as the extension, so "/sdcard/a.jpg" gives "jpg". With
		// no dot, lastIndexOf returns -1, so the whole path becomes the suffix.
		String suffix=uploadFilePath.substring(uploadFilePath.lastIndexOf(".")+1);
		final String myuploadObject=uploadObject+"."+suffix;
		final String finalUploadFilePath=uploadFilePath;
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This overload always targets the image bucket and reports index 0 to every
				// callback.
				new PutObjectSamples(oss, testbucket_img, myuploadObject, finalUploadFilePath,new PutObjectSamples.PutObjectCallBack() {
					
					@Override
					public void uploadOnSuccess(PutObjectRequest request,
							PutObjectResult result) {
						if(uploadfileinterface!=null){
							Log.i("上传成功", request.getObjectKey()+"上传成功");
							// The URL is the bucket name, then the region host, then the object
							// key. The local file is deleted only after the listener has been
							// told, and only when a listener exists.
							uploadfileinterface.onSuccuess("http://"+testbucket_img+".oss-cn-hangzhou.aliyuncs.com/"+request.getObjectKey(), request, result,0);
							File file=new File(finalUploadFilePath);
							if(file.exists()){
								file.delete();
							}
						}
					}
					
					@Override
					public void uploadFail(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						if(uploadfileinterface!=null){
							Log.i("上传失败", request.getObjectKey()+"上传失败");
							uploadfileinterface.onError(request, clientExcepion, serviceException,0);
						}
					}
					
					@Override
					public void onProgress(PutObjectRequest request, long currentSize,
							long totalSize) {
						if(uploadfileinterface!=null){
							uploadfileinterface.onProgress(request, currentSize, totalSize,0);
						}
					}
				}).asyncPutObjectFromLocalFile();
			};
		}).start();
	}
	
	/**
	 * 根据uri转真实路径
	 * @param contentUri
	 * @return
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Returns null when the resolver gives no cursor or the cursor has no rows. The finally
		// block closes the cursor even if the column lookup throws.
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = ActApplication.getInstance().getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			return res;
		}
		try {
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				res = cursor.getString(column_index);
			}
		} finally {
			cursor.close();
		}
		return res;
	}
	/**
	 * isMap4 selects the video bucket instead of the image bucket. index is passed unchanged to
	 * every callback, so a caller running several uploads at once can tell them apart.
	 */
	public void uploadFile(final boolean isMap4,String uploadFile,final int index)
	{
		String uploadFilePath=uploadFile;
		if(isMap4){
			testBucket = testbucket_shipin;
		}else{
			testBucket = testbucket_img;
		}
		final String bucket = isMap4 ? testbucket_shipin : testbucket_img;
		String uploadObject = getUploadObjectName();
		Log.e("111","-----uploadObject-----"+uploadObject);
		String suffix=uploadFilePath.substring(uploadFilePath.lastIndexOf(".")+1);
		final String myuploadObject=uploadObject+"."+suffix;
		final String finalUploadFilePath=uploadFilePath;
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				new PutObjectSamples(oss, bucket, myuploadObject, finalUploadFilePath,new PutObjectSamples.PutObjectCallBack() {
					
					@Override
					public void uploadOnSuccess(PutObjectRequest request,
							PutObjectResult result) {
						if(uploadfileinterface!=null){
							Log.i("上传成功", request.getObjectKey()+"上传成功");
							// Repeats the isMap4 choice so the URL names the same bucket the
							// object was written to.
							if(isMap4){
								uploadfileinterface.onSuccuess("http://"+testbucket_shipin+".oss-cn-hangzhou.aliyuncs.com/"+request.getObjectKey(), request, result,index);
							}else{
								uploadfileinterface.onSuccuess("http://"+testbucket_img+".oss-cn-hangzhou.aliyuncs.com/"+request.getObjectKey(), request, result,index);
							}
							File file=new File(finalUploadFilePath);
							if(file.exists()){
								file.delete();
							}
						}
					}
					
					@Override
					public void uploadFail(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						if(uploadfileinterface!=null){
							Log.i("上传失败", request.getObjectKey()+"上传失败");
							uploadfileinterface.onError(request, clientExcepion, serviceException,index);
						}
					}
					
					@Override
					public void onProgress(PutObjectRequest request, long currentSize,
							long totalSize) {
						if(uploadfileinterface!=null){
							uploadfileinterface.onProgress(request, currentSize, totalSize,index);
						}
					}
				}).asyncPutObjectFromLocalFile();
			};
		}).start();
	}
	
	/**
	 * Builds "news/ugc", then the four-digit year with no separator, then the two-digit month and
	 * "/", the two-digit day and "/", then a hash; month 3 and day 7 become "03/07/".
	 * Calendar.MONTH is zero-based, hence the +1.
	 */
	private String getUploadObjectName()
	{
		StringBuffer buff = new StringBuffer();
		buff.append(OBJECTNAME_PRE);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		buff.append(year);
		String myMonth;
		if(month<10){
			myMonth = "0"+month;
		}else{
			myMonth = ""+month;
		}
		String myDay;
		if(day<10){
			myDay = "0"+day;
		}else{
			myDay = ""+day;
		}
		buff.append(myMonth +"/");
		buff.append(myDay+"/");
		long millions = System.currentTimeMillis();
		
		int random = new Random().nextInt(100000);
		
		// random is an int and millions a long, so they are added as numbers before the string is
		// concatenated: 42 and 1000 give "1042andriod". The random part makes it less likely that
		// two uploads in the same millisecond get the same key.
		String myMd5 = MD5.md5(random+millions+"andriod");
		
		buff.append(myMd5);
		return buff.toString();
	}

	/**
	 * Every method receives the index given to uploadFile, which is 0 for the single-argument
	 * overload. onProgress carries the bytes sent so far and the total bytes.
	 */
	public interface UploadFileInterface{
		void onSuccuess(String imgurl,PutObjectRequest request,PutObjectResult result,int index);
		void onError(
				PutObjectRequest request,
				ClientException clientExcepion,
				ServiceException serviceException,int index);

		void onProgress(PutObjectRequest request, long currentSize,
				long totalSize,int index);
	}
	
}
