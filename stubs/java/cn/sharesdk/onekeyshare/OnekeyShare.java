// Stand-in for ShareSDK OnekeyShare: a plain dialog with the share's title, text and the platforms
// that are not hidden; closing it reports onCancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final String[] PLATFORMS = {"QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo",
            "WechatFavorite", "ShortMessage"};
    private final Set<String> hidden = new HashSet<String>();
    private String title;
    private String text;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    // The links, picture, comment and site are not shown by the stand-in.
    public void setTitleUrl(String titleUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void addHiddenPlatform(String platform) {
        hidden.add(platform);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Unlike ShareSDK's OnekeyShare, which shows a grid of platforms and shares to the one picked,
     * this stub only shows a text dialog and never shares, so the callback never gets onComplete
     * or onError; any dismissal reports onCancel with a null platform.
     */
    public void show(Context context) {
        StringBuilder names = new StringBuilder();
        for (String name : PLATFORMS) {
            if (!hidden.contains(name)) {
                names.append(names.length() > 0 ? "、" : "").append(name);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text + "\n分享到：" + names)
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onCancel(null, Platform.ACTION_SHARE);
                }
            }
        });
        dialog.show();
    }
}
