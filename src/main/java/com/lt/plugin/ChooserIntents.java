package com.lt.plugin;

import android.content.Intent;
import android.text.TextUtils;

public final class ChooserIntents {
    /** Picks openable content of the MIME type (any when empty). */
    public static Intent createIntent(String mime) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(mime) ? "*/*" : mime);
        return intent;
    }
}
