/*
 * Gives every screen a context field and the values used to sign requests to the site. onCreate
 * reads them once; getParameter reads them again and builds the query string appended to request
 * URLs.
 */
package com.tortavia.wysy99.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.tortavia.wysy99.common.Utils;

/** Base screen: keeps the user id, device id and version that every site request is signed with. */
public class BaseActivity extends Activity {

    protected Context mContext;
    protected String uid;
    protected String imei;
    protected String ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        readParameter();
    }

    private void readParameter() {
        uid = Utils.getValue(this, "uid", "0");
        imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        try {
            ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getParameter() {
        // Re-reading means a uid saved after login is used on the next request. With uid "0" the
        // result starts "&pt=1&appid=99&uid=0", and sign is the MD5 of uid, imei and a fixed
        // string joined together.
        readParameter();
        return "&pt=1&appid=99&uid=" + uid + "&imei=" + imei + "&ver=" + ver +
                "&sign=" + Utils.getMD5Str(uid + imei + "SIGN_SECRET_PLACEHOLDER");
    }
}
