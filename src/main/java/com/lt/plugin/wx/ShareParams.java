/*
 * Holds a share request parsed from a page's JSON object: the common title, description and
 * timeline flag, plus one media subclass chosen by the "type" string. parse copies each field with
 * the opt getters, so absent keys yield empty strings, false or 0 rather than errors.
 */
package com.lt.plugin.wx;

import android.graphics.Bitmap;

import com.lt.plugin.BasePluginModel;
import com.lt.plugin.IPluginModel;

import org.json.JSONObject;

/**
 * A WeChat share: title, description, thumbnail, Moments (timeline) or a chat, and the media.
 */
public class ShareParams extends BasePluginModel implements IPluginModel {
    public String title;
    public String description;
    /**
     * parse leaves this null.
     */
    public Bitmap thumb;
    public boolean timeline;
    public Media media;

    public abstract static class Media {
    }

    public static class TextShareParams extends Media {
        public String text;
    }

    public static class WebpageShareParams extends Media {
        public String url;
    }

    public static class ImageShareParams extends Media {
        public String path;
    }

    public static class MusicShareParams extends Media {
        public String url;
        public String dataUrl;
        public String albumUrl;
        public String lyric;
    }

    public static class VideoShareParams extends Media {
        public String url;
    }

    public static class MiniProgramShareParams extends Media {
        public String webpageUrl;
        /**
         * optInt gives 0 when absent or non-numeric; a numeric string such as "2" is coerced to 2.
         */
        public int miniprogramType;
        public String userName;
        public String path;
        public boolean withShareTicket;
    }

    /**
     * {"title", "description", "timeline", "type": "text" | "webpage" | "image" | "music" | "video" |
     * "miniProgram", and the type's fields}.
     */
    public static ShareParams parse(JSONObject json) {
        ShareParams params = new ShareParams();
        // optString returns "" for an absent key and the text "null" for an explicit JSON null, so
        // these strings are never null after parse.
        params.title = json.optString("title");
        params.description = json.optString("description");
        // optBoolean also accepts the strings "true" and "false" in any case; anything else gives
        // false.
        params.timeline = json.optBoolean("timeline");
        // Matching is case-sensitive; a missing "type" gives "", and it or an unlisted name such
        // as "Text" matches no case, leaving media null.
        switch (json.optString("type")) {
            case "text": {
                TextShareParams media = new TextShareParams();
                media.text = json.optString("text");
                params.media = media;
                break;
            }
            case "webpage": {
                WebpageShareParams media = new WebpageShareParams();
                media.url = json.optString("url");
                params.media = media;
                break;
            }
            case "image": {
                ImageShareParams media = new ImageShareParams();
                media.path = json.optString("path");
                params.media = media;
                break;
            }
            case "music": {
                MusicShareParams media = new MusicShareParams();
                media.url = json.optString("url");
                media.dataUrl = json.optString("dataUrl");
                media.albumUrl = json.optString("albumUrl");
                media.lyric = json.optString("lyric");
                params.media = media;
                break;
            }
            case "video": {
                VideoShareParams media = new VideoShareParams();
                media.url = json.optString("url");
                params.media = media;
                break;
            }
            case "miniProgram": {
                MiniProgramShareParams media = new MiniProgramShareParams();
                // Reads the same "url" key that the webpage, music and video types use, stored
                // here as webpageUrl.
                media.webpageUrl = json.optString("url");
                media.miniprogramType = json.optInt("miniprogramType");
                media.userName = json.optString("userName");
                media.path = json.optString("path");
                media.withShareTicket = json.optBoolean("withShareTicket");
                params.media = media;
                break;
            }
        }
        return params;
    }
}
