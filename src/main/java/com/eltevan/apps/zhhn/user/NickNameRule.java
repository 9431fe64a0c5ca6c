/*
 * Filters and limits nickname input as a TextWatcher on one EditText. It keeps only ASCII letters,
 * digits and ideographs in U+4E00–U+9FA5, then caps a weighted length at MAX_COUNT. onTextChanged
 * first counts the ideographs into chineseList and length. afterTextChanged then turns that count
 * into the weighted length and trims characters before the cursor until the text fits. A Handler
 * clears bExitReady a few seconds after each edit, so the over-limit toast is not repeated on
 * every keystroke.
 */
package com.eltevan.apps.zhhn.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NickNameRule implements TextWatcher {

    private EditText edittext;
    private TextView gonetext;
    private Context context;
    /**
     * Set when the over-limit toast is shown and cleared by message 8 on myHandler; while set,
     * further over-limit edits show no toast.
     */
    boolean bExitReady = false;
    /**
     * Built with no Looper argument, so it handles messages on the looper of the thread that
     * creates this watcher, normally the UI thread.
     */
    public Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    bExitReady = false;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 中文 NickRegex  专用正则
     */
    public static final String ChineseRegex = "[^\u4e00-\u9fa5]";
    /**
     * 输入内容中的汉字
     */
    private ArrayList<String> chineseList = new ArrayList<String>();
    /**
     * 用于记录当前长度
     */
    private int length = 0;
    /**
     * nickName规则 NickRegex 字母 + 汉字
     */
    public static final String NickRegex = "^[A-Za-z0-9\\u4e00-\\u9fa5]+$";
    /**
     * nickName规则 NumberRegex 开头数字
     */
    public static final String NumberRegex = "^[0-9]";
    private int editStart;
    private int editEnd;
    public static final int MIN_COUNT = 4;
    /**
     * 允许输入的最大长度
     */
    public static final int MAX_COUNT = 22;


    public NickNameRule(EditText edit, Context cont) {
        this.edittext = edit;
        this.context = cont;
    }

    public void setGonetext(TextView gonetext) {
        this.gonetext = gonetext;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Runs before afterTextChanged for the same edit and leaves length holding the ideograph
     * count, which afterTextChanged relies on when it computes the weighted length. Empty text
     * skips the count.
     */
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (!TextUtils.isEmpty(s)) {
            String str = s.toString();
            char[] cha = str.toCharArray();
            chineseList.clear();
            for (int i = 0; i < str.length(); i++) {
                if (isChinese("" + cha[i])) {
                    chineseList.add("" + cha[i]);
                }
            }
            length = chineseList.size();
        }
    }

    /**
     * Returns true only if every character lies in [0x4E00, 0x9FA5), with the upper bound
     * excluded. An empty string has no failing character and returns true.
     */
    public static boolean isChinese(String string) {
        boolean result = true;
        for (int i = 0; i < string.length(); i++) {
            int ch = string.charAt(i);
            if (0x4E00 <= ch && ch < 0x9FA5) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }


    /**
     * Collects every non-overlapping match of regString in str, in order; no match gives an empty
     * list.
     */
    public static ArrayList<String> findRegex(String str, String regString) {
        Pattern p = Pattern.compile(regString);
        Matcher m = p.matcher(str);
        ArrayList<String> list = new ArrayList<String>();
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    public void afterTextChanged(Editable s) {
        String news = s.toString();
        //替换
        String info = clearLimitStr("[^A-Za-z0-9\\u4e00-\\u9fa5]", news);
        edittext.removeTextChangedListener(this);
        s = s.replace(0, s.length(), info.trim());
        editStart = edittext.getSelectionStart();
        Log.i("ActLogin editStart", "" + "editStart" + editStart);
        editEnd = edittext.getSelectionEnd();
        Log.i("ActLogin editEnd", "" + "editEnd" + editEnd);

        // With Android's default UTF-8 charset an ideograph is three bytes, so subtracting the
        // ideograph count weighs each ideograph as two and each letter or digit as one. Example:
        // "ab中" gives 5 bytes minus 1, a weighted length of 4.
        length = s.toString().getBytes().length - length;//取得输入的长度
        Log.i("ActLogin et_EditNiName", "" + length + "---------------");
        if (length > MAX_COUNT) {//根据长度进行判断限制
            // Removes characters before the cursor, the first time together with any selected
            // range, until the weighted length is within MAX_COUNT.
            while (length > MAX_COUNT && editStart > 0) {
                s.delete(editStart - 1, editEnd);
                editStart -= 1;
                editEnd = editStart;
                // Recounts ideographs from the current text rather than using chineseList, because
                // each pass of the loop deletes a character and the earlier count goes stale.
                length = s.toString().getBytes().length
                        - findRegex(s.toString(), "[\\u4e00-\\u9fa4]").size();
            }

            Log.i("ActLogin et_EditNiName", "" + "输入长度超过限制");
            if (!bExitReady) {
                bExitReady = true;
                Toast.makeText(context, "输入字数不能超过22个字符", Toast.LENGTH_LONG).show();
            }
            // Writes the trimmed text back to the view and puts the cursor where the last deletion
            // stopped.
            edittext.setText(s);
            edittext.setSelection(editStart);
        }
        // Hides the optional gonetext view when Utils.calculateLength reports zero; if setGonetext
        // was never called, nothing happens.
        if (Utils.calculateLength(s.toString()) == 0) {
            if (gonetext != null) {
                gonetext.setVisibility(View.GONE);
            }
        }
        edittext.addTextChangedListener(this);
        // Each edit queues a reset of bExitReady three seconds later, so the toast can show again
        // only after one of those resets runs.
        myHandler.sendEmptyMessageDelayed(8, 3000);

    }

    /**
     * After an edit has been processed, this is the weighted length computed in afterTextChanged.
     */
    public int getLength() {
        return length;
    }

    /**
     * 只允许输入  ^A-Za-z0-9[\u4e00-\u9fa5]
     *
     * @param regx
     * @param str  如果str中包含regx定义的字符则将这些字符去掉 否则 返回原来的字符串
     * @return str 剩下的字符串
     */
    private String clearLimitStr(String regx, String str) {
        return str.replaceAll(regx, "");
    }
}
