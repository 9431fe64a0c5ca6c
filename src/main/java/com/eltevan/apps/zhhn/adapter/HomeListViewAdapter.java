/*
 * Binds each HomeNewInfo section of the home feed to a row that holds a category title, a refresh
 * button and a nested list of News items. convert wires the row's click handlers and hands the
 * section's news to setNewsAdapter, which picks one of five item layouts by news type and fills in
 * titles, images, labels and counts. A tap on refresh sets isRequest, starts a spinning icon and
 * asks updateSpecoalData for new news; the result is meant to come back through updateCell, which
 * clears isRequest, stops the spin and rebinds that row. Row positions kept in view tags are one
 * greater than the matching index in mList.
 */
package com.eltevan.apps.zhhn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.entry.HomeNewInfo;
import com.eltevan.apps.zhhn.entry.News;
import com.eltevan.apps.zhhn.entry.SubSystem;
import com.eltevan.apps.zhhn.news.special.updateSpecoalData;
import com.eltevan.apps.zhhn.ui.main.ctrl.textStyle.UIUtils;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListView;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListViewAdapter;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullViewHolder;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.ui.main.utils.NewsTimesUtils;
import com.eltevan.apps.zhhn.ui.main.utils.SubInfoTemp;
import com.eltevan.apps.zhhn.utils.PreferenceUtils;
import com.eltevan.apps.zhhn.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Describe 首页listview的适配器
 */
@SuppressLint("InflateParams")
public class HomeListViewAdapter extends BaseQuickAdapter<HomeNewInfo, BaseViewHolder> {

	/**
	 * Used for Glide loads, preference reads, toasts and click dispatch; each Glide load is
	 * skipped when this is null, so those images are simply not loaded.
	 */
	private Context mContext;

	/**
	 * Key for the second tag on the refresh view, so it can hold the row position next to the
	 * HomeNewInfo in the plain tag; View.setTag(int, Object) rejects keys whose top byte is below
	 * 2, and this key's top byte is 5.
	 */
	private static final int TAGPOS = 0x05000000;

	/**
	 * Same list given to the base adapter, so edits here change what the adapter shows; handlers
	 * read it at position - 1.
	 */
	ArrayList<HomeNewInfo> mList = null;

	/**
	 * Holds the most recently loaded refresh animation; each refresh tap loads a new one into it.
	 */
	private Animation animation = null;

	/**
	 * Shared by every row, so while one refresh is pending, taps on any row's refresh button are
	 * ignored; it is cleared when the animation ends or when updateCell runs.
	 */
	public boolean isRequest = false;

	/**
	 * Receives refresh requests; when null, a refresh tap still spins the icon but requests
	 * nothing.
	 */
	private updateSpecoalData mUpdate = null;

