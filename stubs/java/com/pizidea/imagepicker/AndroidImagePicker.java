// Stand-in for AndroidImagePicker (not rebuilt here): no images are ever picked.
package com.pizidea.imagepicker;

import java.util.ArrayList;
import java.util.List;

public class AndroidImagePicker {
    private static final AndroidImagePicker INSTANCE = new AndroidImagePicker();

    public static AndroidImagePicker getInstance() {
        return INSTANCE;
    }

    public List<String> getSelectedImages() {
        return new ArrayList<String>();
    }
}
