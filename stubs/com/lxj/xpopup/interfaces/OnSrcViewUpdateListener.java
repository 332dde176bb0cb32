// Stand-in for XPopup 1.x (com.lxj:xpopup, not served pre-AndroidX): called when the image viewer
// moves to another page, so the caller can name the source view of that page.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
