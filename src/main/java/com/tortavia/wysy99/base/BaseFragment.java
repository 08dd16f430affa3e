/*
 * Fragment counterpart of BaseActivity's request signing, plus a one-time load hook. onAttach
 * stores the context and reads uid, device id and version. onCreateView inflates the layout the
 * subclass names, and the first onResume calls lazyLoad. Subclasses also supply update.
 */
package com.tortavia.wysy99.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortavia.wysy99.common.Utils;

/** Base tab fragment: inflates its layout, loads once when first shown, signs site requests. */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected String uid;
    protected String imei;
    protected String ver;
    /**
     * Set before lazyLoad runs, so later resumes of the same instance skip it; a new fragment
     * instance starts at false again.
     */
    private boolean loaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        readParameter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    private void readParameter() {
        // Reads through mContext, which onAttach sets, so the fragment must be attached before
        // getParameter is called.
        uid = Utils.getValue(mContext, "uid", "0");
        imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        try {
            ver = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getParameter() {
        readParameter();
        return "&pt=1&appid=99&uid=" + uid + "&imei=" + imei + "&ver=" + ver +
                "&sign=" + Utils.getMD5Str(uid + imei + "SIGN_SECRET_PLACEHOLDER");
    }

    protected abstract int getLayoutResource();

    protected abstract void lazyLoad();

    public abstract void update();
}
