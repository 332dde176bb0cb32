// Stand-in for ImagePicker 0.6.x (com.lzy.widget:imagepicker, not served): only the crop frame
// shape enum the app names.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
