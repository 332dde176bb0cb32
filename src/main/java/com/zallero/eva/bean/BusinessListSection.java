/*
 * Wraps a business code entry for a sectioned list adapter, letting one list hold both header rows
 * and item rows.
 */
package com.zallero.eva.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

/**
 * @描述 业务
 */
public class BusinessListSection extends SectionEntity<BusinessListBean.CBusinessCodeVosBean> implements Serializable {
    public BusinessListSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BusinessListSection(BusinessListBean.CBusinessCodeVosBean t) {
        super(t);
    }
}
