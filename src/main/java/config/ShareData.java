/*
 * Parses a share payload into a title, an image URL list that is never null, and an optional file.
 * A missing "content" object yields an empty list and a null file. Values are read with opt
 * getters, so bad entries become empty strings instead of errors.
 */
package config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the page shares: {"title", "content": {"images": [url, ..], "file": {"url", "mimeType"}}}.
 */
public final class ShareData {
    public String title;
    public Content content;

    public static final class Content {
        public List<String> images;
        public File file;
    }

    public static final class File {
        public String url;
        public String mimeType;
    }

    public static ShareData parse(JSONObject json) {
        ShareData data = new ShareData();
        data.title = json.optString("title");
        data.content = new Content();
        data.content.images = new ArrayList<>();
        JSONObject content = json.optJSONObject("content");
        JSONArray images = content == null ? null : content.optJSONArray("images");
        // images is tested for null on each pass, so a missing array runs the loop zero times.
        for (int i = 0; images != null && i < images.length(); i++) {
            data.content.images.add(images.optString(i));
        }
        JSONObject file = content == null ? null : content.optJSONObject("file");
        if (file != null) {
            data.content.file = new File();
            data.content.file.url = file.optString("url");
            data.content.file.mimeType = file.optString("mimeType");
        }
        return data;
    }
}
