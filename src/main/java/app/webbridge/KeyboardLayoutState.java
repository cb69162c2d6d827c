/*
 * Mutable state shared with KeyboardLayoutListener: the resized view, its layout params and the
 * tracked heights.
 */
package app.webbridge;

import android.view.View;
import android.widget.FrameLayout;

public final class KeyboardLayoutState {
    public View view;
    public FrameLayout.LayoutParams params;
    public int lastHeight;
    public int targetHeight;
    public boolean firstLayout;
}
