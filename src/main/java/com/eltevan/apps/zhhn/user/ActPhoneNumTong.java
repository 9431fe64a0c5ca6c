/*
 * Shows a phone-number directory loaded from a server and lets the user drill into it, search it
 * and dial from it. Startup posts message 1 to mHandler, which starts SearchNumberThread; its
 * Volley callback fills List and posts 2, and setMyAdapter then binds List to the first grid.
 * Tapping a cell stores id and parent_id and posts 49, which loads that cell's children into
 * ListDetail and posts 51 to show them as a list or as a second grid. A search in the title bar
 * fills searchList and posts 50 to show the results. my_back and gridFlag, together with the label
 * texts of tvRight and tvMid, record which level is showing so that the back handling can step up
 * one level at a time.
 */
package com.eltevan.apps.zhhn.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CommonAdapter;
import com.eltevan.apps.zhhn.adapter.ViewHolder;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.search.ActHomeSearch;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActPhoneNumTong extends ActBase {

    private ImageView iv_left;
    private GridView gridview;
    private ListView mylv;
    private GridView gridview1;
    private TextView empty_view;
    /**
     * Title taken from the intent extras. It is shown in tvMid at the top level, restored when the
     * user backs out of a list, and passed on to the error-report screen.
     */
    String title = "";
    /**
     * Top-level entries from the first request. gridview's adapter holds this same list, so the
     * list is cleared and refilled in place.
     */
    private ArrayList<PhoneNumEntity> List;
    /**
     * Children of the last tapped cell. goBack reuses this list at my_back 3 to rebuild the detail
     * list after search results have replaced it.
     */
    private ArrayList<PhoneNumEntity> ListDetail;
    /**
     * Results of the text search. searchPhoneNumByContent only appends, so each caller clears this
     * list before starting a new search.
     */
    private ArrayList<PhoneNumEntity> searchList;
    /**
     * Back-navigation level read by goBack. 0 means a grid is showing, 1 a detail list, 2 search
     * results opened from a grid, 3 search results opened over a detail list, and -1 means the
     * next back press finishes the activity.
     */
    private int my_back = 0;
    /**
     * dep_name of the last tapped cell. It is restored as the title when backing out of search
     * results to the detail list.
     */
    String detail_depname = "";
    /**
     * Tappable area at the right of the title bar. Its click handler opens, cancels or submits the
     * search, and message 2 clicks it from code when from is non-empty.
     */
    LinearLayout llRight = null;
    /**
     * Text prefilled from ACache when the search bar opens. While the box holds exactly this text,
     * the text watcher keeps the right label on the cancel wording.
     */
    String editContent = "";

    /**
     * Numbers of the row whose call button was tapped last. The dialog built by showBottomPoup
     * binds this list directly.
     */
    private ArrayList<String> phoneNums;
    //实体类
    public class PhoneNumEntity {
        public String id;
        public String dep_name;
        public String number;
        public String parent_id;
        public String btn_enable;
        public String profile;
        public String picurl;
        public String btn_order;
    }

    private MyEditText editText;
    private TextView tvMid;
    private TextView tvRight;
    private ImageView ivRight;
    /**
     * Intent extra. When it is non-empty, the search bar opens by itself once the top grid has
     * loaded, and it is prefilled with the cached text.
     */
    private String from = "";
    /**
     * Shared input-method handle, reassigned each time one of the handlers uses it.
     */
    InputMethodManager imm = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_phone_num);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            from = bundle.getString("from");
        }
        initView();
        // Enter on non-empty trimmed text hides the keyboard, clears the old results, posts 6 to
        // show the loading dialog and runs the search. Returning false leaves the key event to the
        // default handling. The first tap on llRight replaces this listener with the one set
        // there.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            String content = editText.getText().toString().trim();
                            // Cleared first because searchPhoneNumByContent appends its rows to
                            // searchList.
                            if (searchList.size() > 0) {
                                searchList.clear();
                            }
                            mHandler.sendEmptyMessage(6);
                            searchPhoneNumByContent(content);
                        }
                    }
                }
                return false;
            }
        });
    }

    private void initView() {
        gridview = (GridView) findViewById(R.id.mygridview);
        gridview1 = (GridView) findViewById(R.id.mygridview1);
        mylv = (ListView) findViewById(R.id.mylist);
        empty_view = (TextView) findViewById(R.id.tv_empty);

        // Only the first grid can show at start: the second grid, the list and the empty notice
        // appear only through later messages.
        empty_view.setVisibility(View.GONE);
        gridview1.setVisibility(View.GONE);

        List = new ArrayList<>();
        ListDetail = new ArrayList<>();
        phoneNums = new ArrayList<>();
        searchList = new ArrayList<>();
        // Without a network only a toast is shown and nothing is loaded. Otherwise message 1 is
        // queued on the main looper and handled after onCreate returns, so the views looked up
        // below are already assigned when loading starts.
        if (!ActApplication.getInstance().hasNetWork()) {
            Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_LONG).show();
        } else {
            mHandler.sendEmptyMessage(1);
        }
        ivRight = (ImageView) findViewById(R.id.image_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        iv_left = (ImageView) findViewById(R.id.img_tianqi);
        tvRight.setText("");
        // Closed-search state of the title bar: search icon showing and an empty right label. The
        // click handler on llRight treats an empty label as "search bar closed".
        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.act_search));
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        tvMid = (TextView) findViewById(R.id.tv_mid);
        tvMid.setText(title);
        final LinearLayout parent = (LinearLayout)findViewById(R.id.act_title_layout);
        editText = (MyEditText)findViewById(R.id.act_home_search);
        iv_left.setImageDrawable(getResources().getDrawable(R.drawable.backup));
        // Created here so the first tap on llRight already has an instance. Every path that closes
        // the search sets it to null, and the click handler creates it again.
        searchUtils = new ActHomeSearch(this,parent);

        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        llRight = (LinearLayout)findViewById(R.id.layout_right);
        // The right label's text picks the action. An empty label opens the search bar, the cancel
        // wording closes it, and the search wording runs a search with the box's text.
        llRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces the listener set in onCreate. This one searches on Enter without
                // checking for empty text and without posting message 6 first.
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                String content = editText.getText().toString().trim();
                                if (searchList.size() > 0) {
                                    searchList.clear();
                                }
                                searchPhoneNumByContent(content);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            }
                        }
                        return false;
                    }
                });
                // Switches the right label as the text changes. For example, with editContent
                // "abc", typing "abc" shows the cancel wording and "abcd" shows the search
                // wording; an empty box also shows the cancel wording.
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {}

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s != null) {
                            if (!s.toString().equals(editContent)) {
                                if (s.toString().length() > 0) {
                                    tvRight.setText("搜索");
                                    tvRight.setTextColor(Color.parseColor("#ffffff"));
                                }else {
                                    tvRight.setText("取消");
                                    tvRight.setTextColor(Color.parseColor("#ffffff"));
                                }
                            }else {
                                tvRight.setText("取消");
                                tvRight.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                    }
                });
                // The close paths null searchUtils, so the instance is rebuilt on the next tap.
                if (searchUtils == null) {
                    searchUtils = new ActHomeSearch(
                            ActPhoneNumTong.this, parent);
                }

                // onClosePoup returns the title bar to its closed state: title visible, search
                // icon back, empty hidden label, keyboard hidden. It also drops searchUtils.
                searchUtils.setCallBack(new ActHomeSearch.ClickEventCallBack() {

                    @Override
                    public void onClosePoup() {
                        searchUtils.closePpupWindow();
                        searchUtils = null;
                        tvRight.setTextColor(Color.parseColor("#404040"));
                        editText.setVisibility(View.GONE);
                        tvMid.setVisibility(View.VISIBLE);
                        tvRight
                                .setTextColor(Color.parseColor("#404040"));
                        ivRight
                                .setImageDrawable(getResources()
                                        .getDrawable(
                                                R.drawable.act_search));
                        tvRight.setText("");
                        tvRight.setVisibility(View.GONE);
                        ivRight.setVisibility(View.VISIBLE);

                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                editText.getWindowToken(), 0);
                    }

                    @Override
                    public void hideSoftInputFromWindow() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                editText.getWindowToken(), 0);
                    }

                });
                // An empty right label means the search bar is closed. This branch opens it: the
                // title is hidden, the edit box and the cancel label are shown, and the popup is
                // displayed under the title bar.
                if (TextUtils.isEmpty(tvRight.getText()
                        .toString())) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText,
                            InputMethodManager.SHOW_FORCED);
                    tvMid.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    tvRight.setTextColor(Color.parseColor("#ffffff"));
                    ivRight.setVisibility(View.GONE);
                    ivRight.setVisibility(View.GONE);
                    tvRight.setText("取消");
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setTextColor(Color.parseColor("#ffffff"));
                    searchUtils.showPopupWindow(parent);
                    // Only when from is set. The box is filled from the cache key
                    // "search_news_title", and the cursor is moved to the end of that text.
                    if (!TextUtils.isEmpty(from)) {
                        editContent = ACache.get(ActPhoneNumTong.this).getAsString("search_news_title");
                        if (!TextUtils.isEmpty(editContent)) {
                            if (editText != null) {
                                editText.setText(editContent);
                                editText.setSelection(editContent.length());
                            }
                            // The setText above fires the watcher at once with text equal to
                            // editContent, so the label normally reads the cancel wording here.
                            // The first branch then refocuses the box and forces the keyboard on
                            // the UI thread. If the label differs, the else branch searches the
                            // box's text.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tvRight.getText().toString().trim().equals("取消")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvMid.setVisibility(View.GONE);
                                                editText.setVisibility(View.VISIBLE);
                                                tvRight.setTextColor(Color.parseColor("#ffffff"));
                                                ivRight.setVisibility(View.GONE);
                                                ivRight.setVisibility(View.GONE);
                                                tvRight.setText("取消");
                                                tvRight.setVisibility(View.VISIBLE);
                                                tvRight.setTextColor(Color.parseColor("#ffffff"));

                                                editText.clearFocus();
                                                editText.setFocusable(true);
                                                editText.setFocusableInTouchMode(true);
                                                editText.requestFocus();
                                                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                                            }
                                        });
                                    } else {
                                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                            String content = editText.getText().toString().trim();
                                            if (searchList.size() > 0) {
                                                searchList.clear();
                                            }
                                            searchPhoneNumByContent(content);
                                        }
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // Without from, the box is only focused and the keyboard forced open.
                        editText.clearFocus();
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    }
                } else {
                    // Cancel tapped: the box is cleared and hidden, the title bar is reset, and
                    // the popup is closed and dropped. from is set to "" so that the auto-open
                    // through message 2 and the cache prefill do not recur.
                    if (tvRight.getText().toString()
                            .trim().equals("取消")) {
                        editText.setVisibility(View.GONE);
                        editText.setText("");
                        tvMid.setVisibility(View.VISIBLE);
                        tvRight
                                .setTextColor(Color.parseColor("#ffffff"));
                        ivRight
                                .setImageDrawable(getResources()
                                        .getDrawable(
                                                R.drawable.act_search));
                        tvRight.setText("");
                        tvRight.setVisibility(View.GONE);
                        ivRight.setVisibility(View.VISIBLE);
                        searchUtils.closePpupWindow();
                        searchUtils = null;
                        from = "";
                        InputMethodManager immanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        immanager.hideSoftInputFromWindow(
                                editText.getWindowToken(), 0);
                    } else {
                        // Search tapped: the trimmed text is searched only when it is non-empty,
                        // after the keyboard is hidden and the old results are cleared.
                        if (!TextUtils.isEmpty(editText
                                .getText().toString().trim())) {
                            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            String content = editText.getText().toString().trim();
                            if (searchList.size() > 0) {
                                searchList.clear();
                            }
                            searchPhoneNumByContent(content);
                        }
                    }
                }
            }
        });
    }

    //重写返回键方法
    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the back icon in the title bar.
        onBackClick();
    }

    private void onBackClick() {
        // The && binds tighter than the ||. The first branch runs when the search bar is closed
        // (the label has neither wording) or when the title is the search-results, districts or
        // top-level title. Example: with the bar open showing the search label over the title
        // "号码通", control goes to goBack. With the cancel label over a detail title, the else
        // branch only closes the bar.
        if (!tvRight.getText().toString().trim().equals("取消")
                && !tvRight.getText().toString().trim().equals("搜索")
                || "搜索结果".equals(tvMid.getText().toString().trim())
                || "周边区县".equals(tvMid.getText().toString().trim())
                || "号码通".equals(tvMid.getText().toString().trim())) {
            // On the top-level title with the bar open showing the cancel label, back only closes
            // the search bar and does not leave the screen.
            if (tvRight.getText().toString()
                    .trim().equals("取消") && "号码通".equals(tvMid.getText()
                    .toString().trim())) {
                editText.setText("");
                editText.setVisibility(View.GONE);
                tvMid.setVisibility(View.VISIBLE);
                tvRight
                        .setTextColor(Color.parseColor("#ffffff"));
                ivRight
                        .setImageDrawable(getResources()
                                .getDrawable(
                                        R.drawable.act_search));
                tvRight.setText("");
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                searchUtils.closePpupWindow();
                InputMethodManager immanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                immanager.hideSoftInputFromWindow(
                        editText.getWindowToken(), 0);
            } else {
                goBack();
                InputMethodManager immanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                immanager.hideSoftInputFromWindow(
                        editText.getWindowToken(), 0);
            }
        } else {
            // The search bar is open over a detail or grid title, so back closes the bar and keeps
            // the current list.
            editText.setText("");
            editText.setVisibility(View.GONE);
            tvMid.setVisibility(View.VISIBLE);
            tvRight
                    .setTextColor(Color.parseColor("#ffffff"));
            ivRight
                    .setImageDrawable(getResources()
                            .getDrawable(
                                    R.drawable.act_search));
            tvRight.setText("");
            tvRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            searchUtils.closePpupWindow();
            InputMethodManager immanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            immanager.hideSoftInputFromWindow(
                    editText.getWindowToken(), 0);
        }
    }

    private void goBack() {
        // At level 0 a true gridFlag means the second grid is showing. Back returns to the first
        // grid and sets -1, so the following back finishes the activity; otherwise this back
        // finishes it at once.
        if (my_back == 0) {
            if (gridFlag) {
                my_back = -1;
                gridview.setVisibility(View.VISIBLE);
                gridview1.setVisibility(View.GONE);
                tvMid.setText("号码通");
                gridFlag = false;
            } else {
                finish();
            }
        } else if (my_back == 1) {
            // Leaves the detail list for the grid it was opened from: the second grid with the
            // districts title when gridFlag is set, otherwise the first grid with the intent
            // title.
            mylv.setVisibility(View.GONE);
            if (gridFlag) {
                gridview.setVisibility(View.GONE);
                gridview1.setVisibility(View.VISIBLE);
                tvMid.setText("周边区县");
            } else {
                gridview.setVisibility(View.VISIBLE);
                gridview1.setVisibility(View.GONE);
                tvMid.setText(title);
            }
            my_back = 0;
        } else if (my_back == 2) {
            // Leaves search results that were opened from a grid. The title bar is restored and
            // the same grid is shown again, chosen by gridFlag.
            tvMid.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.act_search));
            mylv.setVisibility(View.GONE);
            my_back = 0;
            if (gridFlag) {
                tvMid.setText("周边区县");
                gridview.setVisibility(View.GONE);
                gridview1.setVisibility(View.VISIBLE);
            } else {
                tvMid.setText(title);
                gridview.setVisibility(View.VISIBLE);
                gridview1.setVisibility(View.GONE);
            }
        } else if (my_back == 3) {
            // Leaves search results that were shown over a detail list. mylv's adapter was
            // switched to searchList, so a new adapter over ListDetail is set, and the level drops
            // back to 1.
            my_back = 1;
            tvMid.setText(detail_depname);
            tvMid.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.act_search));
            mylv.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
            mylv.setAdapter(new CommonAdapter<PhoneNumEntity>(
                    getApplicationContext(), ListDetail,
                    R.layout.act_phone_num_detail_item) {

                @Override
                public void convert(ViewHolder helper, PhoneNumEntity item) {
                    setItem(helper, item);
                }

            });
        } else if (my_back == -1) {
            finish();
        }
    }

    /**
     * Null between a close of the search popup and the next open through llRight.
     */
    private ActHomeSearch searchUtils;

    /**
     * opt gives null for a missing key and JSONObject.NULL for a JSON null, and both become "".
     * Other values go through String.valueOf, so a numeric id 12 and a string id "12" both become
     * "12". setMyDetaiAdapter relies on that when it compares ids as strings.
     */
    private static String jsonString(JSONObject obj, String name) {
        Object value = obj.opt(name);
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    /** One row of a number list; a missing or null field is read as "". */
    private PhoneNumEntity phoneNum(JSONObject jobjet) {
        PhoneNumEntity item = new PhoneNumEntity();
        item.id = jsonString(jobjet, "id");
        item.dep_name = jsonString(jobjet, "dep_name");
        item.number = jsonString(jobjet, "number");
        item.parent_id = jsonString(jobjet, "parent_id");
        item.btn_enable = jsonString(jobjet, "btn_enable");
        // The profile text is stored under the JSON key "abstract".
        item.profile = jsonString(jobjet, "abstract");
        item.picurl = jsonString(jobjet, "picurl");
        item.btn_order = jsonString(jobjet, "btn_order");
        return item;
    }

    /**
     * Posts the query as querycondition and appends the parsed rows to searchList, so callers
     * clear the list first. Each outcome posts 7 to hide the loading dialog. Rows also post 50 to
     * show the results. An empty array or empty root shows a no-data toast, a parse failure only
     * prints the stack trace, and a request error shows a busy toast.
     */
    public void searchPhoneNumByContent(String querycondition) {
        // Returns without a request once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (appS.hasNetWork()) {
            RequestParams params = new RequestParams();
            params.put("querycondition", querycondition);
            VolleyRequest.post(
                    mContext,
                    String.format("http://service.example:8686/zhhn/%s.action", "searchNumber"), Root.class,params,
                    "正在加载...",new RequestJsonListener<Root>() {
                        @Override
                        public void requestSuccess(Root result) {
                            if (result != null) {
                                String root = result.root;
                                if (!TextUtils.isEmpty(root)) {
                                    try {
                                        JSONArray jarray = new JSONArray(root);
                                        if (jarray.length() > 0) {
                                            for (int i = 0; i < jarray.length(); i++) {
                                                // Each array element must be a JSON object.
                                                // Otherwise the cast throws, and the catch below
                                                // still hides the loading dialog.
                                                searchList.add(phoneNum((JSONObject) jarray.get(i)));
                                            }
                                            // 7 is queued before 50, so the loading dialog is
                                            // dismissed before the results view is built. Both
                                            // messages run on the main looper in that order.
                                            mHandler.sendEmptyMessage(7);
                                            mHandler.sendEmptyMessage(50);
                                        } else {
                                            mHandler.sendEmptyMessage(7);
                                            Toast.makeText(ActPhoneNumTong.this, "没有数据",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        mHandler.sendEmptyMessage(7);
                                        e.printStackTrace();
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(7);
                                    Toast.makeText(ActPhoneNumTong.this, "没有数据",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                mHandler.sendEmptyMessage(7);
                            }
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            mHandler.sendEmptyMessage(7);
                            Utils.ShowToast(getApplicationContext(), "服务器繁忙，请稍后再试");
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(7);
            // Marshalled to the UI thread because this method is also called from the background
            // thread started in the llRight handler.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
                    gridview.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard only if initView found the edit box.
        if (editText != null) {
            InputMethodManager immanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            immanager.hideSoftInputFromWindow(
                    editText.getWindowToken(), 0);
        }
    }

    private void setSearchComplete() {
        // Puts the title bar in the results state. Both the right label and the search icon are
        // hidden, so no new search can start until back is pressed. from is reset to "".
        tvMid.setText("搜索结果");
        tvMid.setVisibility(View.VISIBLE);
        editText.setText("");
        editText.setVisibility(View.GONE);
        tvRight.setText("");
        tvRight
                .setTextColor(Color.parseColor("#ffffff"));
        ivRight
                .setImageDrawable(getResources()
                        .getDrawable(
                                R.drawable.act_search));
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        from = "";
        // A hidden list means the search started from a grid, so the level is set to 2. A visible
        // list with the first grid hidden means it started over a detail list or earlier results,
        // so the level is set to 3. In both cases mylv is rebound to searchList.
        if (mylv.getVisibility() == View.GONE) {
            my_back = 2;
            gridview.setVisibility(View.GONE);
            gridview1.setVisibility(View.GONE);
            mylv.setVisibility(View.VISIBLE);
            mylv.setAdapter(new CommonAdapter<PhoneNumEntity>(
                    getApplicationContext(), searchList,
                    R.layout.act_phone_num_detail_item) {

                @Override
                public void convert(ViewHolder helper, PhoneNumEntity item) {
                    setItem(helper, item);
                }

            });
        } else if (gridview.getVisibility() == View.GONE) {
            my_back = 3;
            gridview.setVisibility(View.GONE);
            gridview1.setVisibility(View.GONE);
            mylv.setVisibility(View.VISIBLE);
            mylv.setAdapter(new CommonAdapter<PhoneNumEntity>(
                    getApplicationContext(), searchList,
                    R.layout.act_phone_num_detail_item) {

                @Override
                public void convert(ViewHolder helper, PhoneNumEntity item) {
                    setItem(helper, item);
                }

            });
        }
    }

    /**
     * The thread only issues the Volley post, and the work runs in the callback. The request sends
     * aa0201, taken from the string resource main_sub_phonenum, with no parent_id, and its rows
     * fill List for the first grid.
     */
    private class SearchNumberThread extends Thread {

        @Override
        public void run() {
            super.run();
            {
                if (appS.hasNetWork()) {
                    RequestParams params = new RequestParams();
                    params.put("aa0201", getResources().getString(R.string.main_sub_phonenum));
                    VolleyRequest.post(
                            ActPhoneNumTong.this,
                            String.format("http://service.example:8686/zhhn/%s.action", "searchNumber"), Root.class,params,
                            new RequestJsonListener<Root>() {
                                @Override
                                public void requestSuccess(Root result) {
                                    if (result != null) {
                                        String root = result.root;
                                        if (!TextUtils.isEmpty(root)) {
                                            try {
                                                if (List.size() > 0 && List != null) {
                                                    List.clear();
                                                }
                                                JSONArray jarray = new JSONArray(root);
                                                // An empty array hides the loading dialog and swaps
                                                // the grid for the empty notice. The return skips
                                                // message 2, so no adapter is bound.
                                                if (jarray.length() <= 0) {
                                                    mHandler.sendEmptyMessage(7);
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            gridview.setVisibility(View.GONE);
                                                            empty_view.setVisibility(View.VISIBLE);
                                                        }
                                                    });
                                                    return;
                                                }
                                                for (int i = 0; i < jarray.length(); i++) {
                                                    List.add(phoneNum((JSONObject) jarray.get(i)));
                                                }
                                                mHandler.sendEmptyMessage(7);
                                                // Message 2 binds gridview to List and may open the
                                                // search bar when from is set.
                                                mHandler.sendEmptyMessage(2);
                                            } catch (Exception e) {
                                                mHandler.sendEmptyMessage(7);
                                                e.printStackTrace();
                                            }
                                            mHandler.sendEmptyMessage(7);
                                        } else {
                                            mHandler.sendEmptyMessage(7);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gridview.setVisibility(View.GONE);
                                                    empty_view.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(7);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                gridview.setVisibility(View.GONE);
                                                empty_view.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void requestError(VolleyError e) {
                                    mHandler.sendEmptyMessage(7);
                                    Utils.ShowToast(getApplicationContext(), "服务器繁忙，请稍后再试");
                                }
                            });
                } else {
                    mHandler.sendEmptyMessage(7);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
                            gridview.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }
    /**
     * Set from the tapped cell before message 49. SearchNumberDetailThread sends id as the
     * parent_id parameter, and setMyDetaiAdapter compares both values.
     */
    private String id;
    private String parent_id;
    /**
     * Same request as SearchNumberThread plus parent_id set to the tapped cell's id. The returned
     * children replace ListDetail and message 51 displays them. An empty result only shows a toast
     * and leaves the current view as it is, although the tap has already put the cell's name in
     * the title.
     */
    private class SearchNumberDetailThread extends Thread {

        @Override
        public void run() {
            super.run();
            {
                if (appS.hasNetWork()) {
                    RequestParams params = new RequestParams();
                    params.put("aa0201", getResources().getString(R.string.main_sub_phonenum));
                    params.put("parent_id", id);
                    VolleyRequest.post(
                            ActPhoneNumTong.this,
                            String.format("http://service.example:8686/zhhn/%s.action", "searchNumber"), Root.class,params,
                            new RequestJsonListener<Root>() {
                                @Override
                                public void requestSuccess(Root result) {
                                    if (result != null) {
                                        String root = result.root;
                                        if (!TextUtils.isEmpty(root)) {
                                            try {
                                                if (ListDetail.size() > 0 && ListDetail != null) {
                                                    ListDetail.clear();
                                                }
                                                JSONArray jarray = new JSONArray(root);
                                                if (jarray.length() > 0) {
                                                    for (int i = 0; i < jarray.length(); i++) {
                                                        ListDetail.add(phoneNum((JSONObject) jarray.get(i)));
                                                    }
                                                    mHandler.sendEmptyMessage(7);
                                                    mHandler.sendEmptyMessage(51);
                                                } else {
                                                    mHandler.sendEmptyMessage(7);
                                                    Toast.makeText(ActPhoneNumTong.this, "没有数据",
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception e) {
                                                mHandler.sendEmptyMessage(7);
                                                e.printStackTrace();
                                            }
                                        } else {
                                            mHandler.sendEmptyMessage(7);
                                            Toast.makeText(ActPhoneNumTong.this, "没有数据",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(7);
                                    }
                                }

                                @Override
                                public void requestError(VolleyError e) {
                                    mHandler.sendEmptyMessage(7);
                                    Utils.ShowToast(getApplicationContext(), "服务器繁忙，请稍后再试");
                                }
                            });
                } else {
                    mHandler.sendEmptyMessage(7);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
                            gridview.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }
    /**
     * Created during field initialisation on the main thread, so each case runs there; the Volley
     * callbacks and the worker threads route their view changes through these codes. The codes: 6
     * shows and 7 hides the loading dialog, 1 loads the top level, 2 binds the first grid, 49
     * loads a cell's children, 50 shows the search results, 51 shows the children.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    showLoading(ActPhoneNumTong.this,"请您稍等");
                    break;
                case 7:
                    hideLoading();
                    break;
                case 1:
                    mHandler.sendEmptyMessage(6);
                    SearchNumberThread searchnumberthread = new SearchNumberThread();
                    searchnumberthread.start();
                    break;
                case 2:
                    setMyAdapter();
                    if (!TextUtils.isEmpty(from)) {
                        // tvRight's text is still "" at this point, so the click takes the open
                        // branch and brings up the search bar with the cached text.
                        llRight.performClick();
                    }
                    break;
                case 49:
                    mHandler.sendEmptyMessage(6);
                    SearchNumberDetailThread searchnumberdetailthread = new SearchNumberDetailThread();
                    searchnumberdetailthread.start();
                    break;
                case 50:
                    // searchUtils is null when the search was already closed, for example through
                    // onClosePoup.
                    if (searchUtils != null) {
                        searchUtils.closePpupWindow();
                    }
                    setSearchComplete();
                    break;
                case 51:
                    setMyDetaiAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    private void setMyDetaiAdapter() {
        // For the one cell whose id is "12" and whose parent_id is "00000000021022", the children
        // are shown as a second two-column grid instead of a list. gridFlag is then set so that
        // goBack returns to that grid. The rows are copied because ListDetail is cleared on the
        // next detail load, which would otherwise empty this grid.
        if ("12".equals(id) && "00000000021022".equals(parent_id)) {
            ArrayList<PhoneNumEntity> arrlist = new ArrayList<>();
            for (int i = 0; i < ListDetail.size(); i++) {
                arrlist.add(ListDetail.get(i));
            }
            setGridViewAdapter(arrlist);
            gridFlag = true;
        } else {
            // Every other cell gets a detail list at level 1.
            my_back = 1;
            mylv.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
            gridview1.setVisibility(View.GONE);
            // With the divider drawable removed, the divider height leaves a 12-pixel blank gap
            // between rows.
            mylv.setDivider(null);
            mylv.setDividerHeight(12);
            mylv.setAdapter(new CommonAdapter<PhoneNumEntity>(
                    getApplicationContext(), ListDetail,
                    R.layout.act_phone_num_detail_item) {

                @Override
                public void convert(ViewHolder helper, PhoneNumEntity item) {
                    setItem(helper, item);
                }

            });
        }
    }

    /**
     * Binds the second grid with the same cell layout and tap handling as setMyAdapter, and hides
     * the first grid. A tap here loads that cell's children; unless it is the special pair they
     * open as a list at level 1, and back returns to this grid because gridFlag stays true.
     */
    private void setGridViewAdapter(ArrayList<PhoneNumEntity> mList) {
        gridview1.setNumColumns(2);
        gridview1.setVerticalSpacing(10);
        gridview1.setHorizontalSpacing(10);
        gridview.setVisibility(View.GONE);
        gridview1.setVisibility(View.VISIBLE);
        CommonAdapter<PhoneNumEntity> commomAdapter = new CommonAdapter<PhoneNumEntity>(
                getApplicationContext(), mList, R.layout.act_phone_num_item) {

            @Override
            public void convert(ViewHolder helper, final PhoneNumEntity item) {
                if (!TextUtils.isEmpty(item.dep_name)) {
                    helper.setText(R.id.tv_title, item.dep_name);
                }
                ImageView iv_img = helper.getView(R.id.iv_img);
                // A non-empty URL is trimmed and loaded through Glide over a blue background, with
                // the default icon as placeholder and on error, and cached on disk. Without a URL
                // a fixed drawable is shown.
                if (!TextUtils.isEmpty(item.picurl)) {
                    iv_img.setBackgroundColor(getResources().getColor(R.color.phone_num_blue));
                    Glide.with(mContext)
                            .load(item.picurl.trim())
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_img);
                } else {
                    iv_img.setImageResource(R.drawable.reply_mdefault);
                }
                helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent_id = item.parent_id;
                        id = item.id;
                        mHandler.sendEmptyMessage(49);
                        detail_depname = item.dep_name;
                        tvMid.setText(item.dep_name);
                    }
                });
            }
        };
        gridview1.setAdapter(commomAdapter);
    }

    /**
     * Binds one detail or result row. number may hold several comma-separated numbers, and only
     * the first is displayed. Example: "123,456" shows "123", and the call button later offers
     * both "123" and "456".
     */
    private void setItem(ViewHolder helper, final PhoneNumEntity item) {
        if (!TextUtils.isEmpty(item.dep_name)) {
            helper.setText(R.id.tv_contitle, item.dep_name);
        } else {
            helper.setText(R.id.tv_contitle, "");
        }
        String[] numbers = null;
        if (item.number.contains(",")) {
            numbers = item.number.split(",");
        }
        if (!TextUtils.isEmpty(item.number)) {
            if (item.number.contains(",")) {
                if (numbers != null) {
                    helper.setText(R.id.tv_phnum, numbers[0]);
                }
            } else {
                helper.setText(R.id.tv_phnum, item.number);
            }
        } else {
            // An empty number shows a no-number text. The call button then shows a toast instead
            // of the dialog.
            helper.setText(R.id.tv_phnum, "暂无号码");
        }
        if (!TextUtils.isEmpty(item.profile)) {
            helper.setText(R.id.tv_about, item.profile);
        } else {
            helper.setText(R.id.tv_about, "暂无简介");
        }
        final LinearLayout ll_profile = helper.getView(R.id.ll_profile);
        final LinearLayout ll_phoneNum = helper.getView(R.id.ll_phoneNum);
        final LinearLayout ll_call = helper.getView(R.id.ll_call);
        final LinearLayout ll_recovererror = helper.getView(R.id.ll_recovererror);
        // Tapping the number area toggles the profile block and the divider view myview together.
        ll_phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_profile.getVisibility() == View.GONE) {
                    ll_profile.setVisibility(View.VISIBLE);
                    helper.getView(R.id.myview).setVisibility(View.VISIBLE);
                } else {
                    ll_profile.setVisibility(View.GONE);
                    helper.getView(R.id.myview).setVisibility(View.GONE);
                }
            }
        });
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phoneNums is rebuilt on every tap, because the dialog's adapter reads this
                // shared list.
                if (phoneNums.size() > 0) {
                    phoneNums.clear();
                }
                if (item.number.contains(",")) {
                    String[] numbers = item.number.split(",");
                    if (numbers.length > 0) {
                        for (int i = 0; i < numbers.length; i++) {
                            phoneNums.add(numbers[i]);
                        }
                    }
                } else {
                    phoneNums.add(item.number);
                }
                if (!TextUtils.isEmpty(item.number)) {
                    if (item.number != null) {
                        showBottomPoup();
                    }
                } else {
                    Utils.ShowToast(getApplicationContext(), "很抱歉，暂时没有可用号码");
                }
            }
        });
        ll_recovererror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the error-report screen, passing the row's dep_name as mytitle and this
                // screen's title as title.
                Intent intent = new Intent(ActPhoneNumTong.this, ActPhoneNumRecovererror.class);
                intent.putExtra("mytitle", item.dep_name);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    /**
     * 底部弹出框
     */
    private void showBottomPoup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(mContext, R.layout.act_select_date_listview, null);
        dialog.setView(view, 0, 0, 0, 0);
        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        ll_main.setBackground(getResources().getDrawable(R.color.phonenum_white));
        ListView lvGroup = (ListView) view.findViewById(R.id.lvGroup);
        view.findViewById(R.id.myview).setVisibility(View.VISIBLE);
        bt_cancel.setVisibility(View.VISIBLE);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lvGroup.setAdapter(new CommonAdapter<String>(getApplicationContext(),phoneNums,R.layout.act_select_date_listview_item) {
            @Override
            public void convert(ViewHolder helper, final String item) {
                helper.getView(R.id.groupWeek).setVisibility(View.GONE);
                final TextView tv = (TextView)helper.getView(R.id.groupDate);
                tv.setTextSize(13);
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                helper.setText(R.id.groupDate, item);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
                // Each row is fixed at 37 dp, converted to pixels with ScreenUtils.
                lp.height = ScreenUtils.dp2px(getApplicationContext(),37);
                tv.setLayoutParams(lp);
                tv.setPadding(0,0,0,0);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv.getText()));
                        startActivity(intent);
                    }
                });
            }
        });
        lvGroup.setDivider(getResources().getDrawable(R.color.phonenum_diver));
        lvGroup.setDividerHeight(2);
        // The window is adjusted after show(): bottom gravity, the bottom-dialog animation style,
        // 0.8 alpha and the full display width.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.personal_info_bottom_dialog); //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.8f;
        // The cast requires mContext to be an Activity; otherwise it throws before the width is
        // set.
        WindowManager manager = ((Activity) mContext).getWindowManager();
        Display display = manager.getDefaultDisplay();
        lp.width = display.getWidth();
        window.setAttributes(lp);
    }

    /**
     * True while the second grid is the current grid level. It is set by setMyDetaiAdapter and
     * cleared by goBack when it returns to the first grid.
     */
    boolean gridFlag = false;
    /**
     * Binds List itself to the first grid as two columns with 10-pixel spacing. Tapping a cell
     * stores its id and parent_id, posts 49 to load the children, and shows its name as the title
     * right away.
     */
    private void setMyAdapter() {
        gridview.setNumColumns(2);
        gridview.setVerticalSpacing(10);
        gridview.setHorizontalSpacing(10);
        CommonAdapter<PhoneNumEntity> commomAdapter = new CommonAdapter<PhoneNumEntity>(
                getApplicationContext(), List, R.layout.act_phone_num_item) {

            @Override
            public void convert(ViewHolder helper, final PhoneNumEntity item) {

                if (!TextUtils.isEmpty(item.dep_name)) {
                    helper.setText(R.id.tv_title, item.dep_name);
                }
                ImageView iv_img = helper.getView(R.id.iv_img);
                if (!TextUtils.isEmpty(item.picurl)) {
                    iv_img.setBackgroundColor(getResources().getColor(R.color.phone_num_blue));
                    Glide.with(mContext)
                            .load(item.picurl.trim())
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_img);
                } else {
                    iv_img.setImageResource(R.drawable.reply_mdefault);
                }
                helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent_id = item.parent_id;
                        id = item.id;
                        mHandler.sendEmptyMessage(49);
                        detail_depname = item.dep_name;
                        tvMid.setText(item.dep_name);
                    }
                });
            }

        };
        gridview.setAdapter(commomAdapter);
    }
}
