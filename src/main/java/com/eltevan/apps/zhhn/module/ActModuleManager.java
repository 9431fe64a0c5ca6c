/*
 * Lets the user choose which sub-applications belong to their customized set by moving entries
 * between two grids, then saves the choice to the server. On create, two POST requests fill the
 * "mine" grid (userGridView with ModuleDragAdapter) and the "other" grid (otherGridView with
 * ModuleOtherAdapter); both grids send taps to onItemClick. A tap adds the entry to the other
 * adapter, then after a short delay animates a bitmap snapshot of the cell across a temporary
 * overlay on the window's decor view. When the animation ends, the source adapter drops the item.
 * The shared isMove flag blocks taps while a move is pending, and the right title button validates
 * and saves the mine list.
 */
package com.eltevan.apps.zhhn.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.entry.SubSystem;
import com.eltevan.apps.zhhn.ui.base.ActActivity;
import com.eltevan.apps.zhhn.ui.main.frament.ActHomeFragment;
import com.eltevan.apps.zhhn.utils.FastJsonUtil;
import com.eltevan.apps.zhhn.wedget.OtherGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActModuleManager extends ActActivity implements AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared with whatever screen assigns it; when non-null after a successful
     * save it is told to reload via updateSubApp().
     */
    public static ActHomeFragment homeFragment;

    /**
     * Entries are built from the server responses and handed to the adapters, which the save and
     * click code then read through their own channelList.
     */
    List<SubSystem> otherChannelList = new ArrayList<>();
    List<SubSystem> userChannelList = new ArrayList<>();
    //    其它栏目对应的适配器
    ModuleOtherAdapter otherAdapter;
    /**
     * 用户栏目对应的适配器，可以拖动
     */
    ModuleDragAdapter userAdapter;
    private ModultDragGrid userGridView;
    private OtherGridView otherGridView;
    /**
     * Set when a move is started and cleared at its end, so taps made during a move are dropped.
     */
    boolean isMove = false;

    /**
     * initView must run before initData, because the response callbacks use userGridView and
     * otherGridView to attach adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subscribe);
        setTitleMid("定制服务");
        setTitleLeft(R.drawable.backup, "");
        setTitleRight(0, "完成");
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The two requests are independent and asynchronous, so either grid may be filled first;
        // until its response arrives that grid has no adapter, and taps that need it are ignored.
        getMySubInfo();
        getOtherSubInfo();


    }

    /**
     * 查询自定义应用
     */
    private void getMySubInfo() {
        userChannelList = new ArrayList<SubSystem>();
        int[] displayMetrics = ActApplication.getDisplayMetrics(this);
        RequestParams params = new RequestParams();
        params.put("customerid", ActApplication.getInstance().customerId);
        // Screen width and height come from ActApplication.getDisplayMetrics as index 0 and 1 and
        // are sent as strings together with a fixed limit of 9999.
        params.put("phonewidth", String.valueOf(displayMetrics[0]));
        params.put("phoneheight", String.valueOf(displayMetrics[1]));
        params.put("sypictype", "1");
        params.put("limit", "9999");

        VolleyRequest.post(this, String.format("http://service.example:8686/app/%s.action", "SearchMySubApp"), Root.class, params,
                new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        if (result.root != null) {
                            // Starts at -1 and goes up once per entry whose aa0213 is "1002", so
                            // two such entries give moveCount 1 and none gives -1.
                            int count = -1;
                            List<Map<String, SubSystem>> subIcoList = FastJsonUtil.getListMap(result.root);
                            // If an entry throws while being built, the loop stops there, but the
                            // entries already added stay and the adapter is still attached below.
                            try {
                                for (int i = 0; i < subIcoList.size(); i++) {
                                    Map<String, SubSystem> params = subIcoList.get(i);
                                    SubSystem systemSub = new SubSystem();
                                    // String.valueOf turns a missing key into the text "null"
                                    // rather than a null reference, so the getters later compared
                                    // with equals never return null for these entries.
                                    systemSub.setAa0201(String.valueOf(params.get("aa0201")));
                                    systemSub.setAa0202(String.valueOf(params.get("aa0202")));
                                    systemSub.setAa0208(String.valueOf(params.get("aa0208")));
                                    systemSub.setAa0213(String.valueOf(params.get("aa0213")));

                                    if ("1002".equals(String.valueOf(params.get("aa0213")))) {
                                        count++;
                                    }
                                    userChannelList.add(systemSub);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            userAdapter = new ModuleDragAdapter(ActModuleManager.this, userChannelList);
                            // moveCount is handed to the drag grid before the adapter is set, so
                            // the grid has the value when it first lays out its items.
                            userGridView.moveCount = count;
                            userGridView.setAdapter(userAdapter);
                            userGridView.setOnItemClickListener(ActModuleManager.this);
                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                    }
                });
    }

    /**
     * 查询未定制应用
     */
    private void getOtherSubInfo() {
        userChannelList = new ArrayList<SubSystem>();
        int[] displayMetrics = ActApplication.getDisplayMetrics(this);
        RequestParams params = new RequestParams();
        params.put("customerid", ActApplication.getInstance().customerId);
        params.put("phonewidth", String.valueOf(displayMetrics[0]));
        params.put("phoneheight", String.valueOf(displayMetrics[1]));
        params.put("sypictype", "1");
        params.put("limit", "9999");

        VolleyRequest.post(this, String.format("http://service.example:8686/app/%s.action", "SearchNotMySubApp"), Root.class, params,
                new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // A null root leaves this grid without an adapter; the error callback is
                        // empty, so a failed request also leaves the grid empty with no message.
                        if (result.root != null) {
                            List<Map<String, SubSystem>> subIcoList = FastJsonUtil.getListMap(result.root);
                            for (int i = 0; i < subIcoList.size(); i++) {
                                Map<String, SubSystem> params = subIcoList.get(i);
                                SubSystem systemSub = new SubSystem();
                                systemSub.setAa0201(String.valueOf(params.get("aa0201")));
                                systemSub.setAa0202(String.valueOf(params.get("aa0202")));
                                systemSub.setAa0208(String.valueOf(params.get("aa0208")));
                                systemSub.setAa0213(String.valueOf(params.get("aa0213")));
                                // Only entries in this list carry other_fun_id; the mine list does
                                // not read that key.
                                systemSub.setOther_fun_id(String.valueOf(params.get("other_fun_id")));
                                otherChannelList.add(systemSub);
                            }
                            otherAdapter = new ModuleOtherAdapter(ActModuleManager.this, otherChannelList);
                            otherGridView.setAdapter(otherAdapter);
                            otherGridView.setOnItemClickListener(ActModuleManager.this);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                    }
                });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        userGridView = (ModultDragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        //如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove) {
            // Ignore taps while an earlier move is still pending or animating, so two moves cannot
            // run at once.
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView:
                final SubSystem temp = ((ModuleDragAdapter) parent.getAdapter()).getItem(position);
                // Only entries whose aa0213 is "1001" leave the mine grid when tapped; any other
                // value does nothing.
                if (temp.getAa0213().equals("1001")) {
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        View newTextView = view.findViewById(R.id.mine_item_layout);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        final SubSystem channel = ((ModuleDragAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
                        if (otherAdapter != null) {
                            // isMove is set here, before the 50 ms delay, so taps during the wait
                            // are dropped as well as taps during the animation.
                            isMove = true;
                            // The target adapter is hidden with setVisible(false) before the item
                            // is added, and onAnimationEnd turns it back with setVisible(true).
                            otherAdapter.setVisible(false);
                            //添加到最后一个
                            otherAdapter.addItem(channel);
                            // The 50 ms delay gives the other grid a chance to lay out the added
                            // item before its last visible child is read as the end point.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        int[] endLocation = new int[2];
                                        //获取终点的坐标
                                        otherGridView.getChildAt(
                                                otherGridView.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                        // setRemove receives the tapped position; the item is only
                                        // removed from the source adapter by remove() once the
                                        // animation has ended.
                                        userAdapter.setRemove(position);
                                    } catch (Exception localException) {
                                        // If anything fails, such as no child at the last visible
                                        // position, isMove is cleared so later taps work again;
                                        // the item already added to the target adapter stays
                                        // there.
                                        isMove = false;
                                    }
                                }
                            }, 50L);
                        }
                    }
                }
                break;
            case R.id.otherGridView:
                // Taps in the other grid go the same way in reverse, with no check on aa0213, so
                // every entry there can move into the mine grid.
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    View newTextView = view.findViewById(R.id.mine_item_layout);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final SubSystem channel = ((ModuleOtherAdapter) parent.getAdapter()).getItem(position);
                    if (userAdapter != null) {
                        isMove = true;
                        userAdapter.setVisible(false);
                        userAdapter.addItem(channel);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    //获取终点的坐标
                                    userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                                    // As above: setRemove marks the tapped position, and
                                    // onAnimationEnd later removes it through
                                    // otherAdapter.remove().
                                    otherAdapter.setRemove(position);
                                } catch (Exception localException) {
                                    isMove = false;
                                }
                            }
                        }, 50L);
                    }
                }
                break;
        }
    }

    /**
     * Puts the snapshot view in a full-screen overlay on the decor view and moves it from
     * startLocation to endLocation with a 300 ms TranslateAnimation. At the end it removes the
     * overlay and completes the move for the grid named by clickGridView.
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final
                          SubSystem moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The snapshot is positioned with left and top margins equal to its own window location,
        // inside a LinearLayout that fills the decor view.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        // The listener is set after startAnimation has been called; onAnimationEnd still does the
        // cleanup when the animation finishes.
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Sets isMove again here, although onItemClick has already set it before the
                // delay.
                isMove = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both the snapshot and its overlay container come off the decor view, so repeated
                // moves do not leave views piling up over the screen.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof ModultDragGrid) {
                    // A move that started in the mine grid shows and refreshes the other adapter
                    // and removes the item from the mine adapter; a move from the other grid does
                    // the opposite.
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // Cleared last, after both adapters are updated, so a new tap never sees the lists
                // half-changed.
                isMove = false;
            }
        });
    }


    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Adds the view to the container before giving it LinearLayout params, whose margins then
        // place it at x, y.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // The decor view is the window's root view, so an overlay added here draws above the whole
        // layout.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 保存定制应用
     */
    private void SaveMyApp() {

        userChannelList = new ArrayList<SubSystem>();
        RequestParams params = new RequestParams();
        params.put("customerid", ActApplication.getInstance().customerId);
        // Builds the ids of the mine list in order as a quoted list: ids 11, 12, 15 become
        // "['11','12','15']". An empty list leaves sSort null.
        String sSort = null;
        if (userAdapter.channelList.size() > 0) {
            for (int i = 0; i < userAdapter.channelList.size(); i++) {
                SubSystem item = userAdapter.channelList.get(i);
                if (TextUtils.isEmpty(sSort)) {
                    sSort = "['" + item.getAa0201();
                } else {
                    sSort += "','" + item.getAa0201();
                }
            }
            sSort += "']";
        }
        // The ordered id list goes in the aa0202 parameter; onRightTITLEClick only calls this
        // method for 1 to 5 entries.
        params.put("aa0202", sSort);

        VolleyRequest.post(this, String.format("http://service.example:8686/app/%s.action", "UpdateMySubApp"), Root.class, params, "", new RequestJsonListener<Root>() {
            @Override
            public void requestSuccess(Root result) {
                if (result.root != null) {
                    String success = result.success;
                    // Boolean.parseBoolean is true only for "true" in any letter case; any other
                    // text, or null, counts as failure and shows result.msg.
                    boolean succe = Boolean.parseBoolean(success);
                    if (succe) {
                        // The home screen is refreshed before this screen finishes, so the new
                        // selection is loaded there.
                        if (homeFragment != null)
                            homeFragment.updateSubApp();
                        Toast.makeText(ActModuleManager.this, "保存成功", Toast.LENGTH_SHORT).show();
                        ActModuleManager.this.finish();
                    } else {
                        Toast.makeText(ActModuleManager.this, result.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
            }
        });
    }

    /**
     * Makes an ImageView holding a snapshot of the tapped cell, so the snapshot can move while the
     * grid cell stays in place.
     */
    private ImageView getView(View view) {
        // The old drawing cache is dropped first so the capture shows the cell as it is now, and
        // caching is turned off again right after.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;

    }

    @Override
    public void onBackPressed() {
        // finish() is called here and then the default back handling runs.
        this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onRightTITLEClick() {
        super.onRightTITLEClick();
        // Nothing happens if the mine list has not loaded, because userAdapter is still null.
        if (userAdapter != null) {
            // An unchanged list just closes the screen without a request; a changed one must keep
            // between 1 and 5 entries before it is saved.
            if (userAdapter.isListChanged()) {
                if (userAdapter.channelList.size() > 5) {
                    Toast.makeText(this, "请最多选择5个您常用的功能", Toast.LENGTH_LONG).show();
                } else if (userAdapter.channelList.size() < 1) {
                    Toast.makeText(this, "请至少选择1个您常用的功能", Toast.LENGTH_LONG).show();
                } else {
                    SaveMyApp();
                }
            } else {
                this.finish();
            }

        }
    }

    @Override
    protected void onLeftTitleClick() {
        // The left title button also closes without saving, like the back key.
        this.finish();
        super.onLeftTitleClick();
    }
}
