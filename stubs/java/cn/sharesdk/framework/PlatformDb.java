// Stand-in for the ShareSDK PlatformDb: the account signed in on one platform; put() signs it in
// (keys "userID", "nickname", "icon", "unionid").
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    void clear() {
        values.clear();
    }
}