	/**
	 * The list passed in is both the base adapter's data and mList, so both see the same entries.
	 */
	public HomeListViewAdapter(ArrayList<HomeNewInfo> mList, Context mContext, updateSpecoalData update) {
		super(R.layout.view_home_news_content_item, mList);
		this.mContext = mContext;
		this.mUpdate = update;
		this.mList = mList;
	}
	/**
	 * Scratch layout params reused by setFullImageRate; it only holds the last view resized and
	 * carries no state between calls.
	 */
	ViewGroup.LayoutParams params = null;
	/**
	 * Binds one section row: it stores the row position in tags, attaches the title and
	 * nested-item click handlers, loads the title background and, only when the section has news,
	 * binds the nested list and the refresh handler.
	 */
	@Override
	protected void convert(BaseViewHolder helper, HomeNewInfo item, int position) {
		// The position tag is read back at click time, so the handler finds the section that is
		// bound now and not the one bound when the listener was made.
		final NestFullListView gridView = (NestFullListView) helper.getView(R.id.home_newsListInfo);
		gridView.setTag(position);
		final LinearLayout fragmentRefresh = (LinearLayout) helper.getView(R.id.fl_refresh);
		final TextView classifyTitle = (TextView) helper.getView(R.id.news_type_title);
		gridView.setOnItemClickListener(new NestFullListView.OnItemClickListener() {
			@Override
			public void onItemClick(NestFullListView parent, View view, int position) {
				// Tag positions are one past the mList index, so position 1 reads mList.get(0).
				int pos = (int) gridView.getTag();
				HomeNewInfo itemInfo = mList.get(pos - 1);
				News newsItem = itemInfo.getList().get(position);
				// A non-empty count is raised by one for each tap, e.g. "12" becomes "13", and
				// written back into the News object so later binds show it too.
				if(!TextUtils.isEmpty(newsItem.getCommentscount())) {
					newsItem.setCommentscount(String.valueOf(Integer.parseInt(newsItem.getCommentscount()) + 1));
				}
				String count = newsItem.getCommentscount();
				// The visible row is updated in place to match the layout that setNewsAdapter
				// chose for this type: the count is shown with a leading space and the title goes
				// grey. The bigphoto, bigvideo and bigurl types get no in-place change.
				if (newsItem.getNewstype().equals("photo") || newsItem.getNewstype().equals("virtualphoto")) {
					if(!TextUtils.isEmpty(count)) {
						((TextView) parent.getChildAt(position).findViewById(R.id.tv_pageviews)).setText(" " + count);
					} else {
						((TextView) parent.getChildAt(position).findViewById(R.id.tv_pageviews)).setText(count);
					}
					((TextView) parent.getChildAt(position).findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#919191"));
				} else if (newsItem.getNewstype().equals("bigphotot") || newsItem.getNewstype().equals("bigurlt")
						|| newsItem.getNewstype().equals("piclivenew") || newsItem.getNewstype().equals("bigvideot")) {
					if(!TextUtils.isEmpty(count)) {
						((TextView) parent.getChildAt(position).findViewById(R.id.tv_big_news_pageviews)).setText(" " + count);
					} else {
						((TextView) parent.getChildAt(position).findViewById(R.id.tv_big_news_pageviews)).setText(count);
					}
					((TextView) parent.getChildAt(position).findViewById(R.id.tv_big_news_title)).setTextColor(Color.parseColor("#919191"));
				} else if (newsItem.getNewstype().equals("bigphoto") || newsItem.getNewstype().equals("bigvideo") || newsItem.getNewstype().equals("bigurl")) {
				} else {
		            // The default layout gets the same count and grey-title update as the branches
		            // above, using the default layout's view ids.
		            if(!TextUtils.isEmpty(count)) {
		            	((TextView) parent.getChildAt(position).findViewById(R.id.tv_news_default_pageviews)).setText(" "+count);
		            } else {
		            	((TextView) parent.getChildAt(position).findViewById(R.id.tv_news_default_pageviews)).setText(count);
		            }
		        	((TextView) parent.getChildAt(position).findViewById(R.id.tv_news_defult_title)).setTextColor(Color.parseColor("#919191"));
				}
				// Copies the tapped news fields, plus the section's aa0216, into one module so
				// that HomeOnClickEvent can decide where the tap leads.
				HomeClickEventModule homeModult = new HomeClickEventModule();
				
				homeModult.setAd0101(newsItem.getAd0101());
				homeModult.setAb0102(newsItem.getAb0102());
				homeModult.setNewstype(newsItem.getNewstype());
				homeModult.setNewsid(newsItem.getNewsid());
				homeModult.setClassifyid(newsItem.getClassifyid());
				homeModult.setAd0106(newsItem.getAd0106());
				homeModult.setSubject_sign(newsItem.getSubject_sign());
				homeModult.setWeb_link(newsItem.getWeb_link());
				homeModult.setAa0216(itemInfo.getAa0216());
				homeModult.setShare(newsItem.getShare_link());
				homeModult.setList(newsItem.getList());
				homeModult.setAb0117(newsItem.getAb0117());
				homeModult.setmPic(newsItem.getImgurl());
				HomeOnClickEvent.NewsCellOnClickEvent(mContext, homeModult);
			}
		});
		// The text is set first; a background image loaded below may then be drawn behind it.
		classifyTitle.setText(item.getAa0202());
		classifyTitle.setTag(position);
		// Title taps resolve the section from the tag at click time, again as position - 1.
		classifyTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HomeNewInfo itemInfo = mList.get((int) view.getTag() - 1);
				HomeClickEventModule homeModult = new HomeClickEventModule();
				SubInfoTemp temp = new SubInfoTemp();
				// Only the first sub-system entry is used; with an empty sub list, the module is
				// dispatched without any sub info.
				if (itemInfo.getSubList().size() > 0) {
					SubSystem system = itemInfo.getSubList().get(0);
					temp.setAa0201(system.getAa0201());
					temp.setAa0202(system.getAa0202());
					temp.setAa0216(system.getAa0216());
					temp.setNews_defflag(itemInfo.getNews_defflag());
					temp.setBtn_type(itemInfo.getSubList().get(0).getBtn_type());
					temp.setWeb_link(itemInfo.getSubList().get(0).getWeb_link());
					homeModult.setSubInfo(temp);
				}
				HomeOnClickEvent.NewsCellOnClickEvent(mContext, homeModult);
			}
		});

		// The background is cleared first so a reused row does not show the previous section's
		// image while the new one loads.
		if (classifyTitle != null) {
			classifyTitle.setBackground(null);
			if (mContext != null) {
				// The image is fetched at 78 by 20 pixels with the source cached on disk; the
				// placeholder and the error image are the same default title drawable, and
				// whatever is ready is set as the title's background, not its image.
				Glide.with(mContext).load(item.getImgurl()).override(78, 20).placeholder(R.drawable.main_sub_title_news).error(
						R.drawable.main_sub_title_news).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable gd, GlideAnimation<? super GlideDrawable> glideAnimation) {
						classifyTitle.setBackground(gd);
					}
				});
			}
		}
		// A section with a null or empty news list gets no nested adapter, tags or refresh handler
		// here.
		if (item.getList() == null || item.getList().size() <= 0) {
		} else {
			// The section object goes in the plain tag and the position goes under TAGPOS, so the
			// refresh handler can recover the index without the outer listener.
			fragmentRefresh.setTag(item);
			fragmentRefresh.setTag(TAGPOS, position);
			//显示新闻数据
			if(gridView != null) {
				List<News> newsList = item.getList();
				setNewsAdapter(gridView, newsList);
			}
			//刷新当前cell
			fragmentRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					final ImageView image = (ImageView) ((LinearLayout) view).findViewById(R.id.iv_refresh);
					// The flag is checked and set on the main thread before any request, so a
					// quick second tap does nothing.
					if (!isRequest) {
						isRequest = true;
			    		//有刷新的效果显示
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// Posted after 5 ms; the loaded animation spins the icon at a
								// constant rate with a linear interpolator, and its end listener
								// clears isRequest.
								animation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_loading);
								LinearInterpolator lir = new LinearInterpolator();
								animation.setInterpolator(lir);
								image.startAnimation(animation);
								animation.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation anim) {
									}

									@Override
									public void onAnimationRepeat(Animation anim) {
									}

									@Override
									public void onAnimationEnd(Animation anim) {
										// Lets the user refresh again once the spin finishes, even
										// if updateCell has not been called yet.
										isRequest = false;
									}
								});
							}
						}, 5);

						//刷新当前Cell保证我们能找到当前cell的位置position
						int index = (int) view.getTag(TAGPOS);
						// Same offset as the other handlers: the TAGPOS value minus one is the
						// mList index.
						HomeNewInfo info = mList.get(index - 1);
						if(mUpdate != null) {
							String aa0201 = info.getAa0201();
							// The ab0302 of the section's last news item is sent with the
							// section's aa0201; the list is non-empty here because this handler is
							// only attached when it is.
							String ab0302 = info.getList().get(info.getList().size()- 1).getAb0302();
							// The row position is passed along so the answer can be routed back to
							// updateCell with the same position.
							mUpdate.getNewsRefresh(aa0201,ab0302,index);
						}
					}
				}
			});
		}
	}
	
	/**
	 * 新闻请求后重设数据
	 * @param postion
	 * @param listView
	 * @param newsList
	 */
	public void updateCell(int postion, RecyclerView listView, List<News> newsList) {
		// The result is written only into a row that is on screen: the child index is the row
		// position minus the first visible position, e.g. row 7 with row 4 first visible is child
		// 3.
		LinearLayoutManager lm = (LinearLayoutManager) listView.getLayoutManager();
		View v = listView.getChildAt(postion - lm.findFirstVisibleItemPosition());
		// When the row has scrolled away, v is null, so there is no icon to stop and the data is
		// not replaced.
		ImageView image = v != null ? (ImageView) v.findViewById(R.id.iv_refresh) : null;
		// Cleared at once so the user can refresh again, whether or not the new list is empty.
		isRequest = false;
		
		// Stopping is delayed, so the spin still shows for a moment after the result arrives.
		cancelAcimation(image);
		if(v != null) {
			//刷新请求完成后重设数据
			NestFullListView gridView = (NestFullListView) v.findViewById(R.id.home_newsListInfo);
			if (gridView != null) {
				// An empty result keeps the old news and only shows a toast saying there is
				// nothing new.
				if (newsList.size() == 0) {
					Toast.makeText(mContext, "暂无最新推荐", Toast.LENGTH_LONG).show();
				} else {
					// The section's list is replaced with the new one, and the nested adapter is
					// rebuilt from it so the row shows the new items.
					mList.get(postion - 1).getList().clear();
					mList.get(postion - 1).setList(newsList);
					setNewsAdapter(gridView, mList.get(postion - 1).getList());
				}
			}
		}
	}
	
	/**
	 * Waits 1000 ms and then clears any animation on the view; a null view is allowed and does
	 * nothing.
	 */
	public void cancelAcimation(final ImageView imageView) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (imageView != null) {
					imageView.clearAnimation();
				}
			}
		}, 1000);
	}
	/**
	 * Makes the view as wide as the screen with a height of width times 7 over 16 in integer math,
	 * e.g. 1080 px wide gives 7560 / 16 = 472 px high.
	 */
	private void setFullImageRate(int viewId, NestFullViewHolder holder) {
		params = holder.getView(viewId).getLayoutParams();
		params.width = ScreenUtils.getScreenW(mContext);
		params.height = (ScreenUtils.getScreenW(mContext) * 7 ) / 16 ;
		holder.setViewLayoutParams(viewId, params);
	}
	/**
	 * An empty or null url shows the built-in news icon at once; otherwise Glide loads it with the
	 * default icon as placeholder and as error image, caching the transformed result on disk.
	 */
	private void setImage(String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			// The check ignores case, so any url containing ".gif" or ".GIF" is loaded as an
			// animated GIF instead of a still image.
			if (!url.toLowerCase().contains(".gif")) {
				if (mContext != null) {
					Glide.with(mContext)
					 .load(url)
					 .placeholder(R.drawable.default_icon)
					 .error(R.drawable.default_icon)
					 .diskCacheStrategy(DiskCacheStrategy.RESULT)
					 .into(imageView);
				}
			} else {
				if (mContext != null) {
					Glide.with(mContext).load(url).asGif().placeholder(R.drawable.default_icon).error(R.drawable.default_icon).diskCacheStrategy(
							DiskCacheStrategy.RESULT).into(imageView);
				}
			}
		} else {
			imageView.setImageResource(R.drawable.default_news_ico);
		}
	}
	/**
	 * Builds a new nested adapter for every call. For each News item it shows exactly one of the
	 * five sub-layouts and hides the other four, then fills that layout. The type string picks the
	 * layout: grouped photos, a big picture with text, a big picture, a video, or the default.
	 */
	private void setNewsAdapter(NestFullListView gridView, List<News> newsList) {
		gridView.setAdapter(new NestFullListViewAdapter<News>(R.layout.act_home_news_layout,newsList) {

			@Override
			public void onBind(int pos, News news,NestFullViewHolder holder) {
				LinearLayout defaultType = (LinearLayout) holder.getView(R.id.news_item_defalut_layout);
				LinearLayout photoType = (LinearLayout) holder.getView(R.id.layout_photo);
				LinearLayout bigphototType = (LinearLayout) holder.getView(R.id.layout_big_news_item);
				LinearLayout bigType = (LinearLayout) holder.getView(R.id.act_big_news_layout);
				LinearLayout bigvideot = (LinearLayout) holder.getView(R.id.news_video_big);
				// Read state is kept per news id in preferences; "1" means read and turns the
				// title grey, and anything else, including the default "0", shows it in black.
				String hadRead = PreferenceUtils.getPrefString(HomeListViewAdapter.this.mContext, news.getNewsid(), "0");
				// Grouped photos: up to three image views are filled from the "ab1303" value of
				// the first three non-empty maps in the item's list.
				if (news.getNewstype().equals("photo") || news.getNewstype().equals("virtualphoto")) {
					photoType.setVisibility(LinearLayout.VISIBLE);
					defaultType.setVisibility(LinearLayout.GONE);
					bigphototType.setVisibility(LinearLayout.GONE);
					bigType.setVisibility(LinearLayout.GONE);
					bigvideot.setVisibility(LinearLayout.GONE);
					/*******组图处理******/
					List<Map<String, Object>> list = news.getList();
					if (list != null && list.size() > 0) {
						if (list.get(0).size() > 0) {
							CropImageView imgOne = (CropImageView) holder.getView(R.id.iv_news_one);
							setImage((String) list.get(0).get("ab1303"), imgOne);
							imgOne.setCropType(1);
							imgOne.setId(pos);
						}
						if (list.size() > 1) {
							if (list.get(1).size() > 0) {
								CropImageView imgTwo = (CropImageView) holder.getView(R.id.iv_news_two);
								setImage((String) list.get(1).get("ab1303"), imgTwo);
								imgTwo.setCropType(1);
							}
						}
						if (list.size() > 2) {
							if (list.get(2).size() > 0) {
								CropImageView imgThree = (CropImageView) holder.getView(R.id.iv_news_three);
								setImage((String) list.get(2).get("ab1303"), imgThree);
								imgThree.setCropType(1);
							}
						}
					}
					holder.setText(R.id.tv_title, news.getAb0102().trim());
					if (hadRead.equals("1")) {
						((TextView) holder.getView(R.id.tv_title)).setTextColor(Color.parseColor("#919191"));
					} else {
						((TextView) holder.getView(R.id.tv_title)).setTextColor(Color.BLACK);
					}
					// When ab0116 is non-empty and not the literal text "null" and a type icon
					// exists for it, the label is the classify text followed by " | " with the
					// icon on the right. Otherwise the label shows the classify text and the time.
					if(!news.getAb0116().equals("null") && !TextUtils.isEmpty(news.getAb0116())) {
						Drawable drawable = UIUtils.getNewsTypeResoure(HomeListViewAdapter.this.mContext, news.getAb0116());
						if(drawable != null) {
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							TextView tv = (TextView) holder.getView(R.id.tv_news_type);
							tv.setText(news.getClassify() + " | ");
							tv.setCompoundDrawables(null, null, drawable, null);
						}
					} else {
						if(!TextUtils.isEmpty(news.getTime())) {
							String strTime = NewsTimesUtils.format(news.getTime());
							// If NewsTimesUtils.format returns the time unchanged, the time is
							// converted to a date and shown as yyyy-MM-dd.
							if (strTime.equals(news.getTime())) {
								try {
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									Date date = NewsTimesUtils.ConverToDate(news.getTime());
									strTime = df.format(date);
								} catch (Exception e) {
									// If that conversion fails, strTime keeps the raw time text,
									// and the label is still set.
									e.printStackTrace();
								}
							}
							TextView tv = (TextView) holder.getView(R.id.tv_news_type);
							tv.setText(news.getClassify() + " " + "|" + " " + strTime);
							tv.setCompoundDrawables(null, null, null, null);
						} 
					}
					// An empty count leaves whatever text the view held before, which can be a
					// value from an earlier item.
					if (!TextUtils.isEmpty(news.getCommentscount())) {
						holder.setText(R.id.tv_pageviews, news.getCommentscount());
					}
				} else if (news.getNewstype().equals("bigphotot") || news.getNewstype().equals("bigurlt")
						|| news.getNewstype().equals("piclivenew") || news.getNewstype().equals("bigvideot")) {
					// Big picture with a title and a summary; only bigvideot also shows the video
					// overlay, sized to the same 16:7 full-width shape.
					photoType.setVisibility(LinearLayout.GONE);
					defaultType.setVisibility(LinearLayout.GONE);
					bigphototType.setVisibility(LinearLayout.VISIBLE);
					bigType.setVisibility(LinearLayout.GONE);
					bigvideot.setVisibility(LinearLayout.GONE);
					if(news.getNewstype().equals("bigvideot")) {
						holder.getView(R.id.flayout_big_pic_video_bg).setVisibility(View.VISIBLE);
						setFullImageRate(R.id.flayout_big_pic_video_bg, holder);
					} else {
						holder.getView(R.id.flayout_big_pic_video_bg).setVisibility(View.GONE);
					}
					holder.setText(R.id.tv_big_news_title, news.getAb0102().trim());
					
					holder.setText(R.id.tv_big_title_content, TextUtils.isEmpty(news.getAb0107()) ? "" : news.getAb0107());
					
					if (hadRead.equals("1")) {
						((TextView) holder.getView(R.id.tv_big_news_title)).setTextColor(Color.parseColor("#919191"));
					} else {
						((TextView) holder.getView(R.id.tv_big_news_title)).setTextColor(Color.BLACK);
					}
					CropImageView imageBigPhotot = (CropImageView) holder.getView(R.id.iv_cover);
					// The first item in the nested list gets a 10 px top margin on the cover, and
					// every later item gets 15 px.
					if(pos == 0) {
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 10, 0, 0);
						holder.setViewLayoutParams(R.id.iv_cover, lp);
						imageBigPhotot.setLayoutParams(lp);
					} else {
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 15, 0, 0);
						holder.setViewLayoutParams(R.id.iv_cover, lp);
						imageBigPhotot.setLayoutParams(lp);
					}
					// An empty image url makes setImage fall back to the built-in news icon.
					if (TextUtils.isEmpty(news.getImgurl())) {
						setImage("", imageBigPhotot);
					} else {
					    //请求720 * 405尺寸的图片
						String url = news.getImgurl() + "?h=405&w=720";
						setImage(url, imageBigPhotot);
					}
					//校正中间位置
					imageBigPhotot.setCropType(1);
					imageBigPhotot.setId(pos);
					/*******设置宽高比16:7******/
					setFullImageRate(R.id.iv_cover, holder);
					// Same source label rule as the grouped-photo branch, here written into
					// tv_big_news_form.
					if(!news.getAb0116().equals("null") && !TextUtils.isEmpty(news.getAb0116())) {
						Drawable drawable = UIUtils.getNewsTypeResoure(HomeListViewAdapter.this.mContext, news.getAb0116());
						if(drawable != null) {
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							TextView tv = (TextView) holder.getView(R.id.tv_big_news_form);
							tv.setText(news.getClassify() + " | ");
							tv.setCompoundDrawables(null, null, drawable, null);
						}
					} else {
						if(!TextUtils.isEmpty(news.getTime())) {
							String strTime = NewsTimesUtils.format(news.getTime());
							if (strTime.equals(news.getTime())) {
								try {
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									Date date = NewsTimesUtils.ConverToDate(news.getTime());
									strTime = df.format(date);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							TextView tv = (TextView) holder.getView(R.id.tv_big_news_form);
							tv.setText(news.getClassify() + " " + "|" + " " + strTime);
							tv.setCompoundDrawables(null, null, null, null);
						} 
					}
					if (!TextUtils.isEmpty(news.getCommentscount())) {
						holder.setText(R.id.tv_big_news_pageviews, news.getCommentscount());
					}
				} else if (news.getNewstype().equals("bigphoto") || news.getNewstype().equals("bigvideo") || news.getNewstype().equals("bigurl")) {
					// Big picture or big video layout without read-state colouring or a source
					// label; the video overlay is shown only when the type is bigvideo.
					photoType.setVisibility(LinearLayout.GONE);
					defaultType.setVisibility(LinearLayout.GONE);
					bigphototType.setVisibility(LinearLayout.GONE);
					bigType.setVisibility(LinearLayout.VISIBLE);
					bigvideot.setVisibility(LinearLayout.GONE);
					/*******大新闻标题或者视频******/
					if(news.getNewstype().equals("bigvideo") || news.getNewstype().equals("bigvideot")) {
						holder.setVisible(R.id.flayout_video_bg, true);
					} else {
						holder.setVisible(R.id.flayout_video_bg, false);
					}
					// The first item gets a 10 px top margin and the others 15 px, with a 15 px
					// bottom margin on every item.
					if(pos == 0) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 10, 0, 15);
						holder.setViewLayoutParams(R.id.act_big_news_layout, lp);
					} else {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 15, 0, 15);
						holder.setViewLayoutParams(R.id.act_big_news_layout, lp);
					}
					holder.setText(R.id.tv_big_pic_title, news.getAb0102().trim());
					CropImageView bigImageView = (CropImageView) holder.getView(R.id.iv_bigcover);
					if(TextUtils.isEmpty(news.getImgurl())) {
						setImage("", bigImageView);
					} else {
					    //请求720 * 405尺寸的图片
						String url = news.getImgurl() + "?h=405&w=720";
						setImage(url, bigImageView);
					}
					//校正中间位置
					bigImageView.setCropType(1);
					bigImageView.setId(pos);
					setFullImageRate(R.id.iv_bigcover, holder);
				} else if(news.getNewstype().equals("bigvideot")) { //虚拟视频
					// Video layout: the cover and its overlay frame are both set to the full-width
					// 16:7 size.
					photoType.setVisibility(LinearLayout.GONE);
					defaultType.setVisibility(LinearLayout.GONE);
					bigphototType.setVisibility(LinearLayout.GONE);
					bigType.setVisibility(LinearLayout.GONE);
					bigvideot.setVisibility(LinearLayout.VISIBLE);
					/*******视频新闻******/
					if(pos > 0) {
						// Only items after the first get the 15 px top and bottom margins here;
						// the first keeps the layout's own params.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 15, 0, 15);
						holder.getView(R.id.news_video_big).setLayoutParams(lp);
					}
					CropImageView bigImageView = (CropImageView) holder.getView(R.id.iv_big_video_cover);
					setImage(TextUtils.isEmpty(news.getImgurl()) ? "" : news.getImgurl(), bigImageView);
					bigImageView.setCropType(1);
					//宽高比16:7
					setFullImageRate(R.id.iv_big_video_cover, holder);
					setFullImageRate(R.id.flayout_big_video_bg, holder);
					// A non-empty ab0110 shows the flag frame with that text, and an empty one
					// hides the frame.
					if(!TextUtils.isEmpty(news.getAb0110())){
						holder.setVisible(R.id.flayout_news_defult_bg, true);
						//长度为8且以00开头时去掉前3个字符
						if (news.getAb0110().length() == 8) {
							// An 8-character value starting with "00" loses its first three
							// characters, e.g. "00123456" is shown as "23456"; any other value is
							// shown unchanged.
							String temp = news.getAb0110().substring(0, 2);
							if (temp.equals("00")) {
								holder.setText(R.id.news_defult_big_video_flag, news.getAb0110().substring(3, news.getAb0110().length()));
							} else {
								holder.setText(R.id.news_defult_big_video_flag, news.getAb0110());
							}
						} else {
							holder.setText(R.id.news_defult_big_video_flag, news.getAb0110());
						}
					} else {
						holder.setVisible(R.id.flayout_news_defult_bg, false);
					}
					holder.setText(R.id.tv_big_video_title, news.getAb0102().trim());
					if (hadRead.equals("1")) {
						((TextView) holder.getView(R.id.tv_big_video_title)).setTextColor(Color.parseColor("#919191"));
					} else {
						((TextView) holder.getView(R.id.tv_big_video_title)).setTextColor(Color.BLACK);
					}
					// Unlike the other layouts, there is no yyyy-MM-dd fallback here, and an empty
					// formatted time leaves the source text as it was.
					String strDate = NewsTimesUtils.format(news.getTime());
					if (!TextUtils.isEmpty(strDate)) {
						String newsFrom = news.getClassify() + " " + "|" + " " +strDate;
						holder.setText(R.id.tv_big_video_form, newsFrom);
					}
					holder.setText(R.id.tv_big_video_title_content, TextUtils.isEmpty(news.getAb0107()) ? "" : news.getAb0107());
					if (!TextUtils.isEmpty(news.getCommentscount())) {
						holder.setText(R.id.tv_big_video_pageviews, news.getCommentscount());
					}
				} else {
					/*******普通新闻******/
					photoType.setVisibility(LinearLayout.GONE);
					// Default layout: every type other than textnews shows a thumbnail, while
					// textnews hides it and gives the title 15 px top and bottom margins instead.
					defaultType.setVisibility(LinearLayout.VISIBLE);
					bigphototType.setVisibility(LinearLayout.GONE);
					bigType.setVisibility(LinearLayout.GONE);
					bigvideot.setVisibility(LinearLayout.GONE);
					if(!news.getNewstype().equals("textnews")) {
						holder.getView(R.id.fl_icon).setVisibility(View.VISIBLE);
						CropImageView imageView = (CropImageView) holder.getView(R.id.iv_news);
						if(TextUtils.isEmpty(news.getImgurl())) {
							setImage("" , imageView );
						} else {
						    //请求720 * 405尺寸的图片
							String url = news.getImgurl() + "?h=405&w=720";
							setImage(url, imageView);
						}
						//校正中间位置
						imageView.setCropType(1);
						imageView.setId(pos);
						// Thumbnail margins: 6 px on the left for every item, with an 8 px top for
						// the first item and 15 px for later items.
						if(pos == 0) {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(6, 8, 0, 15);
							holder.setViewLayoutParams(R.id.fl_icon, lp);
						} else {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(6, 15, 0, 15);
							holder.setViewLayoutParams(R.id.fl_icon, lp);
						}
						//视频新闻显示标记
						if (news.getNewstype().equals("video")) {
							// Only the video type shows the flag frame, using the same 8-character
							// "00" trimming as the video layout.
							if(!TextUtils.isEmpty(news.getAb0110())){
								holder.setVisible(R.id.flayout_big_news_defult_bg, true);
								//长度为8且以00开头时去掉前3个字符
								if (news.getAb0110().length() == 8) {
									String temp = news.getAb0110().substring(0, 2);
									if (temp.equals("00")) {
										holder.setText(R.id.news_defult_video_flag, news.getAb0110().substring(3, news.getAb0110().length()));
									} else {
										holder.setText(R.id.news_defult_video_flag, news.getAb0110());
									}
								} else {
									holder.setText(R.id.news_defult_video_flag, news.getAb0110());
								}
							} else {
								holder.setVisible(R.id.flayout_big_news_defult_bg, false);
							}
						} else {
							holder.setVisible(R.id.flayout_big_news_defult_bg, false);
						}
					} else {
						// With the thumbnail gone, the title's margins are set directly so
						// text-only items keep the same vertical spacing.
						holder.getView(R.id.fl_icon).setVisibility(View.GONE);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 15, 0, 15);
						holder.setViewLayoutParams(R.id.tv_news_defult_title, lp);
					}
					// Colour is set before the text, following the same read-state rule as the
					// other layouts.
					if (hadRead.equals("1")) {
						((TextView) holder.getView(R.id.tv_news_defult_title)).setTextColor(Color.parseColor("#919191"));
					} else {
						((TextView) holder.getView(R.id.tv_news_defult_title)).setTextColor(Color.BLACK);
					}
					holder.setText(R.id.tv_news_defult_title, news.getAb0102().trim());
					// Same source label rule again, written into tv_news_default_type.
					if(!news.getAb0116().equals("null") && !TextUtils.isEmpty(news.getAb0116())) {
						Drawable drawable = UIUtils.getNewsTypeResoure(HomeListViewAdapter.this.mContext, news.getAb0116());
						if(drawable != null) {
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							TextView tv = (TextView) holder.getView(R.id.tv_news_default_type);
							tv.setText(news.getClassify() + " | ");
							tv.setCompoundDrawables(null, null, drawable, null);
						}
					} else {
						if(!TextUtils.isEmpty(news.getTime())) {
							String strTime = NewsTimesUtils.format(news.getTime());
							if (strTime.equals(news.getTime())) {
								try {
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									Date date = NewsTimesUtils.ConverToDate(news.getTime());
									strTime = df.format(date);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							TextView tv = (TextView) holder.getView(R.id.tv_news_default_type);
							tv.setText(news.getClassify() + " " + "|" + " " + strTime);
							tv.setCompoundDrawables(null, null, null, null);
						} 
					}
					// The count is written only when non-empty, matching the in-place count update
					// made in the item click handler.
					if (!TextUtils.isEmpty(news.getCommentscount())) {
						holder.setText(R.id.tv_news_default_pageviews, news.getCommentscount());
					}
				}
			}
		});
	}
}
