/*
 * Loads four kinds of live-page data from POST endpoints: a top scrolling list, a channel list, a
 * paged live list and a radio list. When the application reports no network, it reads a cached
 * copy from ACache instead. Each public entry point first checks the context. Online, it starts a
 * Volley request whose success handler stores the raw root JSON string under a fixed key and then
 * parses it; offline, it reads that same key and parses it with an identical field mapping. Parsed
 * items reach GetLiveDataCallBack.onClassifySuccess as an untyped list plus a total, so callers
 * must know which item class each entry point delivers. The cache is written only by a successful
 * online load, so offline reads find data only after an earlier online call that used the same
 * key.
 */
package com.eltevan.apps.zhhn.ui.main.frament.live;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.FastJsonUtil;
import com.eltevan.apps.zhhn.vo.ChannelItem;
import com.eltevan.apps.zhhn.vo.WoHuoLiveItem;
import com.eltevan.apps.zhhn.vo.WoHuoLiveMainItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播页面公共方法
 */
public class LiveConstants {

	/**
	 * 获取顶部滚动列表，无网络时读取缓存
	 */
	public static void getLiveTopScrollList(final Context context, final String ab0106, final GetLiveDataCallBack callBack) {
		// A null context returns at once without calling any callback method, so the caller gets
		// no signal at all.
		if(context != null){
			boolean hasNetWork = ActApplication.getInstance().hasNetWork();
			if(hasNetWork){
				getLiveTopScrollTask(context, ab0106, callBack);
			}else{
				ACache aCache = ACache.get(context);
				// The key is the prefix plus ab0106, the same key written by the online handler;
				// for example, ab0106 "5" reads "SearchPanelScrollList_5".
				String SearchScrollList = aCache.getAsString("SearchPanelScrollList_" + ab0106);
				if(!TextUtils.isEmpty(SearchScrollList)){
					getLiveTopScrollCache(SearchScrollList, callBack);
				}
				// This runs after any cached list has been delivered. With a cache, the listener
				// gets onClassifySuccess and then onNoNetWork; without one, it gets only
				// onNoNetWork.
				if(callBack != null){
					callBack.onNoNetWork();
				}
			}
		}
	}

	/**
	 * Turns a cached JSON array string into WoHuoLiveMainItem objects using the same mapping as
	 * the online handler, and reports them with total 0. An empty string reports nothing.
	 */
	private static void getLiveTopScrollCache(String root, final GetLiveDataCallBack callBack) {

		ArrayList<WoHuoLiveMainItem> ImgList = new ArrayList<WoHuoLiveMainItem>();

		if (!TextUtils.isEmpty(root)) {
			List<Map<String, Object>> itemList = FastJsonUtil.getListMap(root);

			for (Map<String, Object> obj : itemList) {
				WoHuoLiveMainItem image = new WoHuoLiveMainItem();
				// A missing key makes get return null, and the toString call then throws; the
				// catch below handles it. The item is still added with whatever fields were set
				// before the failure, so entries can be partly filled.
				try {
					image.setAd0101(obj.get("ad0101").toString());
					image.setImgpath(obj.get("imgpath").toString());
					image.setTitle(obj.get("title").toString());
					// If decryption throws, str keeps its empty value, so ad0107 is stored as an
					// empty string and the remaining fields are still read.
					String str = "";
					try {
						// 对字符串进行解密
						str = DesUtil.decrypt(obj.get("ad0107").toString());
					} catch (Exception e) {
						System.out.println("解密失败");
						e.printStackTrace();
					}
					image.setAd0107(str);
					image.setIcon_path(obj.get("icon_path").toString());
					image.setOnline_number(obj.get("online_number").toString());
					image.setPlaylink_type(obj.get("playlink_type").toString());
					image.setWebplay_link(obj.get("webplay_link").toString());
					image.setIsmessage(obj.get("ismessage").toString());
				} catch (Exception ex) {
					System.err.println("main scrol imageparsing error: " + ex);
				}
				ImgList.add(image);
			}
			if(callBack != null){
				callBack.onClassifySuccess(ImgList, 0);
			}
		}
	}

