/*
 * Base activity that shares app-wide state across the screens that extend it and guards against
 * repeated launches. onCreate registers the activity with AppManager and caches the
 * ActApplication. onResume copies login and profile values from the application's preferences into
 * that shared object and re-enables clicks. The startActivityForResult override locks clicks until
 * the next onResume. mHandler turns message codes into background threads that build DoReg
 * requests labelled with an app-state action string and the device ID.
 */
package com.eltevan.apps.zhhn.qmtjz.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltevan.apps.zhhn.api.DoReg;
import com.eltevan.apps.zhhn.app.ActApplication;

public class BaseActivity
  extends Activity
{
  /**
   * Application object shared by all activities; onResume writes preference values into its
   * fields, so subclasses read user data from here after a resume.
   */
  public ActApplication appS;
  protected boolean bUserCancel;
  /**
   * Set false in onCreate and true in onDestroy, so subclasses can tell whether the activity has
   * already been torn down.
   */
  protected boolean isDestroy;
  /**
   * Click gate: lockClick clears it when a launch starts, and onResume sets it again when this
   * screen returns to the front.
   */
  private boolean clickable = true;
  public Context mContext;
  Handler mHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      // Code 1 starts ThreadMaxMinLog, code 3 starts ThreadCloseLog, and any other code is
      // ignored; each message creates a fresh thread because a Thread can only be started once.
      switch (msg.what)
      {
      default: 
        return;
      case 1: 
        BaseActivity.ThreadMaxMinLog maxMinLog = new BaseActivity.ThreadMaxMinLog();
        maxMinLog.start();
        return;
      case 3: 
        BaseActivity.ThreadCloseLog closeLog = new BaseActivity.ThreadCloseLog();
        closeLog.start();
        return;
      }
    }
  };
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.bUserCancel = false;
    this.isDestroy = false;
    this.mContext = this;
    this.appS = ((ActApplication)getApplication());
    // A window feature must be requested before any content view is set, so subclasses have to
    // call super.onCreate before setContentView.
    requestWindowFeature(1);
    setRequestedOrientation(1);
    // Paired with the finishActivity call in onDestroy.
    AppManager.getAppManager().addActivity(this);
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    this.isDestroy = true;
    AppManager.getAppManager().finishActivity(this);
  }
  
  protected void onResume()
  {
    super.onResume();
    this.clickable = true;
    try
    {
      // Each string is copied only when its preference is non-empty, so an empty or missing
      // preference leaves the value already held by appS unchanged instead of clearing it.
      if ((!TextUtils.isEmpty(this.appS.getPrefString("sIconFileName"))) && (this.appS.getPrefString("sIconFileName") != null)) {
        this.appS.sIconFileName = this.appS.getPrefString("sIconFileName");
      }
      if ((!TextUtils.isEmpty(this.appS.getPrefString("iconfile"))) && (this.appS.getPrefString("iconfile") != null)) {
        this.appS.sFileName = this.appS.getPrefString("iconfile");
      }
      // Unlike the string values, the login flag is overwritten on every resume with no emptiness
      // check.
      this.appS.bLogin = this.appS.getPrefBoolean("prefLogin");
      if ((!TextUtils.isEmpty(this.appS.getPrefString("userId"))) && (this.appS.getPrefString("userId") != null)) {
        this.appS.userId = this.appS.getPrefString("userId");
      }
      if ((!TextUtils.isEmpty(this.appS.getPrefString("customerId"))) && (this.appS.getPrefString("customerId") != null)) {
        this.appS.customerId = this.appS.getPrefString("customerId");
      }
      if ((!TextUtils.isEmpty(this.appS.getPrefString("jifen"))) && (this.appS.getPrefString("jifen") != null)) {
        this.appS.jifen = this.appS.getPrefString("jifen");
      }
      if ((!TextUtils.isEmpty(this.appS.getPrefString("userName"))) && (this.appS.getPrefString("userName") != null)) {
        this.appS.userName = this.appS.getPrefString("userName");
      }
      if ((!TextUtils.isEmpty(this.appS.getPrefString("ispolice"))) && (this.appS.getPrefString("ispolice") != null)) {
        this.appS.ispolice = this.appS.getPrefString("ispolice");
      }
      if ((!TextUtils.isEmpty(this.appS.getPrefString("userPushId"))) && (this.appS.getPrefString("userPushId") != null)) {
        this.appS.userPushId = this.appS.getPrefString("userPushId");
      }
      if ((!TextUtils.isEmpty(this.appS.getPrefString("channelId"))) && (this.appS.getPrefString("channelId") != null)) {
        this.appS.channelId = this.appS.getPrefString("channelId");
      }
      return;
    }
    catch (Exception ex)
    {
      // An exception while reading stops the remaining copies, so fields after the failing one
      // keep their earlier values.
      ex.printStackTrace();
    }
  }
  
  protected boolean isClickable()
  {
    return this.clickable;
  }
  
  protected void lockClick()
  {
    this.clickable = false;
  }
  
  @TargetApi(16)
  public void startActivityForResult(Intent intent, int requestCode, Bundle options)
  {
    // While clicks are locked the call returns without launching anything, so a second tap before
    // this screen resumes is silently dropped.
    if (isClickable())
    {
      lockClick();
      try
      {
        super.startActivityForResult(intent, requestCode, options);
      }
      catch (RuntimeException ex)
      {
        // Re-enables clicks when the launch throws; otherwise the screen would stay locked, since
        // no onResume would follow.
        this.clickable = true;
        throw ex;
      }
    }
  }
  
  public void showToast(String message)
  {
    Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show();
  }
  
  public class ThreadCloseLog
    extends Thread
  {
    public void run()
    {
      String action = "APP关闭";
      // Built from this activity, the close action label, two empty strings and the device ID held
      // by appS.
      DoReg reg = DoReg.getInstance(BaseActivity.this, action, "", BaseActivity.this.appS.getDeviceID(), "");
      if (reg != null) {
        try
        {
          // The value from size() is discarded; any exception from it is printed and the thread
          // ends.
          reg.size().intValue();
          return;
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
  }
  
  public class ThreadMaxMinLog
    extends Thread
  {
    public void run()
    {
      String action;
      // The label depends on isForground as read when the thread runs: false selects the maximize
      // label and true selects the minimize label.
      if (!BaseActivity.this.appS.isForground) {
        action = "APP最大化";
      } else {
        action = "APP最小化";
      }
      DoReg reg = DoReg.getInstance(BaseActivity.this, action, "", BaseActivity.this.appS.getDeviceID(), "");
      if (reg != null) {
        try
        {
          reg.size().intValue();
          return;
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
  }
}
