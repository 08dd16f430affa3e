/*
 * Exposes three String fields through getters only; nothing in the class sets them, so each reads
 * null unless filled from outside.
 */
package com.tortavia.wysy99.gsonbean.sortmore;

/** A category in the site's answer. */
public class MoreData {

    private String id;
    private String icon;
    private String typename;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTypename() {
        return typename;
    }
}
