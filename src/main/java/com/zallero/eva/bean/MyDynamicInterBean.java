/*
 * Holds one page of the author's dynamics. Each row reports layout 1, and hasNextPage, which is
 * false when absent, tells whether to fetch more.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /dynamic/dynamicList.
 */
public class MyDynamicInterBean {
    private List<MyDynamicBean> list;
    private boolean hasNextPage;

    public List<MyDynamicBean> getList() {
        return list;
    }

    public void setList(List<MyDynamicBean> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
