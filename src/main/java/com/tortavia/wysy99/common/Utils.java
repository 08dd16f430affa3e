/*
 * Static helpers whose only field is a preferences file name; saveValue and getValue share that
 * private "config" file, which MessageService also opens by the same literal name.
 */
package com.tortavia.wysy99.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortavia.wysy99.R;

import java.security.MessageDigest;

/** Small helpers: signing, saved values, device facts, dialogs and pictures. */
public class Utils {

    private static final String CONFIG = "config";

    public static String getMD5Str(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The & 0xff turns the signed byte into 0..255, so %02x gives exactly two digits
                // and the result is always 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Java always provides MD5 and UTF-8, so these checked exceptions are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    public static void showMsg(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    public static String getPhpStamp() {
        // Whole seconds, truncated: 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getMob() {
        return Build.MODEL;
    }

    public static void saveValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, and listeners on this file, such as MessageService's for
        // "car_num", are told of the change.
        editor.commit();
    }

    public static String getValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String getUmengChannel(Context context) {
        try {
            // getString gives null when the meta-data has no such key; "" comes back only when the
            // lookup throws, for example when the app has no meta-data and metaData is null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static float convertDpToPixel(float dp, Context context) {
        // densityDpi / 160 is the pixels-per-dp ratio: 10 dp at 480 dpi gives 30 px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }

    public static void setImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.loding)
                .error(R.drawable.imgfailure)
                .into(imageView);
    }
}
