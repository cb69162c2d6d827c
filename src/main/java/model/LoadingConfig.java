/*
 * Builds the loading popup settings from JSON. visible defaults to false and style defaults to 2.
 * The two colours are null when their keys are absent, rather than empty strings.
 */
package model;

import org.json.JSONObject;

/**
 * The page's loading popup request: shown or hidden, its style and colours.
 */
public final class LoadingConfig {
    public boolean visible;
    public int style;
    public String foregroundColor;
    public String backgroundColor;

    public static LoadingConfig parse(JSONObject json) {
        LoadingConfig config = new LoadingConfig();
        config.visible = json.optBoolean("visible");
        config.style = json.optInt("style", 2);
        config.foregroundColor = json.optString("foregroundColor", null);
        config.backgroundColor = json.optString("backgroundColor", null);
        return config;
    }
}
