package com.tortavia.wysy99.gsonbean.sortmore;

/** The site's answer with the categories. */
public class More {

    private String status;
    private String msg;
    private MoreData[] data;

    public MoreData[] getData() {
        return data;
    }
}
