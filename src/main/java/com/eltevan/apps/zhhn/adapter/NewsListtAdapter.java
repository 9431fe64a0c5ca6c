/*
 * Builds each row of a news list, choosing one of several layouts from the item's news type string
 * and filling it from a NewsItem. getView inflates a fresh row on every call and binds the views
 * for that type: a multi-image strip, a large cover with an optional intro or video badge, a
 * text-only row, or a single thumbnail. It stores the title, source and view-count TextViews in
 * shared fields, which a common tail at the end of getView then fills. setIsZhuanTi changes which
 * layouts later getView calls pick. Images go through setImage, which loads them with Glide, and
 * through setFullImageRate, which sizes covers from the screen width.
 */
package com.eltevan.apps.zhhn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.entry.NewsItem;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.ctrl.textStyle.UIUtils;
import com.eltevan.apps.zhhn.ui.main.utils.NewsTimesUtils;
import com.eltevan.apps.zhhn.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter that keeps the caller's ArrayList itself rather than a copy, so getArray, getCount
 * and getView all read the list that was passed in.
 */
@SuppressLint("InflateParams")
public class NewsListtAdapter extends BaseAdapter {

	private ArrayList<NewsItem> items;
	Context context;
	/**
	 * Row views shared between a getView branch and its common tail; each branch binds only the
	 * ones its layout has, and the tail skips any still null.
	 */
	private TextView tvTitle = null;

	private TextView tvType = null;
	private TextView tvPageviews = null;
	boolean mIsInfomation = true;
	ViewGroup.LayoutParams params = null;
	/**
	 * When true, photo rows and default rows use the topic layouts, the default row's title and
	 * source line stay unfilled, and the view-count block at the end of getView is skipped.
	 */
	boolean isZhuanti;

	float density = 0;
	boolean isHome = false;

	public HashMap<Integer, Boolean> isSelected;

	public NewsListtAdapter(Context ctx, ArrayList<NewsItem> data, boolean isHome) {
		this.items = data;
		this.context = ctx;
		density = this.context.getResources().getDisplayMetrics().densityDpi;
		this.isHome = isHome;

	}

	public void setIsZhuanTi(boolean is) {
		isZhuanti = is;
	}

	public void setIsInfomation(boolean isInfomation) {
		this.mIsInfomation = isInfomation;
	}

