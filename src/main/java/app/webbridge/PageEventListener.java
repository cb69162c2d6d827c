/*
 * Callbacks for page state changes: fullscreen, back availability, opening and closing, enabled
 * state and visibility.
 */
package app.webbridge;

import callback.ResultCallback;

public interface PageEventListener {
    void onFullscreenChanged(boolean fullscreen);

    void onBackChanged(boolean enabled);

    void onPageOpened(ResultCallback callback);

    void onPageClosed(ResultCallback callback);

    void onEnabledChanged(boolean enabled);

    void onVisibleChanged(boolean visible);
}
