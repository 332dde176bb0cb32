// Stand-in for XPopup 1.x (com.lxj:xpopup, not served pre-AndroidX): how the image viewer loads a
// picture (the app supplies the implementation).
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** The picture as a local file (the real library uses it to save the picture). */
    File getImageFile(Context context, Object uri);
}
