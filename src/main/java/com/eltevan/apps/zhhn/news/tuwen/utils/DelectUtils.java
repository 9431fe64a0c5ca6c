/*
 * Asks the user in an action sheet whether to delete a comment or reply. Once the user confirms,
 * it posts the delete request and updates the caller's list through a callback. Nothing is sent
 * until the "删除" item is tapped.
 */
package com.eltevan.apps.zhhn.news.tuwen.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.news.tuwen.CommentAdapterCallBack;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.widget.ActionSheetDialog;

/**
 * 删除评论 回复 的数据功能类
 */

public class DelectUtils {

    /**
     * ab0601 is the id sent to the server and handed back to notifyUI; parent is passed through
     * unchanged so the callback knows which level to update. adapterCallBack may be null, in which
     * case a successful delete shows no message and updates nothing.
     */
    public static void DeleteComment(final Context mContext, final boolean parent, final String ab0601, final CommentAdapterCallBack adapterCallBack) {
        new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true).setTitle("删除这条评论吗")
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.BLACK,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Without a network, only a toast is shown and no request is made.
                                if (ActApplication.getInstance().hasNetWork()) {
                                    RequestParams params = new RequestParams();
                                    params.put("ab0601", ab0601);
                                    // The request carries the comment id and the current customer
                                    // id from the application.
                                    params.put("customerid", ActApplication.getInstance().customerId);
                                    // The action name is formatted into the endpoint template, and
                                    // the JSON reply is parsed into Root.
                                    VolleyRequest.post(mContext, String.format("http://news-api.example:8686/zhhn/%s.action", "DeleteNewsComments"), Root.class, params, "", new RequestJsonListener<Root>() {
                                        @Override
                                        public void requestSuccess(Root result) {
                                            if (result != null) {
                                                String success = result.success;
                                                String root = result.root;
                                                // Boolean.parseBoolean accepts only "true" in any
                                                // case; null or any other text counts as failure. A
                                                // failed delete shows nothing to the user.
                                                boolean suc = Boolean.parseBoolean(success);
                                                if (suc && adapterCallBack != null) {
                                                    Toast.makeText(mContext, result.msg, Toast.LENGTH_LONG).show();
                                                    // The server's msg is shown first, then the callback
                                                    // removes the item identified by parent and ab0601.
                                                    adapterCallBack.notifyUI(parent, ab0601);
                                                }

                                            }
                                        }

                                        @Override
                                        public void requestError(VolleyError error) {
                                            // Any Volley error, from a timeout to a server status,
                                            // gets the same busy message.
                                            Utils.ShowToast(mContext, "服务器繁忙，请稍后再试");
                                        }
                                    });
                                } else {
                                   Utils.ShowToast(mContext,"当前网络不流畅，请检查网络");
                                }
                            }
                        }).show();

    }
}
