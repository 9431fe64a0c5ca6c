/*
 * Loads the code list for one category, aaa100, under the name "SearchCodePara", and stores each
 * entry as a CodeItem. getInstance sets the category, a limit of "9999" and the request charset,
 * adds the app's identifiers, and sends a GET through connect. connect copies eleven values from
 * each map in "root": the code id, name, value and description, the validity flag, and the created
 * and modified audit fields. size and get read the resulting list.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.CodeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加载codepara
 */
public class SearchCodePara extends CSDataDefault {
    private List<CodeItem> Items = new ArrayList<CodeItem>();

    protected SearchCodePara() {
        super("SearchCodePara");
    }

    public static SearchCodePara getInstance(Context context, String aaa100, String code) {
        SearchCodePara customerboundcar = new SearchCodePara();
        customerboundcar.putParameter("aaa100", aaa100);
        // The limit of "9999" asks for up to 9999 codes in one reply, so callers usually get the
        // whole category at once.
        customerboundcar.putParameter("limit", "9999");
        customerboundcar.setRequestCharset(code);
        final ActApplication app = (ActApplication) context.getApplicationContext();
        customerboundcar.putParameter("y0102", app.channelId);
        customerboundcar.putParameter("y0103", app.userPushId);
        customerboundcar.putParameter("y0105", "ANDROID");
        customerboundcar.setMethod(HttpData.Method.GET);
        customerboundcar.setContext(context);
        customerboundcar.connect();
        return customerboundcar;
    }

    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> List = (List<Map<String, Object>>) super.get("root");
        if (List != null) {
            for (Map<String, Object> obj : List) {
                CodeItem map = new CodeItem();
                // If any of the eleven values is not a String, the setters after it are skipped
                // and the item is still added. For example, a numeric "isvalid" leaves isvalid and
                // the six audit fields null.
                try {
                    map.setcodeid((String) obj.get("codeid"));
                    map.setcodename((String) obj.get("codename"));
                    map.setcodevalue((String) obj.get("codevalue"));
                    map.setcodevaluedesc((String) obj.get("codevaluedesc"));
                    map.setisvalid((String) obj.get("isvalid"));
                    map.setcreatedby((String) obj.get("createdby"));
                    map.setcreateddate((String) obj.get("createddate"));
                    map.setcreatedorg((String) obj.get("createdorg"));
                    map.setmodifyby((String) obj.get("modifyby"));
                    map.setmodifydate((String) obj.get("modifydate"));
                    map.setmodifyorg((String) obj.get("modifyorg"));
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                Items.add(map);
            }
        }
    }

    /**
     * The count of codes read, or 0 when the reply had no "root" list.
     */
    public Integer size() {
        return Items.size();
    }

    public CodeItem get(int index) {
        return Items.get(index);
    }

}
