/*
 * Builds share content for a page and sends it through the Umeng social SDK to WeChat, WeChat
 * Moments, QQ, Qzone or Sina Weibo, or copies its link to the clipboard. A caller gets an instance
 * from getInstance and fills link, text, title and image with setShareContent. It then either
 * opens the platform picker with addDisplayList or calls shareSingle directly. Every share goes
 * through the one umShareListener, which forwards SDK outcomes to the stored
 * OnUMShareListenerCallBack and shows a toast on failure or cancel. delHTMLTag is a static helper
 * that turns HTML into plain text for the share body.
 */
package com.eltevan.apps.zhhn.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomToast;
import com.eltevan.apps.zhhn.ui.main.ctrl.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance keeps the Activity passed to getInstance, which it and its listener then use for
 * dialogs, toasts and sharing.
 */
@SuppressLint("StaticFieldLeak")
public class UmShare {

    private static final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
    private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
    private static final String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
    private static final String regEx_space = "\\s*|\t|\r|\n|"; // 定义空格回车换行符
    private static UmShare mUmShare = null;
    private Activity mContext = null;
    /**
     * Receiver of share outcomes; addDisplayList always overwrites it, while shareSingle sets it
     * only when it is still null.
     */
    private OnUMShareListenerCallBack mCallBack = null;
    /**
     * Link the share opens and that dialog option 6 copies; set by setShareContent.
     */
    private String mStrLink = null;
    private UMImage mUrlImage = null;
    private String mContent = null;
    private String mTitle = null;
    ActApplication apps;
    CustomToast customtoast;
    /**
     * Platform of the last successful share; the error and cancel paths leave it unchanged.
     */
    SHARE_MEDIA mPlatform = null;
    /**
     * Creates a new instance on each call, so each caller's content and callback live in their own
     * object.
     */
    public static UmShare getInstance(Activity activity) {
        UmShare share = new UmShare();
        share.mContext = activity;
        return share;
    }

    /**
     * Single SDK callback attached to every ShareAction built in shareSingle; each method forwards
     * to mCallBack only when one is set.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            mPlatform = platform;
            if (mCallBack != null) {
                mCallBack.onResult(mPlatform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (mCallBack != null) {
                mCallBack.onError(platform);
            }
            // The failure toast shows whether or not a callback is registered, and the same holds
            // for the cancel toast below.
            Toast.makeText(mContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (mCallBack != null) {
                mCallBack.onCancel(share_media);
            }
            Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens ShareDialog and maps the tapped id to an action: 1 WeChat, 2 Moments, 3 QQ, 4 Sina, 5
     * Qzone, 6 copy link; other ids do nothing. mCallBack is assigned here first, so the per-case
     * callbacks passed to shareSingle below take effect only when shareListenner is null. Any
     * exception while building or showing the dialog is caught and logged.
     */
    public void addDisplayList(OnUMShareListenerCallBack shareListenner) {
        try {
            apps = (ActApplication) mContext.getApplicationContext();
            customtoast = new CustomToast(mContext);
            mCallBack = shareListenner;
            new ShareDialog(mContext, new ShareDialog.onClickback() {
                @Override
                public void onShare(int id) {
                    switch (id) {
                        case 1:
                            shareSingle(SHARE_MEDIA.WEIXIN, new OnUMShareListenerCallBack() {
                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                }
                            });
                            break;
                        case 2:
                            shareSingle(SHARE_MEDIA.WEIXIN_CIRCLE, new OnUMShareListenerCallBack() {
                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                }
                            });
                            break;
                        case 3:
                            shareSingle(SHARE_MEDIA.QQ, new OnUMShareListenerCallBack() {
                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    Log.e("2222","2222");
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    Log.e("2222","2222");
                                }
                            });
                            break;
                        case 4:
                            shareSingle(SHARE_MEDIA.SINA, new OnUMShareListenerCallBack() {
                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    Log.e("2222","2222");
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    Log.e("2222","2222");
                                }
                            });
                            break;
                        case 5:
                            shareSingle(SHARE_MEDIA.QZONE, new OnUMShareListenerCallBack() {
                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    Log.e("2222","2222");
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    Log.e("2222","2222");
                                }
                            });
                            break;
                        case 6:
                            // The link is copied only when it is non-empty; runOnUiThread posts
                            // the confirmation toast to the main thread.
                            if (!TextUtils.isEmpty(mStrLink)) {
                                UmShare.this.copy(mStrLink);
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext,"已复制",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        } catch (Exception e) {
            Log.e("222",e.toString());
        }
    }


