// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served pre-AndroidX): only the members the app calls.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; its item type picks the layout registered with addItemType.
 */
public interface MultiItemEntity {

    int getItemType();
}
