/*
 * Lets the user pick a picture from the gallery or take one with the camera through a bottom
 * dialog, then decodes the result, shows it and hands it to the subclass. showPopup builds the
 * dialog; the gallery button checks read permission and starts the picker with request code 4, and
 * the camera button either writes straight to a file for "policeupload" or checks write permission
 * and calls gotoCamera, both with request code 2. Results arrive in the Activity's
 * onActivityResult. The caller then passes the picked Uri to cropImageUri (code 102) or to a
 * setImageView overload, which decodes the image, displays it and calls uploadUserIcon.
 */
package com.eltevan.apps.zhhn.userstyle.biz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Logcat;
import com.eltevan.apps.zhhn.ctrl.roundedimageview.RoundedImageView;
import com.eltevan.apps.zhhn.widget.CircleImageView;
import com.eltevan.apps.zhhn.user.widget.ClipImageActivity;
import com.eltevan.apps.zhhn.user.widget.FileUtil;
import com.eltevan.apps.zhhn.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class UserIcoUtlis {
	/**
	 * Cast to Activity in showPopup, gotoCamera, gotoPhoto and cropImageUri, so it must be an
	 * Activity whenever those run.
	 */
	public Context mContext=null;
	private ActApplication apps=null;
    /**
     * Null until gotoCamera runs; it then names the file the camera writes to, so the caller can
     * read the photo through getTempFile after result code 2.
     */
    private File tempFile;
    /**
     * Passed to requestPermissions; the grant result returns to the Activity with these codes, and
     * nothing here resumes the action afterwards.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    private static final String USER_ICON = "usericon.png";
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    /**
     * Request code under which ClipImageActivity's result comes back.
     */
    private static final int REQUEST_CROP_PHOTO = 102;
    public Uri imageUri;
    private CircleImageView headImage1;
    private ImageView headImage2;
    private ImageView imageview;
    /**
     * Picks the dialog title ("tuiliu", "topic", else the avatar title, null included) and, for
     * "policeupload", the camera branch that skips the permission check.
     */
    private String uploadType;
    /**
     * Sent to ClipImageActivity as the "type" extra; nothing here changes it from 1.
     */
    private int type=1;
    
    public File getTempFile() {
		return tempFile;
	}
	public String getUploadtype() {
		return uploadType;
	}
	public void setUploadtype(String uploadtype) {
		this.uploadType = uploadtype;
	}
	/**
	 * 获取裁剪后的图片Bitmap
	 * @param pictureBmp
	 */
	public abstract void uploadUserIcon(Bitmap pictureBmp);
	/**
	 * Abstract hook that subclasses implement to receive a File.
	 */
	public abstract void getCropFile(File file);
	public abstract void setMyPath(String imageFilePath, Uri imageUri) ;
	
	public UserIcoUtlis(Context mContext,ActApplication apps){
		this.mContext=mContext;
		this.apps=apps;
	}
	
	/**
	 * Stores the view that the single-argument setImageView(Uri) draws into.
	 */
	public UserIcoUtlis(Context mContext,ActApplication apps,ImageView imageview){
		this.mContext=mContext;
		this.apps=apps;
		this.imageview=imageview;
	}
	
	public void setImageView(ImageView imageview){
		this.imageview=imageview;
	}
	
	public void showPopup(View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    final AlertDialog dialog = builder.create();
	    dialog.setCancelable(true);
	    dialog.setCanceledOnTouchOutside(true);
	    View view = View.inflate(mContext, R.layout.bottom_dialog_layout, null);
	    // Zero padding lets the inflated layout fill the dialog.
	    dialog.setView(view, 0, 0, 0, 0);
	    Button bottomOpenPhtots=(Button) view.findViewById(R.id.df_myself_personalInfo_openPhtots);
	    Button bottomOpenCamera=(Button) view.findViewById(R.id.df_myself_personalInfo_openCamera);
	    Button bottomHideMenu=(Button) view.findViewById(R.id.df_myself_personalInfo_hideMenu);
	    Button uploadtype=(Button) view.findViewById(R.id.bt_uploadtype);
	    if("tuiliu".equals(uploadType)){
	    	uploadtype.setText("设置直播封面");
	    }else if("topic".equals(uploadType)){
	    	uploadtype.setText("创建话题");
	    }else{
	    	uploadtype.setText("设置头像");
	    }
	    bottomOpenPhtots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if("tuiliu".equals(uploadType)){
				}
				//判断权限是否获取
		        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		        	ActivityCompat.requestPermissions(((Activity)mContext), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
		        } else {
		        	gotoPhoto();
		        }
			}
		});
		bottomOpenCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Writes to a new millisecond-named .jpg in the "aaaa" folder under external
				// storage, creating the folder first.
				if("policeupload".equals(uploadType)){
		            //创建Intent，用于打开相机  
		            //调用android的相机  
					String path = Environment.getExternalStorageDirectory().toString()+ "/aaaa";
		     		String img_filepath = null;  
		     		File outDir = new File(path);  
		     		if (!outDir.exists()) {  
		     			outDir.mkdirs();  
		     		}  
		     		File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");  
		     		Uri imageUri = Uri.fromFile(outFile);  
		     		img_filepath = outFile.getPath();  
		     		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		     		intent.putExtra("orientation", 0);  
		     		Uri outputUri = imageUri;
		     		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		     			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		     			outputUri = FileProvider.getUriForFile(mContext, "com.eltevan.apps.zhhn.fileProvider", outFile);
		     		}
		     		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri); 
		     		setMyPath(img_filepath,imageUri);
		     		((Activity)mContext).startActivityForResult(intent, 2); 
				}else{
					//判断权限是否打开
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(((Activity)mContext), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
					} else {
						gotoCamera();
					}
				}
			}
		});
		bottomHideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Window attributes are changed after show(), since the dialog applies its default size
		// when it is shown.
		dialog.show();
	    Window window = dialog.getWindow();
	    window.setGravity(Gravity.BOTTOM);
	    window.setWindowAnimations(R.style.personal_info_bottom_dialog);
	    WindowManager.LayoutParams lp = window.getAttributes();
	    // Makes the whole dialog window 80% opaque.
	    lp.alpha = 0.8f;   //透明
	    WindowManager m = ((Activity)mContext).getWindowManager();  
	    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高 
        // Stretches the dialog to the full screen width; gravity keeps it at the bottom.
        lp.width = d.getWidth();
	    window.setAttributes(lp);
	    
	}
	
	
	private void gotoCamera() {
		// 相机
		Log.d("robin", "*****************打开相机********************");
		// 创建文件保存的文件夹
		tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//针对Android7.0，需要通过FileProvider封装过的路径，提供给外部调用
			intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(mContext, "com.eltevan.apps.zhhn.fileProvider", tempFile);//通过FileProvider创建一个content类型的Uri
			intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}
		((Activity)mContext).startActivityForResult(intent, 2);
	}

	private void gotoPhoto() {
		// 相册
		Log.d("robin", "*****************打开图库********************");
		// Opens the image picker in a chooser; the picked image's Uri comes back in the result
		// data under request code 4.
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity)mContext).startActivityForResult(Intent.createChooser(intent, "请选择图片"), 4);
	}
	
	/**
	 * Ignores a null or zero-size bitmap; otherwise shows it in the given view first and then
	 * passes it to uploadUserIcon.
	 */
	public void setImageView(Bitmap bitmap,RoundedImageView view) {
		Logcat.d("ActLogin", "设置图片到View");
		if (null==bitmap) {
			return;
		}
		int bitmapsize = FileUtils.getBitmapSize(bitmap);
		Logcat.d("ActLogin", "bitmapsize = "+bitmapsize);
		
		if (bitmapsize==0) {
			return;
		}
	
		Drawable drawable = new BitmapDrawable(bitmap);
		 view.setImageDrawable(drawable);
		//获取头像内容
		uploadUserIcon(bitmap);
	}
	
	/**
	 * Like the Bitmap overload, but decodes the Uri first and stops quietly on a null Uri or a
	 * failed decode.
	 */
	public void setImageView(Uri imageUri,ImageView view) {
		
		if (null==imageUri) {
			return;
		}
		
		Logcat.d("ActLogin", "设置图片到View");
		Bitmap bitmap = decodeUriAsBitmap(imageUri);
		
		if (null==bitmap) {
			return;
		}
		
		int bitmapsize = FileUtils.getBitmapSize(bitmap);
		Logcat.d("ActLogin", "bitmapsize = "+bitmapsize);
		
		if (bitmapsize==0) {
			return;
		}
	
		Drawable drawable = new BitmapDrawable(bitmap);
		view.setImageDrawable(drawable);
		//获取头像内容
		uploadUserIcon(bitmap);
	}
	/**
	 * 上传图片
	 * @param imageUri
	 */
	public void setImageView(Uri imageUri) {
		
		// Draws into the imageview field, so a view must have been set by the constructor or
		// setImageView(ImageView).
		if (null==imageUri) {
			return;
		}
		
		Logcat.d("ActLogin", "设置图片到View");
		Bitmap bitmap = decodeUriAsBitmap(imageUri);
		
		if (null==bitmap) {
			return;
		}
		
		int bitmapsize = FileUtils.getBitmapSize(bitmap);
		Logcat.d("ActLogin", "bitmapsize = "+bitmapsize);
		
		if (bitmapsize==0) {
			return;
		}
	
		Drawable drawable = new BitmapDrawable(bitmap);
		imageview.setImageDrawable(drawable);
		//获取头像内容
		uploadUserIcon(bitmap);
	}

	private Bitmap decodeUriAsBitmap(Uri uri){
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = mContext.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			Logcat.d("ActLogin", "解析Bitmap图片成功");
		} catch (FileNotFoundException e) {
			Logcat.d("ActLogin", "找不到文件 "+e.toString());
		} finally {
			FileUtils.closeQuietly(in);
		}
		return bitmap;
	}
	
	/**
	 * 打开截图界面
	 * @param uri
	 */
	public void cropImageUri(Uri uri, int requestCode) {
		// A null Uri starts nothing.
		if (null==uri) {
			return;
		}
		Intent intent = new Intent();
		 intent.setClass(mContext, ClipImageActivity.class);
		 intent.putExtra("type", type);
         // The image goes to ClipImageActivity as the intent data.
         intent.setData(uri);
         ((Activity)mContext).startActivityForResult(intent, REQUEST_CROP_PHOTO);
		 
	}

}