    /**
     * content must be non-null because it is trimmed before it is placed on the system clipboard.
     */
    public void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Fills the fields that shareSingle sends, so it has to run before any share; content must be
     * non-null because delHTMLTag matches regexes on it.
     */
    public void setShareContent(String strShareUrl, String imageUrl, String title, String content) {
        // An empty url falls back to a fixed download page. A url with a query but no "download"
        // gets a flag added, so page.html?id=7 becomes page.html?id=7&download=1. A url without
        // "?", or one already containing "download", passes unchanged.
        if (TextUtils.isEmpty(strShareUrl)) {
            mStrLink = "http://downloads.example:8686/app/download.html";
        } else if (strShareUrl.contains("?") && !strShareUrl.contains("download")) {
            mStrLink = strShareUrl + "&download=1";
        } else {
            mStrLink = strShareUrl;
        }
        mContent = delHTMLTag(content);
        // Text that is empty after stripping, for example markup only, is replaced by the fixed
        // default text.
        if (TextUtils.isEmpty(mContent)){
            mContent = "智慧衡南";
        }
        mTitle = title;
        if (TextUtils.isEmpty(mTitle)){
            mTitle = "智慧衡南";
        }
        // The title limit depends on screen density: 25 characters below 2, otherwise 32.
        int lengthTemp;
        if (ScreenUtils.getScreenDensity(mContext) < 2) {
            lengthTemp = 25;
        } else {
            lengthTemp = 32;
        }
        // Example at density 3: a 40-character title becomes its first 32 characters plus "..."
        // (35 characters) and then gets the suffix. A long title that already ends in "..." is
        // first cut to lengthTemp - 2 characters, so at density 3 it becomes 30 characters plus
        // "...".
        if (mTitle.length() > lengthTemp) {
            if (!mTitle.endsWith("...")) {
                mTitle = mTitle.substring(0, lengthTemp);
                mTitle = String.format("%s...", mTitle);
            } else {
                mTitle = mTitle.substring(0, lengthTemp - 2);
                mTitle = String.format("%s...", mTitle);
            }
            // The suffix is added only when the default text is not already in the title, so it is
            // not repeated.
            if (!mTitle.contains("智慧衡南")) {
                mTitle = String.format("%s-智慧衡南", mTitle);
            }
        } else {
            if (!mTitle.contains("智慧衡南")) {
                mTitle = String.format("%s-智慧衡南", mTitle);
            }
        }
        // The share image is always the local icon drawable.
        mUrlImage = new UMImage(mContext, R.drawable.icon);
    }

    /**
     * Script and style blocks are removed together with their contents before the generic tag
     * pass, which would otherwise leave their code behind as text. Example: "<p>Hi
     * <b>you</b></p><script>f()</script>" gives "Hiyou", because every whitespace character is
     * removed as well.
     */
    public static String delHTMLTag(String htmlStr) {
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签
        Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(htmlStr);
        htmlStr = m_space.replaceAll(""); // 过滤空格回车标签
        // This runs after whitespace removal, so the entity is simply dropped and never turned
        // into a space.
        htmlStr = htmlStr.replaceAll("&nbsp;", "");
        return htmlStr.trim(); // 返回文本字符串
    }

    /**
     * Sends the prepared fields to one platform through umShareListener; a platform other than the
     * five handled here does nothing. apps and customtoast are created here when addDisplayList
     * did not run first.
     */
    public void shareSingle(SHARE_MEDIA share_media, OnUMShareListenerCallBack shareListenner) {
        if (mCallBack == null) {
            mCallBack = shareListenner;
        }
        if (apps == null) {
            apps = (ActApplication) mContext.getApplicationContext();
        }
        if (customtoast == null){
            customtoast = new CustomToast(mContext);
        }
        if (share_media == SHARE_MEDIA.WEIXIN) {
            new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                    .withMedia(mUrlImage)
                    .withText(mContent)
                    .withTargetUrl(mStrLink)
                    .withTitle(mTitle)
                    .share();
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                    .withMedia(mUrlImage)
                    .withText(mContent)
                    .withTargetUrl(mStrLink)
                    .withTitle(mTitle)
                    .share();
        } else if (share_media == SHARE_MEDIA.SINA) {
            // For Sina, a body of 140 or more characters is replaced by the title as the text and
            // no separate title is set; a shorter body is sent together with the title. mContent
            // must already be set, since its length is read here.
            if (mContent.length() >= 140) {
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(mTitle)
                        .withMedia(mUrlImage)
                        .withTargetUrl(mStrLink)
                        .share();
            } else {
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(mContent)
                        .withMedia(mUrlImage)
                        .withTitle(mTitle)
                        .withTargetUrl(mStrLink)
                        .share();
            }
        } else if (share_media == SHARE_MEDIA.QZONE) {
            new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                    .withMedia(mUrlImage)
                    .withText(mContent)
                    .withTargetUrl(mStrLink)
                    .withTitle(mTitle)
                    .share();
        } else if (share_media == SHARE_MEDIA.QQ) {
            new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                    .withMedia(mUrlImage)
                    .withText(mContent)
                    .withTargetUrl(mStrLink)
                    .withTitle(mTitle)
                    .share();
        }
    }

    /**
     * Outcomes forwarded by umShareListener; errors pass only the platform and not the Throwable.
     */
    public interface OnUMShareListenerCallBack {
        void onResult(SHARE_MEDIA platform);

        void onError(SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }


}
