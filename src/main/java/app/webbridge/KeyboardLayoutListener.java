/*
 * Resizes a view to the visible window height on each global layout, so that content stays above
 * the soft keyboard. It keeps its progress in a shared KeyboardLayoutState.
 */
package app.webbridge;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardLayoutState owner;

    public KeyboardLayoutListener(KeyboardLayoutState owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        KeyboardLayoutState owner = this.owner;
        View rootView = owner.view;
        // Only the first layout seeds targetHeight, taking it from the view's own height.
        if (owner.firstLayout) {
            owner.targetHeight = rootView.getHeight();
            owner.firstLayout = false;
        }
        FrameLayout.LayoutParams params = owner.params;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int currentVisibleHeight = r.bottom - r.top;
        // Layout is redone only when the visible height differs from the last pass or from
        // targetHeight.
        if (currentVisibleHeight != owner.lastHeight || currentVisibleHeight != owner.targetHeight) {
            if (currentVisibleHeight != owner.targetHeight) {
                owner.targetHeight = currentVisibleHeight;
            }
            int screenHeight = rootView.getRootView().getHeight();
            int keyboardHeight = screenHeight - currentVisibleHeight;
            // A gap of more than a quarter of the root height counts as a keyboard. With a 2000 px
            // root and 1200 px visible, 800 > 500, so the height becomes 1200.
            if (keyboardHeight > screenHeight / 4) {
                params.height = screenHeight - keyboardHeight;
            } else {
                params.height = owner.targetHeight;
            }
            rootView.requestLayout();
            owner.lastHeight = currentVisibleHeight;
        }
    }
}