	/**
	 * Posts ad0106 to the SearchPanelScrollList action and, on success, caches the raw root string
	 * under the per-ad0106 key before parsing the same rows that getLiveTopScrollCache handles.
	 */
	private static void getLiveTopScrollTask(final Context context, final String ab0106, final GetLiveDataCallBack callBack) {
		final ArrayList<WoHuoLiveMainItem> ImgList = new ArrayList<WoHuoLiveMainItem>();

		RequestParams postParams = new RequestParams();
		postParams.put("ad0106", ab0106);

        VolleyRequest.post(context,
                String.format("http://api.example:8686/zhhn/%s.action", "SearchPanelScrollList"),
                Root.class, postParams, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // When root is null, nothing is cached and no callback method is invoked.
                        if (result.root != null) {
							ACache aCache = ACache.get(context);
							// The raw string is stored before parsing, so a later read of this key
							// always gets the latest server answer, whatever the parse below
							// yields.
							aCache.put("SearchPanelScrollList_" + ab0106, result.root);

							List<Map<String, Object>> itemList = FastJsonUtil.getListMap(result.root);

							// A null parse result is reported as onError, even though the cache
							// write above has already happened.
							if (itemList != null) {
								for (Map<String, Object> obj : itemList) {
									WoHuoLiveMainItem image = new WoHuoLiveMainItem();
									try {
										image.setAd0101(obj.get("ad0101").toString());
										image.setImgpath(obj.get("imgpath").toString());
										image.setTitle(obj.get("title").toString());
										String str = "";
										try {
											// 对字符串进行解密
											str = DesUtil.decrypt(obj.get("ad0107").toString());
										} catch (Exception e) {
											System.out.println("解密失败");
											e.printStackTrace();
										}
										image.setAd0107(str);
										image.setIcon_path(obj.get("icon_path").toString());
										image.setOnline_number(obj.get("online_number").toString());
										image.setPlaylink_type(obj.get("playlink_type").toString());
										image.setWebplay_link(obj.get("webplay_link").toString());
										image.setIsmessage(obj.get("ismessage").toString());
									} catch (Exception ex) {
										System.err.println("main scrol imageparsing error: " + ex);
									}
									ImgList.add(image);
								}
								if(callBack != null){
									callBack.onClassifySuccess(ImgList, 0);
								}
							} else {
								if(callBack != null){
									callBack.onError();
								}
							}
						}
					}

                    @Override
                    public void requestError(VolleyError e) {
                        // Request failures go straight to onError; this path does not fall back to
                        // the cache.
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
	}

	/**
	 * 获取栏目集合，无网络时读取缓存
	 */
	public static void getData(final Context context, final GetLiveDataCallBack callBack) {
		if(context != null){
			boolean hasNetWork = ActApplication.getInstance().hasNetWork();
			if(hasNetWork){
				getLiveClassifyData(context, callBack);
			}else{
				ACache aCache = ACache.get(context);
				// The channel list uses one fixed key that does not depend on any argument, so
				// every caller shares one cached copy.
				String SearchScrollList = aCache.getAsString("SearchVideoTypeList");
				if(!TextUtils.isEmpty(SearchScrollList)){
					getCacheLiveClassifyData(SearchScrollList, callBack);
				}
				if(callBack != null){
					callBack.onNoNetWork();
				}
			}
		}
	}

	/**
	 * Parses the cached channel array into ChannelItem objects. displayorder must parse as an
	 * integer; if it does not, name and id stay set, orderId is left unset, and the item is still
	 * added. An empty array still calls onClassifySuccess, with an empty list.
	 */
	private static void getCacheLiveClassifyData(String root, final GetLiveDataCallBack callBack) {

		ArrayList<ChannelItem> liveClassify = new ArrayList<ChannelItem>();
		if (!TextUtils.isEmpty(root)) {
			List<Map<String, Object>> itemList = FastJsonUtil.getListMap(root);
			Map<String, Object> params;
			for (int i = 0; i < itemList.size(); i++) {
				params = itemList.get(i);
				ChannelItem classify = new ChannelItem();

				try {
					classify.setName(params.get("name").toString());
					classify.setId(params.get("idn").toString());
					classify.setOrderId(Integer.valueOf(params.get("displayorder").toString()));

				} catch (Exception ex) {
					System.err.println("main scrol imageparsing error: " + ex);
				}
				liveClassify.add(classify);
			}
			if(callBack != null){
				callBack.onClassifySuccess(liveClassify, 0);
			}
		}
	}

	/**
	 * Posts with empty parameters to the SearchVideoTypeList action and caches the raw root under
	 * the shared key before parsing it.
	 */
	private static void getLiveClassifyData(final Context context, final GetLiveDataCallBack callBack) {

		final ArrayList<ChannelItem> liveClassify = new ArrayList<ChannelItem>();

        VolleyRequest.post(context,
                String.format("http://api.example:8686/zhhn/%s.action", "SearchVideoTypeList"),
                Root.class, new RequestParams(), "", new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        if (result.root != null) {
							ACache aCache = ACache.get(context);
							aCache.put("SearchVideoTypeList", result.root);

							Map<String, Object> params;
							List<Map<String, Object>> itemList = FastJsonUtil.getListMap(result.root);

							// Online, an empty array is reported as onError rather than as an
							// empty success, which differs from the cached path.
							if (itemList.size() > 0) {
								for (int i = 0; i < itemList.size(); i++) {
									params = itemList.get(i);
									ChannelItem classify = new ChannelItem();

									try {
										classify.setName(params.get("name").toString());
										classify.setId(params.get("idn").toString());
										classify.setOrderId(Integer.valueOf(params.get("displayorder").toString()));

									} catch (Exception ex) {
										System.err.println("main scrol imageparsing error: " + ex);
									}
									liveClassify.add(classify);
								}
								if (callBack != null) {
									callBack.onClassifySuccess(liveClassify, 0);
								}
							} else {
								if (callBack != null) {
									callBack.onError();
								}
							}
						}
					}

                    @Override
                    public void requestError(VolleyError e) {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
	}

	/**
	 * 获取直播列表，无网络时读取缓存
	 */
	public static void getLiveData(final Context context, final LiveRequestParams sendParams, final GetLiveDataCallBack callBack) {
		if(context != null){
			boolean hasNetWork = ActApplication.getInstance().hasNetWork();
			if(hasNetWork){
				LiveDataTask(context, sendParams, callBack);
			}else{
				ACache aCache = ACache.get(context);
				// The page key joins start and telecasttypeid directly after the prefix; start
				// "20" with telecasttypeid "3" gives "SearchPanelList_203", and the total is read
				// from "SearchPanelList_size_203".
				String SearchScrollList = aCache.getAsString("SearchPanelList_" + sendParams.getStart() + sendParams.getTelecasttypeid());

				String total = aCache.getAsString("SearchPanelList_size_" + sendParams.getStart() + sendParams.getTelecasttypeid());
				if(!TextUtils.isEmpty(SearchScrollList)){
					// An absent total becomes 0; otherwise the cached string is parsed with
					// Integer.valueOf and passed on with the list.
					getLiveCacheData(SearchScrollList, TextUtils.isEmpty(total) ? 0 : Integer.valueOf(total), callBack);
				}
				if(callBack != null){
					callBack.onNoNetWork();
				}
			}
		}
	}

	/**
	 * Maps each cached row to a WoHuoLiveItem with the same field mapping as LiveDataTask: ad0102
	 * becomes the title, ad0103 the image URL, ad0105 the profile and the decrypted ad0107 the
	 * URL. The caller has already checked that root is not empty.
	 */
	private static void getLiveCacheData(String root, int total, final GetLiveDataCallBack callBack) {
		ArrayList<WoHuoLiveItem> listItem = new ArrayList<WoHuoLiveItem>();

		List<Map<String, Object>> itemList = FastJsonUtil.getListMap(root);

		for (int i = 0; i < itemList.size(); i++) {

			Map<String, Object> product = itemList.get(i);

			WoHuoLiveItem item = new WoHuoLiveItem();

			try {
				item.setAd0101(product.get("ad0101").toString());
				item.setTitle(product.get("ad0102").toString());
				item.setImgUrl(product.get("ad0103").toString());
				item.setProfile(product.get("ad0105").toString());

				String str = "";
				try {
					// 对字符串进行解密
					str = DesUtil.decrypt(product.get("ad0107").toString());
				} catch (Exception e) {
					System.out.println("解密失败");
					e.printStackTrace();
				}
				item.setUrl(str);
				item.setUrlName(product.get("ad0108").toString());
				item.setAd1701(product.get("ad1701").toString());
				item.setAd1601(product.get("ad1601").toString());
				item.setAd0201(product.get("ad0201").toString());
				item.setAd0202(product.get("ad0202").toString());
				item.setAd1702(product.get("ad1702").toString());
				item.setAd1703(product.get("ad1703").toString());
				item.setAd1704(product.get("ad1704").toString());
				item.setCaption_link(product.get("caption_link").toString());
				item.setIcon_path(product.get("icon_path").toString());
				item.setOnline_number(product.get("online_number").toString());
				item.setPlaylink_type(product.get("playlink_type").toString());
				item.setWebplay_link(product.get("webplay_link").toString());
				item.setIsmessage(product.get("ismessage").toString());
				item.setPlay_sign(product.get("play_sign").toString());
			} catch (Exception ex) {
				System.err.println("main scrol imageparsing error: " + ex);
			}
			listItem.add(item);
		}
		if(callBack != null){
			callBack.onClassifySuccess(listItem, total);
		}
	}

	/**
	 * Builds the five POST fields from sendParams, sending empty strings when sendParams is null.
	 * On success, it caches both the page and its total under keys derived from start and
	 * telecasttypeid.
	 */
	private static void LiveDataTask(final Context context, final LiveRequestParams sendParams, final GetLiveDataCallBack callBack) {
		final ArrayList<WoHuoLiveItem> listItem = new ArrayList<WoHuoLiveItem>();

		RequestParams postParams = new RequestParams();
		postParams.put("ad0106", sendParams == null ? "": sendParams.getAd0106());
		postParams.put("ad0101", sendParams == null ? "": sendParams.getAd0101());
		postParams.put("telecasttypeid", sendParams == null ? "": sendParams.getTelecasttypeid());
		postParams.put("limit", sendParams == null ? "": sendParams.getLimit());
		postParams.put("start", sendParams == null ? "": sendParams.getStart());

        VolleyRequest.post(context,
                String.format("http://api.example:8686/zhhn/%s.action", "SearchPanelList"),
                Root.class, postParams, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        if (result.root != null) {
							ACache aCache = ACache.get(context);

							aCache.put("SearchPanelList_" + sendParams.getStart() + sendParams.getTelecasttypeid(), result.root);
							// The total is cached as the server's string, next to the page it
							// belongs to, so the offline path can return the same total for that
							// page.
							aCache.put("SearchPanelList_size_" + sendParams.getStart() + sendParams.getTelecasttypeid(), result.total);

							List<Map<String, Object>> itemList = FastJsonUtil.getListMap(result.root);

							// The server's total is delivered with the page so that the caller can
							// decide whether more pages remain; the other lists report 0.
							int total = Integer.valueOf(result.total);

							for (int i = 0; i < itemList.size(); i++) {

								Map<String, Object> product = itemList.get(i);

								WoHuoLiveItem item = new WoHuoLiveItem();

								try {
									item.setAd0101(product.get("ad0101").toString());
									item.setTitle(product.get("ad0102").toString());
									item.setImgUrl(product.get("ad0103").toString());
									item.setProfile(product.get("ad0105").toString());

									String str = "";
									try {
										// 对字符串进行解密
										str = DesUtil.decrypt(product.get("ad0107").toString());
									} catch (Exception e) {
										System.out.println("解密失败");
										e.printStackTrace();
									}
									item.setUrl(str);
									item.setUrlName(product.get("ad0108").toString());
									item.setAd1701(product.get("ad1701").toString());
									item.setAd1601(product.get("ad1601").toString());
									item.setAd0201(product.get("ad0201").toString());
									item.setAd0202(product.get("ad0202").toString());
									item.setAd1702(product.get("ad1702").toString());
									item.setAd1703(product.get("ad1703").toString());
									item.setAd1704(product.get("ad1704").toString());
									item.setCaption_link(product.get("caption_link").toString());
									item.setIcon_path(product.get("icon_path").toString());
									item.setOnline_number(product.get("online_number").toString());
									item.setPlaylink_type(product.get("playlink_type").toString());
									item.setWebplay_link(product.get("webplay_link").toString());
									item.setIsmessage(product.get("ismessage").toString());
									item.setPlay_sign(product.get("play_sign").toString());
								} catch (Exception ex) {
									System.err.println("main scrol imageparsing error: " + ex);
								}
								// Partly parsed items are still added, so the list size matches
								// the row count in root.
								listItem.add(item);
							}
							if(callBack != null){
								callBack.onClassifySuccess(listItem, total);
							}
						}
					}

                    @Override
                    public void requestError(VolleyError e) {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
	}

	/**
	 * 获取电台列表，无网络时读取缓存
	 */
	public static void getRadioData(final Context context, final String ad0106, final GetLiveDataCallBack callBack) {
		if(context != null){
			boolean hasNetWork = ActApplication.getInstance().hasNetWork();
			if(hasNetWork){
				GetListTask(context, ad0106, callBack);
			}else{
				ACache aCache = ACache.get(context);
				// Radio lists are cached under the prefix plus ad0106 alone; for example, ad0106
				// "7" reads "SearchPanelList_7".
				String SearchScrollList = aCache.getAsString("SearchPanelList_" + ad0106);
				if(!TextUtils.isEmpty(SearchScrollList)){
					getRadioCache(SearchScrollList, ad0106, callBack);
				}
				if(callBack != null){
					callBack.onNoNetWork();
				}
			}
		}
	}

	/**
	 * 从服务器获取电台列表并缓存
	 */
	private static void GetListTask(final Context context, final String ad0106, final GetLiveDataCallBack callBack) {

		final ArrayList<PanelItem> Items = new ArrayList<PanelItem>();
		RequestParams postParams = new RequestParams();
		postParams.put("ad0106", ad0106);
		// A fixed limit of 999 is sent and no start is sent, so the list is fetched as a single
		// request rather than page by page.
		postParams.put("limit", "999");

        VolleyRequest.post(context,
                String.format("http://api.example:8686/zhhn/%s.action", "SearchPanelList"),
                Root.class, postParams, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // Unlike the other handlers, this one also treats an empty root string as
                        // no result, and then neither caches nor calls back.
                        if (!TextUtils.isEmpty(result.root)) {
							ACache aCache = ACache.get(context);
							aCache.put("SearchPanelList_" + ad0106, result.root);

							List<Map<String, Object>> itemList = FastJsonUtil.getListMap(result.root);

							for (Map<String, Object> product : itemList) {
								PanelItem item = new PanelItem();
								try {
									item.setId(product.get("ad0101").toString());
									item.setTitle(product.get("ad0102").toString());
									item.setImgUrl(product.get("ad0103").toString());
									String str = "";
									try {
										// 对字符串进行解密
										str = DesUtil.decrypt(product.get("ad0107").toString());
									} catch (Exception e) {
										System.out.println("解密失败");
										e.printStackTrace();
									}
									item.setVideoUrl(str);
									item.setVideoName(product.get("ad0108").toString());
									item.setVideoVideoContents(product.get("ad0105").toString());
									// These two values are cast rather than converted with
									// toString. A non-String value throws ClassCastException,
									// which the catch below handles, and setLive is then skipped
									// for that item.
									item.setCaption((String) product.get("caption_link"));
									item.setIsmessage((String) product.get("ismessage"));
									// Each item receives the whole parsed row list, so every
									// PanelItem refers to the same list of maps.
									item.setLive(itemList);
								} catch (Exception ex) {
									System.err.println("main scrol imageparsing error: " + ex);
								}
								Items.add(item);
							}
							if(callBack != null){
								callBack.onClassifySuccess(Items, 0);
							}
						}
					}

                    @Override
                    public void requestError(VolleyError e) {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
	}

	/**
	 * Parses a cached radio list with the same mapping as GetListTask and reports PanelItem
	 * objects with total 0. The ad0106 argument is not read here.
	 */
	private static void getRadioCache(String root, String ad0106, final GetLiveDataCallBack callBack) {

		final ArrayList<PanelItem> Items = new ArrayList<PanelItem>();

		List<Map<String, Object>> itemList = FastJsonUtil.getListMap(root);

		for (Map<String, Object> product : itemList) {

			PanelItem item = new PanelItem();

			try {
				item.setId(product.get("ad0101").toString());
				item.setTitle(product.get("ad0102").toString());
				item.setImgUrl(product.get("ad0103").toString());
				String str = "";
				try {
					// 对字符串进行解密
					str = DesUtil.decrypt(product.get("ad0107").toString());
				} catch (Exception e) {
					System.out.println("解密失败");
					e.printStackTrace();
				}
				item.setVideoUrl(str);
				item.setVideoName(product.get("ad0108").toString());
				item.setVideoVideoContents(product.get("ad0105").toString());
				item.setCaption((String) product.get("caption_link"));
				item.setIsmessage((String) product.get("ismessage"));
				item.setLive(itemList);
			} catch (Exception ex) {
				System.err.println("main scrol imageparsing error: " + ex);
			}
			Items.add(item);
		}
		if(callBack != null){
			callBack.onClassifySuccess(Items, 0);
		}
	}

	/**
	 * Receives the results of every loader in this class. The list holds WoHuoLiveMainItem,
	 * ChannelItem, WoHuoLiveItem or PanelItem objects, depending on the entry point. total is
	 * nonzero only for the paged live list. Offline calls may receive onClassifySuccess followed
	 * by onNoNetWork.
	 */
	public static interface GetLiveDataCallBack{
		void onClassifySuccess(ArrayList<?> scrollList, int total);
		void onError();
		void onNoNetWork();
	}

	/**
	 * Returns a new, empty instance on each call; the caller fills it before passing it to
	 * getLiveData.
	 */
	public static LiveRequestParams getLiveRequestParams(){
		return new LiveRequestParams();
	}

	/**
	 * Holds the POST fields for the paged live list as strings. start and telecasttypeid also form
	 * the cache key, and an unset value is joined as the text "null"; for example, an unset start
	 * with telecasttypeid "3" gives "SearchPanelList_null3".
	 */
	public static class LiveRequestParams{
		private String ad0101;
		private String ad0106;
		private String limit;
		private String start;
		private String telecasttypeid;

		public void setAd0101(String ad0101) {
			this.ad0101 = ad0101;
		}

		public void setAd0106(String ad0106) {
			this.ad0106 = ad0106;
		}

		public void setLimit(String limit) {
			this.limit = limit;
		}

		public void setStart(String start) {
			this.start = start;
		}

		public void setTelecasttypeid(String telecasttypeid) {
			this.telecasttypeid = telecasttypeid;
		}

		public String getAd0101() {
			return ad0101;
		}

		public String getAd0106() {
			return ad0106;
		}

		public String getLimit() {
			return limit;
		}

		public String getStart() {
			return start;
		}

		public String getTelecasttypeid() {
			return telecasttypeid;
		}
	}
}
