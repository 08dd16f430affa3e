// Stand-in for the JPush push service (not rebuilt here): setting an alias always succeeds.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, Collections.<String>emptySet());
    }
}
