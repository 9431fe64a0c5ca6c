/*
 * Sends two comment requests over Volley. SearchNewsComments posts a SearchNewsParams and parses
 * the string reply with fastjson, and isLike posts one comment's like state. A blank ab0601 means
 * a top-level page delivered through requestSuccess; a non-blank one means a reply list delivered
 * through updateChilidComment. The last parsed items and num value are kept in fields and
 * overwritten by each search.
 */
package com.eltevan.apps.zhhn.news.tuwen;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.JsonToObjectUtils;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.news.tuwen.entry.ChildComment;
import com.eltevan.apps.zhhn.news.tuwen.entry.CommentItem;

import java.util.List;

public class CommentDataUtils {
	List<CommentItem> commentItems = null;
	Context mContext = null;
	String myNum = "";

	public CommentDataUtils(Context context) {
		this.mContext = context;
	}

	public void SearchNewsComments(final SearchNewsParams newsParams) {
		RequestParams params = new RequestParams();
		params.put("ab0101", newsParams.getAb0101());
		params.put("ab0606", newsParams.getAb0606());
		params.put("ab0601", newsParams.getAb0601());
		params.put("ordertype", "1");
		// The customer id is read from the application singleton each time a request is built.
		params.put("customerid", ActApplication.getInstance().customerId);
		params.put("ab0302", newsParams.getAb0302());
		// Always starts at 0; the limit depends on ab0601. Blank gives 10 top-level comments,
		// non-blank asks for up to 999 replies in one request.
		params.put("start", "0");
		params.put("limit", TextUtils.isEmpty(newsParams.getAb0601()) ? "10" : "999");
		VolleyRequest.post(mContext, String.format("http://api.example:8686/zhhn/%s.action", "searchnewscommentsnew"), String.class, params,
				new RequestJsonListener<String>() {
					@Override
					public void requestSuccess(String result) {
						// The same blank test as the limit picks the parse type, so the reply must
						// hold CommentItem entries with a total, or ChildComment entries.
						if (TextUtils.isEmpty(newsParams.getAb0601())) {
							JsonToObjectUtils<CommentItem> object = JSON.parseObject(result,
									new TypeReference<JsonToObjectUtils<CommentItem>>() {
									});
							// If parsing gives null, no callback is made, so the caller gets
							// neither success nor failure.
							if (object != null) {
								commentItems = object.getRoot();
								myNum = object.getNum();
								if (newsParams.getCallBack() != null)
									newsParams.getCallBack().requestSuccess(commentItems, Integer.valueOf(object.getTotal()),
											myNum);
							}
						} else {
							JsonToObjectUtils<ChildComment> object = JSON.parseObject(result,
									new TypeReference<JsonToObjectUtils<ChildComment>>() {
									});
							if (object != null) {
								List<ChildComment> childComments = object.getRoot();
								myNum = object.getNum();
								if (newsParams.getCallBack() != null)
									newsParams.getCallBack().updateChilidComment(childComments, myNum);
							}
						}

					}

					@Override
					public void requestError(VolleyError e) {
						// A non-null error gives the callback a fixed failure message; a null
						// error causes no call.
						if (e != null) {
							if (newsParams.getCallBack() != null)
								newsParams.getCallBack().requestFaild("服务器连接异常");
						}
					}
				});
	}

	/**
	 * 更新评论的点赞状态
	 * 
	 * @param ab0601
	 * @param islike
	 * @param callBack
	 */
	public void isLike(String ab0601, String islike, final CommentDataCallBack callBack) {
		RequestParams params = new RequestParams();
		params.put("ab0601", ab0601);
		params.put("customerid", ActApplication.getInstance().customerId);
		params.put("islike", islike);
		VolleyRequest.post(mContext, String.format("http://api.example:8686/zhhn/%s.action", "UpdateNewsLike"), Root.class, params,
				new RequestJsonListener<Root>() {
					@Override
					public void requestSuccess(Root result) {
						// A null or blank success gives no callback. Otherwise
						// Boolean.parseBoolean decides: "true" in any case calls
						// requestSuccess(null, 0, ""), and any other value calls requestFaild with
						// result.msg.
						if (result != null && !TextUtils.isEmpty(result.success)) {
							if (Boolean.parseBoolean(result.success)) {
								if (callBack != null)
									callBack.requestSuccess(null, 0, "");
							} else {
								if (callBack != null)
									callBack.requestFaild(result.msg);
							}
						}
					}

					// Network errors reach no callback, so the caller is not told.
					@Override
					public void requestError(VolleyError e) {
					}
				});
	}

	/**
	 * updateChilidComment receives reply queries, requestSuccess receives top-level pages and like
	 * successes, and requestFaild receives errors.
	 */
	public interface CommentDataCallBack {
		void updateChilidComment(List<ChildComment> mChilidComments, String myNum);

		void requestFaild(String msg);

		void requestSuccess(List<CommentItem> items, int size, String myNum);
	}

	/**
	 * 
	 * @类名称: SearchNewsParams
	 * @类描述: 评论数据查询参数类
	 */
	public class SearchNewsParams {
		/** 新闻ID */
		String ab0101;
		/**
		 * Posted as ab0302 unchanged; this class does no checks, so unset fields reach
		 * RequestParams as null.
		 */
		String ab0302;
		/** 回复记录id */
		String ab0601;
		String ab0606;
		/** 查询结果回调 */
		CommentDataCallBack callBack;

		/**
		 * It is a non-static inner class, so it is created through an instance, e.g. utils.new
		 * SearchNewsParams().
		 */
		public SearchNewsParams() {
		}

		public void setAb0101(String ab0101) {
			this.ab0101 = ab0101;
		}

		public void setAb0606(String ab0606) {
			this.ab0606 = ab0606;
		}

		public void setAb0302(String ab0302) {
			this.ab0302 = ab0302;
		}

		public void setAb0601(String ab0601) {
			this.ab0601 = ab0601;
		}

		public void setCallBack(CommentDataCallBack callBack) {
			this.callBack = callBack;
		}

		public String getAb0101() {
			return ab0101;
		}

		public String getAb0606() {
			return ab0606;
		}

		public String getAb0302() {
			return ab0302;
		}

		public String getAb0601() {
			return ab0601;
		}

		public CommentDataCallBack getCallBack() {
			return callBack;
		}
	}

}
