/*
 * Queries traffic violation records for one vehicle through CSDataJdcDefault under the name
 * "jtwf_info". The vehicle is given by cardtype, card and fdjhm. getInstance sets those, a limit,
 * the charset and the app's identifiers, then sends a GET through connect. connect reads the
 * reply's "datas" list, not "root", and copies 53 keyed values from each entry into a
 * WeifaInfoItem. getStartRow and GetErrString read top-level values of the same reply, so they
 * return data only after getInstance has run connect.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.WeifaInfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 违规号码查询
 *
 */
public class SearchCarWeifa extends CSDataJdcDefault {

    /**
     * Holds one WeifaInfoItem per entry of "datas", in reply order. It is filled only by connect.
     */
    private List<WeifaInfoItem> histories = new ArrayList<WeifaInfoItem>();

    /**
     * The constructor is private, so instances come only from getInstance and always have their
     * request already sent.
     */
    private SearchCarWeifa() {
        super("jtwf_info");
    }

    public static SearchCarWeifa getInstance(Context context, String cardtype,
                                             String card, String fdjhm, String code) {
        SearchCarWeifa current = new SearchCarWeifa();
        current.putParameter("cardtype", cardtype);
        current.putParameter("card", card);
        current.putParameter("fdjhm", fdjhm);

        // A fixed limit of "999" is sent; unlike the other lookups here, no start offset is set.
        current.putParameter("limit", "999");
        current.setRequestCharset(code);
        final ActApplication app = (ActApplication) context
                .getApplicationContext();
        current.putParameter("y0102", app.channelId);
        current.putParameter("y0103", app.userPushId);
        current.putParameter("y0105", "ANDROID");
        current.setMethod(HttpData.Method.GET);
        current.setContext(context);
        current.connect();
        return current;
    }

    /**
     * 获取listViewItems的Error对象,如果有必要的话
     */
    @Override
    public HttpData.Error getError() {
        return super.getError();
    }

    @Override
    public void connect() {
        super.connect();
        // This lookup's records sit under "datas", while the "root"-based lookups in this package
        // read "root"; changing this key leaves the list empty.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> List = (List<Map<String, Object>>) super
                .get("datas");
        if (List != null) {
            for (Map<String, Object> obj : List) {
                WeifaInfoItem map = new WeifaInfoItem();
                // All 53 copies share one catch. For example, if "fkje" held a number, its cast
                // would throw, and fkje and every field after it would stay unset. Fields from
                // "xh" through "wfxw" keep their values, and the item is still added.
                try {
                    map.setxh((String) obj.get("xh"));
                    map.setcjjg((String) obj.get("cjjg"));
                    map.setcjjgmc((String) obj.get("cjjgmc"));
                    map.setclfl((String) obj.get("clfl"));
                    map.sethpzl((String) obj.get("hpzl"));
                    map.sethphm((String) obj.get("hphm"));
                    map.setjdcsyr((String) obj.get("jdcsyr"));
                    map.setsyxz((String) obj.get("syxz"));
                    map.setfdjh((String) obj.get("fdjh"));
                    map.setclsbdh((String) obj.get("clsbdh"));
                    map.setcsys((String) obj.get("csys"));
                    map.setclpp((String) obj.get("clpp"));
                    map.setjtfs((String) obj.get("jtfs"));
                    map.setfzjg((String) obj.get("fzjg"));
                    map.setzsxzqh((String) obj.get("zsxzqh"));
                    map.setzsxxdz((String) obj.get("zsxxdz"));
                    map.setdh((String) obj.get("dh"));
                    map.setlxfs((String) obj.get("lxfs"));
                    map.settzsh((String) obj.get("tzsh"));
                    map.settzbj((String) obj.get("tzbj"));
                    map.settzrq((String) obj.get("tzrq"));
                    map.setcjfs((String) obj.get("cjfs"));
                    map.setwfsj((String) obj.get("wfsj"));
                    map.setwfdd((String) obj.get("wfdd"));
                    map.setwfdz((String) obj.get("wfdz"));
                    map.setwfxw((String) obj.get("wfxw"));
                    map.setfkje((String) obj.get("fkje"));
                    map.setscz((String) obj.get("scz"));
                    map.setbzz((String) obj.get("bzz"));
                    map.setzqmj((String) obj.get("zqmj"));
                    map.setcljg((String) obj.get("cljg"));
                    map.setclsj((String) obj.get("clsj"));
                    map.setclbj((String) obj.get("clbj"));
                    map.setjkfs((String) obj.get("jkfs"));
                    map.setjkbj((String) obj.get("jkbj"));
                    map.setjkrq((String) obj.get("jkrq"));
                    map.setcpzbh((String) obj.get("cpzbh"));
                    map.setwfbh((String) obj.get("wfbh"));
                    map.setjdsbh((String) obj.get("jdsbh"));
                    map.setwsjyw((String) obj.get("wsjyw"));
                    // This value is passed through jdslb, the one call in this block without a set
                    // prefix.
                    map.jdslb((String) obj.get("jdslb"));
                    map.setdsr((String) obj.get("dsr"));
                    map.setjbr((String) obj.get("jbr"));
                    map.setlrr((String) obj.get("lrr"));
                    map.setlrsj((String) obj.get("lrsj"));
                    map.setjllx((String) obj.get("jllx"));
                    map.setcldxbj((String) obj.get("cldxbj"));
                    map.setxrms((String) obj.get("xrms"));
                    map.setjsjg((String) obj.get("jsjg"));
                    map.setfsjg((String) obj.get("fsjg"));
                    map.setgxsj((String) obj.get("gxsj"));
                    map.setbz((String) obj.get("bz"));
                    map.setwfjf((String) obj.get("wfjf"));

                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                histories.add(map);
            }
        }
    }

    /**
     * Reads the top-level "startRowNo" of the reply as an Integer, not a per-record field.
     */
    public Integer getStartRow() {
        return super.getInt("startRowNo");
    }

    /**
     * Returns the reply's top-level "msg" string, which is read separately from getError.
     */
    public String GetErrString() {
        return super.getString("msg");
    }

    /**
     * The number of records copied from "datas"; it is 0 when "datas" is absent.
     */
    public Integer size() {
        return histories.size();
    }

    public WeifaInfoItem get(int index) {
        return histories.get(index);
    }
}
