/*
 * Each start pushes the saved "car_num" to MainActivity's handler as a MSG_SHOW_BADGE message,
 * using "0" when unset. The first start also registers a listener on the "config" preferences, so
 * each later write of that key pushes again. onDestroy unregisters the listener.
 */
package com.tortavia.wysy99.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.tortavia.wysy99.activity.MainActivity;
import com.tortavia.wysy99.base.MyApplication;
import com.tortavia.wysy99.common.Utils;

/** Keeps the cart badge of MainActivity in step with the saved "car_num". */
public class MessageService extends Service {

    /**
     * Held in a field because SharedPreferences keeps listeners only weakly; an unreferenced
     * listener could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showBadge();
        // Repeated starts reuse the same listener rather than registering another.
        if (listener == null) {
            listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    if ("car_num".equals(key)) {
                        showBadge();
                    }
                }
            };
            getSharedPreferences("config", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listener);
        }
        return START_STICKY;
    }

    private void showBadge() {
        Handler handler = MyApplication.getInstance().getMainHandler();
        // With no handler set, the update is dropped, not queued.
        if (handler != null) {
            handler.obtainMessage(MainActivity.MSG_SHOW_BADGE, Utils.getValue(this, "car_num", "0")).sendToTarget();
        }
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            getSharedPreferences("config", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
