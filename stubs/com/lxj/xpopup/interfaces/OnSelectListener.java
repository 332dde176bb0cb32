// Stand-in for XPopup 1.x (com.lxj:xpopup, not served pre-AndroidX): a list popup's pick callback.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
