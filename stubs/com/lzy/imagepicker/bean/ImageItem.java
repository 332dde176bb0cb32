// Stand-in for ImagePicker 0.6.x (com.lzy.widget:imagepicker, not served): one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
}
