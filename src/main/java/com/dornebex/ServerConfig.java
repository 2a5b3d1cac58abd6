/*
 * Keeps process-wide static settings for the floating menu: a URL list, two flags and a
 * FloatViewController, each set through its setter. It also has a helper that turns one JSON
 * object into a map.
 */
package com.dornebex;

import com.dornebex.floatingView.FloatViewController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*悬浮菜单配置*/
public class ServerConfig {
    private static List<String> URLLIST = new ArrayList<String>();
    private static int isOnFloat;
    private static boolean isOpenFloat;
    private static FloatViewController CONTROLLER;

    public static List<String> getURLLIST() {
        return URLLIST;
    }

    public static void setURLLIST(List<String> urlList) {
        // Stores the caller's list itself, so later changes to that list show through getURLLIST.
        URLLIST = urlList;
    }

    /*JSON 对象转为 Map*/
    public static Map<String, Object> getJsonData(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void setIsOnFloat(int onFloat) {
        isOnFloat = onFloat;
    }

    public static void setIsOpenFloat(boolean openFloat) {
        isOpenFloat = openFloat;
    }

    public static void setCONTROLLER(FloatViewController controller) {
        CONTROLLER = controller;
    }
}
