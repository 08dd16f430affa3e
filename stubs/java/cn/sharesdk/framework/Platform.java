// Stand-in for the ShareSDK Platform: showUser reports the account kept in the platform's PlatformDb.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private static final Map<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();
    private PlatformActionListener listener;

    public Platform(Context context) {
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** There is no client app to sign in with here, so this changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        synchronized (DBS) {
            PlatformDb db = DBS.get(getName());
            if (db == null) {
                db = new PlatformDb();
                DBS.put(getName(), db);
            }
            return db;
        }
    }

    public void removeAccount(boolean removeCookie) {
        getDb().clear();
    }

    /** Reports onComplete with the signed-in account (and its unionid), or onError when there is none. */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final PlatformDb db = getDb();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(db.getUserId())) {
                    l.onError(Platform.this, ACTION_USER_INFOR, new Throwable("没有已登录的" + getName() + "账号"));
                    return;
                }
                HashMap<String, Object> res = new HashMap<String, Object>();
                if (!TextUtils.isEmpty(db.get("unionid"))) {
                    res.put("unionid", db.get("unionid"));
                }
                l.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }
}
