/*
 * Comment input bar: inflates the comment layout into itself, finds its widgets and routes
 * publish, cancel and back-key actions to an OnOperationListener. The text is stored under the
 * ACache key "edit_content" and is loaded back into the field when the widgets are set up.
 * clearEditText empties both the field and that stored text. A SoftKeyboardStateHelper on the
 * field reports when the system keyboard opens, and the face panel is then hidden so the two never
 * show together. hideKeyboard and showKeyboard record their last action in the static hidekey
 * flag.
 */
package com.eltevan.apps.zhhn.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.emoji.bean.Emojicon;
import com.eltevan.apps.zhhn.news.SoftKeyboardStateHelper;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.NoDoubleClickListener;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.List;

public class KJChatKeyboard extends RelativeLayout implements
        SoftKeyboardStateHelper.SoftKeyboardStateListener, View.OnClickListener {
	private Context context;
	public static int isAtClick = 0;
	public static int isTopicClick = 0;
	/**
	 * Set to 1 by hideKeyboard and 0 by showKeyboard; being static, it is shared by every
	 * instance.
	 */
	public static int hidekey = 0;
	/**
	 * emoji表情
	 */
	private GridView[] allPageViews;

	private RadioButton[] pointViews;

	private ViewPager mPagerFace;
	private static final int ITEM_PAGE_COUNT = 24;

	private List<Emojicon> datas;

	private LinearLayout pagePointLayout;

	/**
	 * 发布按钮
	 */
	private TextView mBtnSend;
	private ImageView tvAite;
	private ImageView tvTopic;
	private TextView tvTips;
	private TextView mCancel;

	/**
	 * This keyboard's own box, set by initWidget and returned by getEditTextBox.
	 */
	private MyEditText mEtMsg = null;

	/**
	 * 表情按钮
	 */
	private ImageView mBtnFace;

	private SoftKeyboardStateHelper mKeyboardHelper;

	private OnToolBoxListener mFaceListener;

	private OnOperationListener listener;

	public void setCircleSend(boolean circleSend) {
		isCircleSend = circleSend;
	}

	/**
	 * Picks the length limit used on publish: 800 when true, 600 otherwise.
	 */
	private boolean isCircleSend;

	/**
	 * Code-built views get no onFinishInflate call, so widgets are wired here directly; datas and
	 * the keyboard-state helper are not set up on this path.
	 */
	public KJChatKeyboard(Context context) {
		super(context);
		init(context);
		initWidget();
	}

	/**
	 * 清空输入框中的内容草稿
	 */
	public void clearEditText() {
		// mEtMsg stays null until initWidget has run.
		if (mEtMsg != null) {
			mEtMsg.setText("");
			// 清理草稿 的 缓存
			ACache.get(context).put("edit_content", "");
		}
	}

	/**
	 * XML-inflated path: only the layout is added here, and widgets are looked up later in
	 * onFinishInflate once inflation completes.
	 */
	public KJChatKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KJChatKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private RelativeLayout mRlFace;

	private void init(Context context) {
		this.context = context;
		// Inflated with no parent and then added, so the layout becomes this view's single child
		// and findViewById on this finds its widgets.
		View root = inflate(context, R.layout.view_input_comment, null);
		addView(root);
	}

	public void setContext(Context mContext) {
		context = mContext;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		datas = DisplayRules.getAllByType();
		// initWidget must run before initData, because the helper is built on mEtMsg.
		initWidget();
		initData();

	}

	private void initData() {
		mKeyboardHelper = new SoftKeyboardStateHelper(mEtMsg);
		mKeyboardHelper.addSoftKeyboardStateListener(this);

	}

	private void initWidget() {
		mEtMsg = (MyEditText) findViewById(R.id.input_comment);
		mEtMsg.setFocusable(true);
		mEtMsg.setFocusableInTouchMode(true);
		mEtMsg.requestFocus();
		mBtnSend = (TextView) findViewById(R.id.btn_publish_comment);
		tvAite = (ImageView) findViewById(R.id.tv_comment_aite);
		tvTopic = (ImageView) findViewById(R.id.tv_comment_topic);
		tvTips = (TextView) findViewById(R.id.tv_tip);

		mCancel = (TextView) findViewById(R.id.tv_comment_cancel);
		mBtnFace = (ImageView) findViewById(R.id.toolbox_btn_face);
		mRlFace = (RelativeLayout) findViewById(R.id.toolbox_layout_face);
		mPagerFace = (ViewPager) findViewById(R.id.frag_pager_face);
		pagePointLayout = (LinearLayout) findViewById(R.id.frag_point);
		// NoDoubleClickListener filters rapid repeat taps, so one burst of clicks sends at most
		// once.
		mBtnSend.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// Checks the trimmed text, so input made only of spaces or newlines is rejected
				// with a toast.
				if (TextUtils.isEmpty(mEtMsg.getText().toString().trim())) {
					Utils.ShowToast(context, "请输入有效内容");
					return;
				} else {
					// Utils.calculateLength on the trimmed text is compared with the limit; for
					// example, a length of 700 passes for a circle post but is refused as a
					// comment.
					if (isCircleSend) {
						if (Utils.calculateLength(mEtMsg.getText().toString()
								.trim()) > 800) {
							Utils.ShowToast(context, "发布内容过长");
							return;
						}
					} else {
						if (Utils.calculateLength(mEtMsg.getText().toString()
								.trim()) > 600) {
							Utils.ShowToast(context, "评论内容过长");
							return;
						}
					}
					if (listener != null) {
						// The listener receives the untrimmed text, even though the checks above
						// used the trimmed form.
						String content = mEtMsg.getText().toString();
						listener.send(content);
					}
				}
			}
		});
		mCancel.setOnClickListener(this);
		tvAite.setOnClickListener(this);
		tvTopic.setOnClickListener(this);
		mEtMsg.setSingleLine(false);
		mEtMsg.setHorizontallyScrolling(false);
		mEtMsg.setVerticalScrollBarEnabled(true);
		mEtMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// This uses the raw length, so whitespace-only text still enables the button, and
				// the click handler then rejects it.
				if (editable.toString().length() > 0) {
					mBtnSend.setEnabled(true);
					mBtnSend.setTextColor(Color.parseColor("#ff000000"));
				} else {
					mBtnSend.setEnabled(false);
					mBtnSend.setTextColor(Color.parseColor("#aaaaaa"));
				}
			}
		});
		// Restores a saved draft and puts the cursor after its last character.
		String str = ACache.get(context).getAsString("edit_content");
		if (!TextUtils.isEmpty(str)) {
			mEtMsg.setText(str);
			if (!TextUtils.isEmpty(str)) {
				mEtMsg.setSelection(mEtMsg.getText().toString().length());
			}
		} else {
			mEtMsg.setText("");
		}

		// The face panel starts hidden, and tapping the text field hides it again.
		mRlFace.setVisibility(View.GONE);
		mBtnFace.setOnClickListener(this);
		mEtMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLayout();
			}
		});
		mEtMsg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// onKey runs for every key event, down and up alike, so cancel is reached only on
				// the key up.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (listener != null) {
							listener.cancel(mEtMsg.getText().toString().trim());
						}
					}
				}
				// Returning false leaves the key unconsumed, so the back key still gets its
				// default handling after cancel.
				return false;
			}
		});
	}

	/**
	 * Unwraps nested ContextWrappers until an Activity is found, and returns null for a null
	 * context or a chain with no Activity.
	 */
	private static Activity scanForActivity(Context cont) {

		if (cont == null) {
			return null;
		} else if (cont instanceof Activity) {
			return (Activity) cont;
		} else if (cont instanceof ContextWrapper) {
			return scanForActivity(((ContextWrapper) cont).getBaseContext());
		}
		return null;

	}

	@Override
	public void onClick(View v) {
		// Only the cancel view is handled here; the aite, topic and face views also use this
		// listener but fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_comment_cancel:
			if (listener != null) {
				listener.cancel(mEtMsg.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hiding the face panel whenever the system keyboard opens keeps the two from sharing the
	 * screen.
	 */
	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		// 输入法打开
		hideLayout();
	}

	@Override
	public void onSoftKeyboardClosed() {
		// 输入法消失
	}

	public EditText getEditTextBox() {
		return mEtMsg;
	}

	public TextView getTvTips() {
		return tvTips;
	}

	/**
	 * The which argument is not read; the panel is swapped for the keyboard only when it is
	 * showing, and otherwise nothing happens.
	 */
	public void getFunctionBtnListener(int which) {
		/**
		 * 如果表情面板已经显示
		 */
		if (isShow()) {
			hideLayout();
			showKeyboard(context);
		}
	}

	public boolean isShow() {
		return mRlFace.getVisibility() == View.VISIBLE;
	}

	public void hideLayout() {
		mRlFace.setVisibility(View.GONE);
	}

	/**
	 * 隐藏系统键盘
	 */
	public void hideKeyboard(Context context) {
		hidekey = 1;
		// An Activity is a ContextWrapper, so activity contexts take this branch and use the base
		// context's input service. Hiding is tried only while the input method is active.
		if (context instanceof ContextWrapper) {
			InputMethodManager imm = (InputMethodManager) ((ContextWrapper) context)
					.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);

			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
			}

		} else {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 显示系统键盘
	 */
	public void showKeyboard(Context context) {
		hidekey = 0;
		if (context instanceof ContextWrapper) {
			InputMethodManager input_manager = (InputMethodManager) ((ContextWrapper) context)
					.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);

			input_manager.showSoftInputFromInputMethod(
					mEtMsg.getWindowToken(), 0);
			// toggleSoftInput flips the current keyboard state, so if the keyboard is already open
			// this call can close it.
			input_manager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {

			Activity activity = (Activity) context;
			if (activity != null) {
				InputMethodManager input_manager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				input_manager.showSoftInputFromInputMethod(activity
						.getCurrentFocus().getWindowToken(), 0);
				input_manager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public OnOperationListener getOnOperationListener() {
		return listener;
	}

	public void setOnOperationListener(OnOperationListener onOperationListener) {
		this.listener = onOperationListener;
	}

	public void setTipTextView(String tips) {
		if (tvTips != null) {
			tvTips.setText(tips);
		}
	}

	public void setOnToolBoxListener(OnToolBoxListener mFaceListener) {
		this.mFaceListener = mFaceListener;
	}

	/**
	 * Face-panel callback; it is stored by setOnToolBoxListener and is not called anywhere in this
	 * class.
	 */
	public interface OnToolBoxListener {
		/**
		 * 显示表情
		 */
		public void onShowFace();
	}
}
