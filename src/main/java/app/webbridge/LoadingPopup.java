/*
 * Builds a PopupWindow whose content is a padded FrameLayout holding one indeterminate
 * ProgressBar. The constructor is private, so create is the only way to make one, and it keeps
 * style for later reads.
 */
package app.webbridge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * A loading spinner over the page: style 2 a small one, other styles a large one, in the given
 * colours ("#rrggbb"; a translucent dark panel and the theme's colour by default).
 */
public final class LoadingPopup extends PopupWindow {
    public final int style;

    private LoadingPopup(FrameLayout content, int style) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.style = style;
    }

    public static LoadingPopup create(Activity activity, int style, String foregroundColor, String backgroundColor) {
        FrameLayout content = new FrameLayout(activity);
        // 16 dp of padding on each side; at density 1.5 this is 24 px, and the cast drops
        // fractions, so density 1.33 gives 21.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // A null or empty colour keeps the default; a non-empty string that Color.parseColor
        // cannot read throws out of create.
        content.setBackground(new ColorDrawable(TextUtils.isEmpty(backgroundColor) ? 0x99000000 : Color.parseColor(backgroundColor)));
        ProgressBar spinner = new ProgressBar(activity, null,
                style == 2 ? android.R.attr.progressBarStyleSmall : android.R.attr.progressBarStyleLarge);
        // Without a foreground colour the spinner keeps its theme tint.
        if (!TextUtils.isEmpty(foregroundColor)) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(foregroundColor)));
        }
        content.addView(spinner);
        return new LoadingPopup(content, style);
    }
}
