/*
 * Holds one section's items for the home search list. setData fills exactly one of the three lists
 * and passes null for the other two.
 */
package com.eltevan.apps.zhhn.ui.main.search;

import com.eltevan.apps.zhhn.ui.main.search.entity.SearchApp;
import com.eltevan.apps.zhhn.ui.main.search.entity.SearchNews;
import com.eltevan.apps.zhhn.ui.main.search.entity.SearchNum;

import java.util.List;

public class HomeSearchNews {
    private List<SearchApp> appList;
    private List<SearchNews> newsList;
    private List<SearchNum> numList;

    /**
     * Arguments are in the order apps, news, numbers; a section leaves null the lists it does not
     * carry.
     */
    public HomeSearchNews(List<SearchApp> appList, List<SearchNews> newsList, List<SearchNum> numList) {
        this.appList = appList;
        this.newsList = newsList;
        this.numList = numList;
    }

    public List<SearchNum> getNumList() {
        return numList;
    }

    public List<SearchNews> getNewsList() {
        return newsList;
    }

    public List<SearchApp> getAppList() {
        return appList;
    }
}