	public ArrayList<NewsItem> getArray() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int paramInt) {
		return 0;
	}

	/**
	 * Inflates a new row on every call and does not use convertView, so nothing from an earlier
	 * row carries over. The news type picks the branch, and any type not matched earlier falls to
	 * the single-thumbnail branch.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		final NewsItem news = items.get(position);
		// Clear views left over from the previous row so they are not overwritten
		tvTitle = null;
		tvType = null;
		tvPageviews = null;
		View v = null;
		// Multi-image row: the first entries of the item's list, up to three, become thumbnails.
		if (news.getNewsType().equals("photo") || news.getNewsType().equals("virtualphoto")) {
			if (isZhuanti) {
				v = LayoutInflater.from(context).inflate(R.layout.view_zhuanti_news_multi_pic, null);
			} else {
				v = LayoutInflater.from(context).inflate(R.layout.view_news_multi_pic, null, false);
			}
			tvTitle = (TextView) BaseViewHolder.get(v, R.id.tv_title);
			tvType = (TextView) BaseViewHolder.get(v, R.id.tv_news_type);
			tvPageviews = (TextView) BaseViewHolder.get(v, R.id.tv_pageviews);
			CropImageView ivOne = (CropImageView) BaseViewHolder.get(v, R.id.iv_news_one);
			CropImageView ivTwo = (CropImageView) BaseViewHolder.get(v, R.id.iv_news_two);
			CropImageView ivThree = (CropImageView) BaseViewHolder.get(v, R.id.iv_news_three);
			List<Map<String, Object>> list = news.getList();
			if (list != null) {
				int listSize;
				// Caps the count at three: a list of 2 gives 2 thumbnails, a list of 5 gives 3,
				// and the entries beyond the third are ignored.
				if (list.size() <= 3 && list.size() != 3) {
					listSize = list.size();
				} else {
					listSize = 3;
				}
				for (int i = 0; i < listSize; i++) {
					Map<String, Object> obj = list.get(i);
					// Each entry's image address is read from key "ab1303", and "?h=100&w=175" is
					// appended before loading.
					String url = (String) obj.get("ab1303");
					url += "?h=100&w=175";
					switch (i) {
					case 0:
						setImage(url, ivOne);
						// Each thumbnail gets crop type 1, and its view id is replaced by the row
						// position.
						ivOne.setCropType(1);
						ivOne.setId(position);
						break;
					case 1:
						setImage(url, ivTwo);
						ivTwo.setCropType(1);
						ivTwo.setId(position);
						break;
					case 2:
						setImage(url, ivThree);
						ivThree.setCropType(1);
						ivThree.setId(position);
						break;
					default:
						break;
					}
				}
			}
		} else if (news.getNewsType().equals("bigphotot") || news.getNewsType().equals("bigurlt")) {
			// Big cover with intro text, used for "bigphotot" and "bigurlt".
			v = LayoutInflater.from(context).inflate(R.layout.act_big_news_type_intro, null, false);
			CropImageView fico = (CropImageView) BaseViewHolder.get(v, R.id.iv_cover);
			LinearLayout layout = (LinearLayout) BaseViewHolder.get(v, R.id.fl_item_layout);
			final TextView news_type_tv = (TextView) BaseViewHolder.get(v, R.id.news_type_tv);
			tvTitle = (TextView) BaseViewHolder.get(v, R.id.tv_title);
			tvType = (TextView) BaseViewHolder.get(v, R.id.tv_news_type);
			tvPageviews = (TextView) BaseViewHolder.get(v, R.id.tv_pageviews);
			final TextView tv_title_content = (TextView) BaseViewHolder.get(v, R.id.tv_title_content);
			// The first row gets no top padding and every other row gets 15px top and bottom,
			// whether or not this is the home list.
			if (isHome && position == 0) {
				layout.setPadding(0, 0, 0, 15);
			} else {
				if (position == 0) {
					layout.setPadding(0, 0, 0, 15);
				} else {
					layout.setPadding(0, 15, 0, 15);
				}
			}
			setImage(news.getImgUrl(), fico);
			fico.setCropType(1);
			fico.setId(position);
			setFullImageRate(fico);
			// A non-empty paravalue is loaded as a 78x20 badge image: the classify text shows at
			// once and the image becomes the label's background when it arrives; with no paravalue
			// the label is hidden.
			if (!TextUtils.isEmpty(news.getParavalue())) {
				news_type_tv.setVisibility(View.VISIBLE);
				news_type_tv.setText(news.getClassify());
				if (context != null) {
					Glide.with(context).load(news.getParavalue()).override(78, 20).placeholder(R.drawable.act_zx_flag_default).error(R.drawable.act_zx_flag_default).diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(new SimpleTarget<GlideDrawable>() {
								@Override
								public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
									news_type_tv.setBackground(glideDrawable);
								}
							});
				}
			} else {
				news_type_tv.setVisibility(View.GONE);
			}

			tv_title_content.setText(TextUtils.isEmpty(news.getContents()) ? "" : news.getContents());
		} else if (news.getNewsType().equals("bigphoto") || news.getNewsType().equals("bigvideo") || news.getNewsType().equals("bigurl")) {
			// Large cover rows for "bigphoto", "bigvideo" and "bigurl"; only "bigvideo" shows the
			// video overlay, which is brought to the front so it draws over the cover.
			v = LayoutInflater.from(context).inflate(R.layout.act_big_news_type, null, false);
			FrameLayout layout = (FrameLayout) BaseViewHolder.get(v, R.id.act_big_news_layout);
			CropImageView img = (CropImageView) BaseViewHolder.get(v, R.id.iv_cover);
			FrameLayout videoBg = (FrameLayout) BaseViewHolder.get(v, R.id.flayout_video_bg);
			final TextView news_type_tv = (TextView) BaseViewHolder.get(v, R.id.news_type_tv);
			// Here the classify text is set only once the badge loads or fails, so the label stays
			// empty until Glide answers; on failure the error drawable becomes the background.
			if (!TextUtils.isEmpty(news.getParavalue())) {
				news_type_tv.setVisibility(View.VISIBLE);
				if (context != null) {
					Glide.with(context).load(news.getParavalue()).override(78, 20).placeholder(R.drawable.act_zx_flag_default).error(R.drawable.act_zx_flag_default).diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(new SimpleTarget<GlideDrawable>() {
								@Override
								public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
									news_type_tv.setBackground(glideDrawable);
									news_type_tv.setText(news.getClassify());
								}

								@Override
								public void onLoadFailed(Exception e, Drawable errorDrawable) {
									news_type_tv.setBackground(errorDrawable);
									news_type_tv.setText(news.getClassify());
								}
							});
				}
			} else {
				news_type_tv.setVisibility(View.GONE);
			}
			// Same padding rule in both modes: no top padding on the first row, 15px top and
			// bottom otherwise.
			if (isHome) {
				if (position == 0) {
					layout.setPadding(0, 0, 0, 15);
				} else {
					layout.setPadding(0, 15, 0, 15);
				}
			} else {
				if (position == 0) {
					layout.setPadding(0, 0, 0, 15);
				} else {
					layout.setPadding(0, 15, 0, 15);
				}
			}
			if (news.getNewsType().equals("bigvideo")) {
				videoBg.setVisibility(View.VISIBLE);
				videoBg.bringToFront();
			} else {
				if (videoBg != null) {
					videoBg.setVisibility(View.GONE);
				}
			}
			// Only the title is bound for this layout; the type and page-view fields stay null, so
			// the tail skips them.
			tvTitle = (TextView) BaseViewHolder.get(v, R.id.tv_title);
			setImage(news.getImgUrl(), img);
			img.setCropType(1);
			img.setId(position);
			setFullImageRate(img);
		} else if (news.getNewsType().equals("textnews")) {
			// Text-only row: just the three shared TextViews, all filled by the tail.
			v = LayoutInflater.from(context).inflate(R.layout.act_text_news, null, false);
			tvTitle = (TextView) BaseViewHolder.get(v, R.id.tv_title);
			tvType = (TextView) BaseViewHolder.get(v, R.id.tv_news_type);
			tvPageviews = (TextView) BaseViewHolder.get(v, R.id.tv_pageviews);
		} else {
			// Default single-thumbnail row. The topic layout sets margins on its root frame, with
			// a 10px top margin only on the first row, and leaves the shared TextViews null; the
			// normal layout binds them and gives the icon frame fixed margins.
			if (isZhuanti) {
				v = LayoutInflater.from(context).inflate(R.layout.act_zhuanti_item, null);
				FrameLayout layout = (FrameLayout) BaseViewHolder.get(v, R.id.news_item_layout);
				if (position == 0) {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.setMargins(6, 10, 6, 10);
					layout.setLayoutParams(lp);
				} else {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.setMargins(6, 0, 6, 10);
					layout.setLayoutParams(lp);
				}
			} else {
				v = LayoutInflater.from(context).inflate(R.layout.view_news_list_item, null, false);
				tvTitle = (TextView) BaseViewHolder.get(v, R.id.tv_title);
				tvPageviews = (TextView) BaseViewHolder.get(v, R.id.tv_pageviews);
				tvType = (TextView) BaseViewHolder.get(v, R.id.tv_news_type);
				FrameLayout flIcon = (FrameLayout) BaseViewHolder.get(v, R.id.fl_icon);
				LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(6, 15, 0, 15);
				flIcon.setLayoutParams(lp);
			}
			CropImageView imageView = (CropImageView) BaseViewHolder.get(v, R.id.iv_news);
			FrameLayout videoBg = (FrameLayout) BaseViewHolder.get(v, R.id.flayout_video_bg);
			TextView tvLiveTime = (TextView) BaseViewHolder.get(v, R.id.act_news_video_flag);
			// The video badge shows only for "video" items with a non-empty ab0110; otherwise it
			// is hidden.
			if (news.getNewsType().equals("video")) {
				if (!TextUtils.isEmpty(news.getAb0110())) {
					videoBg.setVisibility(View.VISIBLE);
					// An eight-character ab0110 starting with "00" loses its first three
					// characters, so "00:03:25" shows as "03:25"; any other length or prefix is
					// shown unchanged.
					if (news.getAb0110().length() == 8) {
						String temp = news.getAb0110().substring(0, 2);
						if (temp.equals("00")) {
							tvLiveTime.setText(news.getAb0110().substring(3, news.getAb0110().length()));
						} else {
							tvLiveTime.setText(news.getAb0110());
						}
					} else {
						tvLiveTime.setText(news.getAb0110());
					}
				} else {
					videoBg.setVisibility(View.GONE);
				}
			} else {
				videoBg.setVisibility(View.GONE);
			}

			// Topic rows first show the default icon and stretch both the image and the video
			// overlay to the screen-width ratio, before the image request below.
			if (isZhuanti) {
				setImage("", imageView);
				setFullImageRate(imageView);
				setFullImageRate(videoBg);

			}
			// Without an image URL the default icon is shown; otherwise "?h=405&w=720" is
			// appended, and the full address is also stored as a tag under R.id.iv_news.
			if (TextUtils.isEmpty(news.getImgUrl())) {
				setImage("", imageView);
				imageView.setCropType(1);
				imageView.setId(position);

			} else {
				String url = news.getImgUrl() + "?h=405&w=720";
				setImage(url, imageView);
				imageView.setTag(R.id.iv_news, url);
				imageView.setCropType(1);
				imageView.setId(position);
			}
		}
		// Common tail: fills whichever shared TextViews the branch above bound.
		if (tvTitle != null) {
			tvTitle.setText(news.getTitle().trim());
		}
		if (tvType != null) {

			// With a type, the source text ends in " | " and the type's drawable sits on the
			// right; if UIUtils returns no drawable, the label keeps its layout text. Without a
			// type, the label shows "source | formatted date" only when the source, the date and
			// the formatted date are all non-empty.
			if (!TextUtils.isEmpty(news.getType())) {
				Drawable left = UIUtils.getNewsTypeResoure(context, news.getType());
				if (left != null) {
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					tvType.setText(news.getFrom() + " | ");
					tvType.setCompoundDrawables(null, null, left, null);

				}
			} else {
				if (!TextUtils.isEmpty(news.getFrom()) && !TextUtils.isEmpty(news.getDate())) {
					String strDate = NewsTimesUtils.format(news.getDate());
					if (!TextUtils.isEmpty(strDate)) {
						tvType.setText(news.getFrom() + " " + "|" + " " + strDate);
						tvType.setCompoundDrawables(null, null, null, null);
					}
				}
			}
		}
		// Outside topic mode the view count is made visible and shown with a leading space; an
		// empty count leaves the layout's text.
		if (!isZhuanti) {
			if (tvPageviews != null) {
				tvPageviews.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(news.getClickCount())) {
				if (tvPageviews != null) {
					tvPageviews.setText(" " + news.getClickCount());
				}
			}
		}
		return v;
	}

	/**
	 * Sets the view's height to 7/16 of the screen width, so a width of 1080 gives 1080*7/16 = 472
	 * after integer division. The view must already have layout params, and the shared params
	 * field is reused for each call.
	 */
	private void setFullImageRate(View imgRate) {
		params = imgRate.getLayoutParams();
		params.height = ScreenUtils.getScreenW(context) * 7 / 16;
		imgRate.setLayoutParams(params);
	}

	/**
	 * An empty URL shows the default icon directly. Addresses containing ".gif" load as animated
	 * GIFs with neither memory nor disk caching; other addresses keep the memory cache, cache the
	 * original download on disk and skip the fade-in. Nothing loads when context is null.
	 */
	private void setImage(String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			if(url.contains(".gif")){
				if (context!=null){
					Glide.with(context)
						.load(url)
						.asGif()
		                .placeholder(R.drawable.default_icon)
		                .error(R.drawable.default_icon)
		                .skipMemoryCache(true)
		                .diskCacheStrategy(DiskCacheStrategy.NONE)
		                .into(imageView);
				}
			}else{
				if (context!=null){
					Glide.with(context)
		                .load(url)
		                .error(R.drawable.default_icon)
		                .dontAnimate()
		                .skipMemoryCache(false)
		                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		                .into(imageView);
				}
			}
		} else {
			imageView.setImageResource(R.drawable.default_icon);
		}
	}

}
