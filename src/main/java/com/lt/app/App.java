package com.lt.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import cn.deboxinxi.app.R;
import model.UserInfo;

public class App extends Application {
    public static Context context;
    public static App instance;
    public static final PageHeaders pageHeaders = new PageHeaders();

    public String userAgent;
    public UserInfo user;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;
        try (InputStream in = getResources().openRawResource(R.raw.settings)) {
            user = UserInfo.parse(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (Exception e) {
            throw new IllegalStateException("res/raw/settings.json", e);
        }
        userAgent = user.userAgent;
        pageHeaders.headers.putAll(user.headers);
    }

    public static boolean getBool(int id) {
        return context.getResources().getBoolean(id);
    }

    public static UserInfo getUserInfo() {
        return instance == null ? null : instance.user;
    }

    public static boolean hasFeature(int feature) {
        UserInfo user = getUserInfo();
        return user != null && user.features.contains(feature);
    }

    /**
     * The plug-in the settings name for the contract, or null when it is not in the app.
     */
    public static <T> T plugin(Class<T> type) {
        String name = getUserInfo().plugins.get(type.getName());
        try {
            return type.cast(Class.forName(name).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app server's address for path, or null when no server is set.
     */
    public String getUrl(String path) {
        return TextUtils.isEmpty(user.server) ? null : user.server + path;
    }

    /**
     * Headers sent with the app's own page loads: the configured ones and the page they come from.
     */
    public static final class PageHeaders {
        public final HashMap<String, String> headers = new HashMap<>();

        public HashMap<String, String> forUrl(String referer) {
            HashMap<String, String> result = new HashMap<>(headers);
            if (!TextUtils.isEmpty(referer)) {
                result.put("Referer", referer);
            }
            return result;
        }
    }
}
