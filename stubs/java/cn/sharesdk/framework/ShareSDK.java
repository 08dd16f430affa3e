// Stand-in for the ShareSDK entry point: gives the platform of a name.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(null);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(null);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(null);
        }
        return null;
    }

    /** No web sign-in keeps cookies here, so this changes nothing. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
