/*
 * Binds each CommentItem to a public_comment_item row: avatar, a name line that may start with a
 * badge, time, like count and text, then passes the nested reply list to
 * CommentUtils.parseCommentList. convert runs for each row and calls initCommentNameInfo first.
 * Both start Glide loads or network requests whose callbacks check a view tag before touching the
 * view, because a recycled row may by then show another comment. The like button toggles state
 * through CommentDataUtils.isLike and edits the CommentItem in place. Tapping the comment body
 * sends the item and its position to the OnCommentClickListener given to the constructor.
 */
package com.eltevan.apps.zhhn.news.tuwen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.news.tuwen.CommentDataUtils;
import com.eltevan.apps.zhhn.news.tuwen.entry.ChildComment;
import com.eltevan.apps.zhhn.news.tuwen.entry.CommentItem;
import com.eltevan.apps.zhhn.news.tuwen.utils.CommentUtils;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListView;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.widget.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentItem, BaseViewHolder> {
    /**
     * Tag key used by two views: the content layout stores the row position under it and the name
     * TextView stores its CommentItem, so click and image callbacks can recover what the view was
     * last bound to.
     */
    public static final int KYE_COMMENT_HEAD_POSTION = -20170417;
    List<CommentItem> mCommentItemList = null;
    /**
     * May be null, in which case content taps do nothing; the same listener is also passed to
     * CommentUtils for the reply list.
     */
    CommentUtils.OnCommentClickListener mChildClickListener = null;
    /**
     * Shared by every row and every like callback; each use reassigns it before reading it, so it
     * carries no per-row state.
     */
    Drawable drawable = null;
    /**
     * When true, positions 0 and 1 keep their layout params and later rows get a 25 px top margin;
     * when false, every row gets a 10 px top margin.
     */
    boolean mIsAddHead = false;

    /**
     * data is the list the base adapter shows; Density is read once here and later picks the badge
     * scale in initCommentNameInfo.
     */
    public CommentAdapter(List<CommentItem> data, boolean isAddHead, CommentUtils.OnCommentClickListener clickListener) {
        super(R.layout.public_comment_item, data);
        mCommentItemList = data;
        Density = ScreenUtils.getScreenDensity(mContext);
        mIsAddHead = isAddHead;
        mChildClickListener = clickListener;
    }

    /**
     * Called for each visible row with its position; every listener is reattached on each call so
     * it closes over the current item, not the one a recycled view held before.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CommentItem item, final int positions) {
        CircleImageView imgIcon = (CircleImageView) helper.getView(R.id.iv_user_icon);
        //设置头像
        if (!TextUtils.isEmpty(item.getAc0126())) {
            // The avatar URL is loaded with the default icon as both placeholder and error image,
            // caching the source data on disk; an empty URL sets the default icon directly so a
            // recycled row does not keep the previous user's picture.
            Glide.with(ActApplication.getInstance().getCurrentActivity()).load(item.getAc0126())
                    .placeholder(R.drawable.act_hdjl_user_ico)
                    .error(R.drawable.act_hdjl_user_ico)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgIcon);
        } else {
            imgIcon.setImageResource(R.drawable.act_hdjl_user_ico);
        }
        initCommentNameInfo(item, helper);

        helper.setText(R.id.act_time, item.getAb0605())
                .setText(R.id.zan, item.getLike_count())
                .setText(R.id.tv_contents, item.getAb0604());

        NestFullListView commentList = (NestFullListView) helper.getView(R.id.comment_list);
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.comment_layout_root);

        // Margins are in pixels. For example, with a header, position 2 gets a 25 px top margin
        // while positions 0 and 1 are left as they are.
        if (mIsAddHead) {
            if (positions > 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 25, 0, 0);
                linearLayout.setLayoutParams(lp);
            }
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 10, 0, 0);
            linearLayout.setLayoutParams(lp);

        }

        final TextView zan = (TextView) helper.getView(R.id.zan);
        // An islike value of "1" shows the liked icon; null, empty or any other value shows the
        // plain like icon.
        if (!TextUtils.isEmpty(item.getIslike())) {
            if (item.getIslike().equals("1")) {
                drawable = mContext.getResources().getDrawable(R.drawable.islike);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.act_comment_zan);
            }
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.act_comment_zan);
        }
        if (drawable != null) {
            // Compound drawables need explicit bounds; using the minimum size keeps the icon at
            // its intrinsic size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zan.setText(item.getLike_count());
            zan.setCompoundDrawables(drawable, null, null, null);
        }
        // The tag lets both the click and the request callback see which item the view currently
        // shows.
        zan.setTag(item);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who are not logged in are sent to the login screen. For logged-in users
                // the request flips the current state: liked ("1") sends "0", and anything else
                // sends "1".
                if (ActApplication.getInstance().bLogin) {
                    final CommentItem commentInfo = (CommentItem) view.getTag();
                    final String ab0601 = commentInfo.getAb0601();
                    String isZan = "1";
                    if ("1".equals(commentInfo.getIslike())) {
                        isZan = "0";
                    }

                    CommentDataUtils commentDataUtils = new CommentDataUtils(mContext);
                    commentDataUtils.isLike(ab0601, isZan, new CommentDataUtils.CommentDataCallBack() {
                        @Override
                        public void updateChilidComment(List<ChildComment> listData, String contentId) {

                        }

                        @Override
                        public void requestSuccess(List<CommentItem> listData, int total, String contentId) {
                            // The row may have been recycled for another comment while the request
                            // ran. The item's state is updated either way, but the TextView
                            // changes only when it still carries this item.
                            final boolean bound = zan.getTag() == commentInfo;
                            // Unliking lowers the count by one and liking raises it. For example,
                            // liked with "5" becomes "0" and "4"; not liked with "5" becomes "1"
                            // and "6". like_count must parse as an integer, or Integer.valueOf
                            // throws NumberFormatException.
                            if ("1".equals(commentInfo.getIslike())) {
                                commentInfo.setIslike("0");
                                drawable = mContext.getResources().getDrawable(R.drawable.act_comment_zan);
                                // A count of exactly 1 is set to "0" directly rather than
                                // computed.
                                if (Integer.valueOf(item.getLike_count()) == 1) {
                                    item.setLike_count("0");
                                    if (bound) zan.setText("0");
                                } else {
                                    if (bound) zan.setText(String.valueOf(Integer.valueOf(item.getLike_count()) - 1));
                                    item.setLike_count(String.valueOf(Integer.valueOf(item.getLike_count()) - 1));
                                }
                            } else {
                                commentInfo.setIslike("1");
                                drawable = mContext.getResources().getDrawable(R.drawable.islike);
                                if (bound) zan.setText(String.valueOf(Integer.valueOf(item.getLike_count()) + 1));
                                item.setLike_count(String.valueOf(Integer.valueOf(item.getLike_count()) + 1));
                            }
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            if (drawable != null && bound)
                                zan.setCompoundDrawables(drawable, null, null, null);

                        }

                        // A failed request leaves the count and the icon unchanged.
                        @Override
                        public void requestFaild(String msgError) {

                        }
                    });
                } else {
                    mContext.startActivity(new Intent(mContext, ActLogin.class));
                }
            }
        });
        LinearLayout parentLayout = (LinearLayout) helper.getView(R.id.comment_content_layout);
        // Position and item are stored on the view so the listener reads the values from the
        // latest bind, not from an earlier one.
        parentLayout.setTag(KYE_COMMENT_HEAD_POSTION, positions);
        parentLayout.setTag(item);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag(KYE_COMMENT_HEAD_POSTION);
                CommentItem commentItem = (CommentItem) view.getTag();
                // A comment whose ab0603 equals the logged-in customerId gets a toast instead of
                // the listener call; mContext must be an Activity for the runOnUiThread cast to
                // succeed.
                if (commentItem.getAb0603().equals(ActApplication.getInstance().customerId)) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ShowToast(mContext, "抱歉,不支持自言自语");
                        }
                    });
                } else {
                    if (mChildClickListener != null) {
                        // Passes false and the position stored at bind time along with the tapped
                        // item.
                        mChildClickListener.onContentClick(view, commentItem, false, pos);
                    }
                }
            }
        });

        // The nested comment_list is handed to CommentUtils.parseCommentList with this item and
        // the same listener.
        CommentUtils commentUtils = new CommentUtils(mContext);
        commentUtils.parseCommentList(item, commentList, mChildClickListener);
    }

    /**
     * Screen density from ScreenUtils, set in the constructor; it is only compared against 2 and 3
     * to pick the badge scale.
     */
    float Density;
    /**
     * Holds the last badge bitmap loaded by any row; each callback overwrites it and uses it only
     * within that callback.
     */
    Bitmap bCommentator = null;

    /**
     * Builds the name_and_data line. When attestation is non-empty, the line is a scaled badge, a
     * space and ab0602 in blue; otherwise it is ab0602 alone in gray. The text is cleared first,
     * so with a badge the line stays empty until Glide reports success or failure.
     */
    private void initCommentNameInfo(final CommentItem comment, BaseViewHolder holder) {
        final TextView tv = (TextView) holder.getView(R.id.name_and_data);
        tv.setText("");
        // Tagging the view with its comment lets the Glide callbacks drop results meant for a row
        // that has since been rebound.
        tv.setTag(KYE_COMMENT_HEAD_POSTION, comment);

        final Matrix matrix = new Matrix();
        // Badge scale by density: below 2 gives 0.6, above 3 gives 1.6, exactly 3 gives 1.2, and
        // from 2 up to just under 3 gives 0.8. For example, density 2.75 reaches the last branch
        // and gets 0.8.
        if (Density < 2) {
            matrix.postScale(0.6f, 0.6f);
        } else if (Density > 3) {
            matrix.postScale(1.6f, 1.6f);
        } else if (Density == 3) {
            matrix.postScale(1.2f, 1.2f);
        } else {
            matrix.postScale(0.8f, 0.8f);
        }
        if (!TextUtils.isEmpty(comment.getAttestation())) {
            // Loads the getAttestationn URL as a Bitmap into a SimpleTarget so it can be scaled
            // and embedded in the text rather than shown in an ImageView.
            Glide.with(mContext).load(comment.getAttestationn())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (tv.getTag(KYE_COMMENT_HEAD_POSTION) != comment) return;
                            bCommentator = bitmap;
                            tv.setText("");
                            if (bCommentator != null) {
                                // Scales the bitmap by the density matrix with filtering; the new
                                // bitmap replaces the loaded one in bCommentator.
                                bCommentator = Bitmap.createBitmap(bCommentator, 0, 0, bCommentator.getWidth(), bCommentator.getHeight(), matrix, true);
                                ImageSpan imgSpanCommentator = new ImageSpan(mContext, bCommentator);
                                // The four characters only hold a place: the ImageSpan covers
                                // indices 0 to 4, which is the whole string, so the badge is drawn
                                // instead of them.
                                SpannableString spanCommentator = new SpannableString("jpge");
                                spanCommentator.setSpan(imgSpanCommentator, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv.setText(spanCommentator);
                                tv.append(" " + comment.getAb0602());
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On failure the name is still shown, with the same leading space but
                            // no badge.
                            if (tv.getTag(KYE_COMMENT_HEAD_POSTION) != comment) return;
                            tv.setText("");
                            tv.append(" " + comment.getAb0602());
                        }
                    });
            // The blue color is set right away, before the text arrives from the callback.
            holder.setTextColor(R.id.name_and_data, Color.parseColor("#2db1ed"));
        } else {
            String name = comment.getAb0602();
            tv.setText(name);
            holder.setTextColor(R.id.name_and_data, Color.parseColor("#8b8b8b"));

        }
    }
}
