/*
 * Wraps a single list of CompanyItemBean entries and carries no paging flag, unlike the paged
 * beans; getList returns null if the list was never set.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * Answer of /vcCompany/getCompanyList.
 */
public class GetCompanyListReserBean {
    private List<CompanyItemBean> list;

    public List<CompanyItemBean> getList() {
        return list;
    }

    public void setList(List<CompanyItemBean> list) {
        this.list = list;
    }
}
