/*
 * Holds one page of CompanyInfoBean entries plus a primitive hasNextPage flag, which reads false
 * when never set, so paging stops by default. getList returns the stored list itself, or null if
 * none was set.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /anchorList/getComList, the planners of one company.
 */
public class GetCompanyInfoReserBean {
    private List<CompanyInfoBean> list;
    private boolean hasNextPage;

    public List<CompanyInfoBean> getList() {
        return list;
    }

    public void setList(List<CompanyInfoBean> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
