/*
 * Static helpers used across the SDK: null-safe URL encoding, Base64 and MD5 text codecs, reads
 * from assets, meta-data and shared preferences, clipboard access, activity launching and a
 * floating button. Most helpers take the calling Activity for its context and return empty strings
 * rather than null when a value is absent. setPasteString caches the clipboard text in pasteString
 * and getPasteString reads it back, so reads see the text as of the last capture.
 */
package com.dornebex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

public class Utils {
    /*剪贴板中读取的文本*/
    private static String pasteString = "";

    /**
     * Null and the unreachable encoding failure both give "". Otherwise form encoding applies, so
     * "a b&c" becomes "a+b%26c".
     */
    public static String toURLEncoded(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getBase64(String text) {
        // NO_WRAP keeps the output on one line, while decoBase64 uses DEFAULT, which also accepts
        // wrapped input.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decoBase64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getMD5(String text) {
        return Md5Util.getMD5(text);
    }

    public static boolean judgeStrNull(String text) {
        // Whitespace-only text counts as empty: "  " gives true, while " a " gives false.
        return text == null || text.trim().length() == 0;
    }

    /*读取assets中properties文件的配置项，没有时返回空串*/
    public static String getParamCnfValuebyKey(Activity activity, String file, String key) {
        Properties properties = new Properties();
        // The file is reopened and parsed on every call. A missing or unreadable file is logged
        // and gives "", as does a missing key.
        try (InputStream in = activity.getAssets().open(file)) {
            properties.load(in);
        } catch (IOException e) {
            SHLog.i("config " + file + " not read: " + e);
            return "";
        }
        return properties.getProperty(key, "");
    }

    public static String getSharedPreferences(String name, String key, Activity activity) {
        return activity.getSharedPreferences(name, 0).getString(key, "");
    }

    /**
     * Same lookup with the arguments reordered. Both read with mode 0, the private mode, and
     * default to "".
     */
    public static String getSharedPreferences(Activity activity, String name, String key) {
        return getSharedPreferences(name, key, activity);
    }

    public static void setSharedPreferences(String name, String key, String value, Activity activity) {
        // commit writes synchronously, so the value is on disk when this returns.
        activity.getSharedPreferences(name, 0).edit().putString(key, value).commit();
    }

    public static boolean getSharedPreferencesBoolean(Activity activity, String name, String key) {
        return activity.getSharedPreferences(name, 0).getBoolean(key, false);
    }

    /*复制登录信息使用后清除标记*/
    public static void setSharedPreferencesBoolean(Activity activity, String name, String key) {
        // Whatever the previous value, this stores false.
        activity.getSharedPreferences(name, 0).edit().putBoolean(key, false).commit();
    }

    public static String getAndroidId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /*保存剪贴板当前文本*/
    public static void setPasteString(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // The reset comes first so that a clip with no text leaves "" instead of the previous
        // capture; only the first item is read.
        pasteString = "";
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            pasteString = clip.getItemAt(0).getText().toString();
        }
    }

    public static String getPasteString() {
        return pasteString;
    }

    public static void clearClipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clip replaces the current one, so later reads find no text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
    }

    public static String GetApplicationMetaData(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf covers non-string meta-data, so an integer 123 comes back as
                // "123"; absent keys and lookup failures give "".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SHLog.e("meta-data " + key + ": " + e);
        }
        return "";
    }

    /*className 是否为当前前台界面*/
    public static boolean isForeground(Activity activity, String className) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running task is examined, and its top activity's full class name must
        // equal className exactly.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static void startActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Takes the bundle before the class, unlike startActivity; a null bundle starts the activity
     * with no extras.
     */
    public static void startActivityForResult(Activity activity, Bundle bundle, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /*在游戏界面上加一个悬浮按钮，文字和底色取自资源*/
    public static Button addFloatingButton(Activity activity, String textName, String colorName, int gravity,
                                           View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(activity.getString(ResourceUtil.getStringId(activity, textName)));
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, colorName)));
        button.setOnClickListener(listener);
        // The button is added straight onto the window's decor view with the given gravity, so it
        // sits above the game's content. The caller keeps the returned button to change or remove
        // it.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }
}
