/*
 * Shows a list of live TV or radio channels, chosen by the "position" argument, and opens a player
 * screen for the tapped channel. bindData posts message 1 to mHandler, which shows the loading
 * indicator and starts ThreadSearchTv. That thread asks LiveConstants for channel group "1001"
 * (position 0) or "1002" (position 1), and its callback stores the result in PaneList. A non-empty
 * list posts message 2 so setData binds it through the handler, while errors and missing network
 * go through showLoadFailure. Messages 6 and 7 show and hide the loading indicator, and the
 * failure layer doubles as the retry button.
 */
package com.eltevan.apps.zhhn.ui.main.frament.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.TvListAdapter;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.live.ActLiveDetail;
import com.eltevan.apps.zhhn.live.ActLiveRadio;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.tendcloud.tenddata.TCAgent;

import io.vov.vitamio.Vitamio;

import java.util.ArrayList;

/**
 * 广播电视直播列表
 */
public class LiveRadioFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Null until the first fetch and replaced by each successful callback, possibly with null or
	 * an empty list; setData reads it.
	 */
	private ArrayList<PanelItem> PaneList; // 栏目预告列表
	private ListView llContents; // 栏目列表
	private View llFailure; // 数据加载失败后重新加载层
	/**
	 * Taken from the "position" argument and 0 when there is no bundle. Position 0 is TV: it
	 * fetches group "1001" and opens ActLiveDetail. Position 1 is radio: it fetches "1002" and
	 * opens ActLiveRadio.
	 */
	private int position = 0;
	FrameLayout frameLayout = null;
	private int CurrentPage = 1;

	/**
	 * 重新加载按钮的点击事件
	 */
	private View.OnClickListener btnReLoadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no network the failure layer stays up so it can be tapped again; otherwise it
			// is hidden and the loading indicator is requested at once.
			if (!appS.hasNetWork()) {
				// 当前网络不可用
				llFailure.setVisibility(View.VISIBLE);
			} else {
				llFailure.setVisibility(View.GONE);
				// 6: 显示加载中, 1: 获取数据
				mHandler.sendEmptyMessage(6);
				// Message 1 itself sends 6 again before starting the thread, so a retry requests
				// the indicator twice.
				mHandler.sendEmptyMessageDelayed(1, 500);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		position = mBundle != null ? mBundle.getInt("position") : 0;

		Vitamio.isInitialized(getActivity());
	}

	@Override
	public void setContentView(ViewGroup container) {
		rootView = mInflater.inflate(R.layout.act_tv_list, container, false);
	}

	@Override
	public void initView() {
		// Position 1 is logged as the radio list and every other value as the TV list.
		TCAgent.onEvent(getActivity(), position == 1?"电台列表":"电视直播");
		frameLayout = (FrameLayout) rootView.findViewById(R.id.list_bg);
		llContents = (ListView) rootView.findViewById(R.id.ll_content);
		llFailure = rootView.findViewById(R.id.loading_failure_layout);
		llFailure.setOnClickListener(btnReLoadClickListener);
		llContents.setOnItemClickListener(this);
	}

	@Override
	public void bindData() {
		// All loading runs through mHandler, so initView must already have found llContents and
		// llFailure when these messages arrive.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		PanelItem newsitem = (PanelItem) parent.getAdapter().getItem(index);
		view.setBackgroundColor(Color.rgb(255, 255, 255));
		Bundle bundle = new Bundle();
		bundle.putString("programeID", newsitem.getId());
		bundle.putString("liveType", "0");
		bundle.putString("mainTitle", newsitem.getTitle());
		bundle.putString("videoUrl", newsitem.getVideoUrl());
		bundle.putString("videoDefultImg", newsitem.getImgUrl());
		// The caption is used as the description when present; an empty or null caption falls back
		// to the item's video contents.
		if (TextUtils.isEmpty(newsitem.getCaption())) {
			bundle.putString("videoContents", newsitem.getVideoVideoContents());
		} else {
			bundle.putString("videoContents", newsitem.getCaption());
		}
		bundle.putString("type", "video");

		Intent intent;
		if (position == 0) {
			intent = new Intent(getActivity(), ActLiveDetail.class);
		} else {
			intent = new Intent(getActivity(), ActLiveRadio.class);
		}
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	private void setData() {
		try {
			// Reached only through message 2, which the fetch callback sends after checking that
			// PaneList is neither null nor empty. A new TvListAdapter is built over the whole list
			// on each call, and any exception is printed and swallowed.
			if (PaneList.size() != 0) {
				int Count = CurrentPage * 10000;

				if (Count > PaneList.size()) {
					PaneList.size();
				}
				llContents.setAdapter(new TvListAdapter(LiveRadioFragment.this.getActivity(), PaneList));

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showLoadFailure() {
		// Message 7 is queued first and this check is posted behind it on the same handler, so the
		// indicator is hidden before the failure layer can appear.
		mHandler.sendEmptyMessage(7);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Offline, a cached list bound by message 2 stays in view.
				if (llContents.getAdapter() == null) {
					llFailure.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message codes: 1 starts a fetch, 2 binds PaneList to the list, 6 shows the loading
			// indicator and 7 hides it.
			switch (msg.what) {
			case 1:
				// 重新加载
				mHandler.sendEmptyMessage(6);
				ThreadSearchTv thread = new ThreadSearchTv();
				thread.start();
				break;
			case 2:
				setData();
				break;
			case 6:
				showLoading(getActivity(), "");
				break;
			case 7:
				hideLoading();
				break;
			}
		}
	};

	/**
	 * 直播频道数据检索
	 */
	public class ThreadSearchTv extends Thread {
		boolean bNetwork = true;

		public ThreadSearchTv() {
			// 判断网络是否可用
			bNetwork = ActApplication.getInstance().hasNetWork();
		}

		@Override
		public void run() {
			// Only positions 0 and 1 issue a request; any other value ends the thread without a
			// callback.
			switch (position) {
			case 0:
				LiveConstants.getRadioData(getActivity(), "1001", new LiveConstants.GetLiveDataCallBack() {
					@Override
					public void onClassifySuccess(ArrayList<?> list, int count) {
						PaneList = (ArrayList<PanelItem>) list;
						try {

							// On an empty or null result, a "暂无数据" view is added to the ListView's
							// parent on the UI thread and registered as its empty view. ListView
							// shows that view whenever its adapter is missing or empty, so it can
							// start as GONE.
							if (PaneList == null || PaneList.size() == 0) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										TextView emptyView = new TextView(getActivity());
										emptyView.setLayoutParams(new LinearLayout.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT));
										emptyView.setText("暂无数据");
										emptyView.setGravity(Gravity.CENTER);
										emptyView.setVisibility(View.GONE);
										ViewGroup contentView = (ViewGroup) llContents.getParent();
										contentView.addView(emptyView);
										llContents.setEmptyView(emptyView);

									}
								});
								// Returning still runs the finally block, so the loading indicator
								// is hidden in the empty case as well.
								return;
							}
							mHandler.sendEmptyMessage(2);
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							mHandler.sendEmptyMessage(7);
						}
					}

					@Override
					public void onError() {
						showLoadFailure();
					}

					@Override
					public void onNoNetWork() {
						showLoadFailure();
					}
				});

				break;
			case 1:
				// Same handling as position 0, but for channel group "1002".
				LiveConstants.getRadioData(getActivity(), "1002", new LiveConstants.GetLiveDataCallBack() {
					@Override
					public void onClassifySuccess(ArrayList<?> list, int count) {
						PaneList = (ArrayList<PanelItem>) list;
						try {

							if (PaneList == null || PaneList.size() == 0) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										TextView emptyView = new TextView(getActivity());
										emptyView.setLayoutParams(new LinearLayout.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT));
										emptyView.setText("暂无数据");
										emptyView.setGravity(Gravity.CENTER);
										emptyView.setVisibility(View.GONE);
										ViewGroup contentView = (ViewGroup) llContents.getParent();
										contentView.addView(emptyView);
										llContents.setEmptyView(emptyView);

									}
								});
								return;
							}
							mHandler.sendEmptyMessage(2);
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							mHandler.sendEmptyMessage(7);
						}
					}

					@Override
					public void onError() {
						showLoadFailure();
					}

					@Override
					public void onNoNetWork() {
						showLoadFailure();
					}
				});

				break;
			}
		}
	}

}
