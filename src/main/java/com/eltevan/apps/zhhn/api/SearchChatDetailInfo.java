/*
 * Loads the entries of one consultation thread, picked by ah2501, under the name
 * "SearchChatDetailInfo", and keeps them as ChatDetailInfoItem objects. getInstance sends ah2501
 * and the app's identifiers by GET, with no charset set, and calls connect at once. connect reads
 * each map in the "root" list and copies the poster, the content, the position, the reply fields
 * and the attached files into one item. size and get then read the items in reply order.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ChatDetailInfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchChatDetailInfo extends CSDataDefault {
    private List<ChatDetailInfoItem> Items = new ArrayList<ChatDetailInfoItem>();

    protected SearchChatDetailInfo() {
        super("SearchChatDetailInfo");
    }

    public static SearchChatDetailInfo getInstance(Context context,
                                               String ah2501) {
        SearchChatDetailInfo customer = new SearchChatDetailInfo();
        // ah2501 is the only lookup key sent; no start or limit is passed, so whatever paging
        // applies comes from the server's defaults.
        customer.putParameter("ah2501", ah2501);
        final ActApplication app = (ActApplication) context.getApplicationContext();
        customer.putParameter("y0102", app.channelId);
        customer.putParameter("y0103", app.userPushId);
        customer.putParameter("y0105", "ANDROID");
        customer.setMethod(HttpData.Method.GET);
        customer.setContext(context);
        customer.connect();
        return customer;
    }

    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> List = (List<Map<String, Object>>) super.get("root");
        if (List != null) {
            for (Map<String, Object> obj : List) {
                ChatDetailInfoItem map = new ChatDetailInfoItem();
                // These reply keys do not match the setter names: "ac0102" goes to the user name
                // and "ac0101" to the customer id. A value that is not a String stops the rest of
                // the copy, but the item is still added below.
                try {
                    map.setUserName((String) obj.get("ac0102"));
                    map.setCustomeId((String) obj.get("ac0101"));
                    map.setZXType((String) obj.get("ah2502"));
                    String strContents = (String) obj.get("ah2503");
                    // If "ah2503" is missing, the contents stay null and the later fields are
                    // still read. Only the exact "<br>" matches, so "a<br>b" becomes "a\nb",
                    // while "<BR>" and "<br/>" are kept.
                    String tempContents = strContents == null ? null : strContents.replace("<br>", "\n");// <br> 换成换行符
                    map.setZXContents(tempContents);
                    map.setAddress((String) obj.get("ah2504"));
                    // JD and WD are filled from "ah2505" and "ah2506" as raw strings; no number
                    // parsing happens here.
                    map.setJD((String) obj.get("ah2505"));
                    map.setWD((String) obj.get("ah2506"));
                    map.setZXData((String) obj.get("ah2507"));
                    map.setDFType((String) obj.get("ah2508"));
                    map.setDFUser((String) obj.get("ah2512"));
                    map.setDFData((String) obj.get("ah2513"));
                    map.setDFContens((String) obj.get("ah2514"));
                    map.setcommentscount((String) obj.get("commentscount"));
                    // The cast to ArrayList fails if the reply holds any other List type. Its
                    // element types are not checked, so a bad inner map only fails later, where it
                    // is read.
                    map.setmyfile((ArrayList<Map<String, String>>) obj.get("myfile"));
                    map.setfilename((String) obj.get("filename"));
                    map.setAnswerphoto((String) obj.get("answerphoto"));
                    // The icon URL is read last, so any earlier failed cast leaves it null.
                    map.setIconUrl((String) obj.get("ac0126"));
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                Items.add(map);
            }
        }
    }

    public Integer size() {
        return Items.size();
    }

    public ChatDetailInfoItem get(int index) {
        return Items.get(index);
    }

}
