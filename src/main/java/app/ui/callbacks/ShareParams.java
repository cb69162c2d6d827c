/*
 * Drives the page-load indicators of one web view. onPageStarted resets and shows the bar and
 * centres the popup over the holder's web view, onProgress moves the bar, and onPageFinished stops
 * pull-to-refresh and fades both views out with the one shared animation. The bar and popup may
 * each be null and are then skipped.
 */
package app.ui.callbacks;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;

import app.webbridge.LoadingPopup;
import loading.LoadingState;

/**
 * Page-load UI state shared by the web view's two clients: the progress bar or the loading popup
 * shows while a page loads and fades out when it has loaded.
 */
public final class ShareParams implements LoadingState {
    public final WebViewHolder holder;
    public final ProgressBar progressBar;
    public final LoadingPopup popup;
    public final AlphaAnimation animation;

    public ShareParams(WebViewHolder holder, ProgressBar progressBar, LoadingPopup popup, AlphaAnimation animation) {
        this.holder = holder;
        this.progressBar = progressBar;
        this.popup = popup;
        this.animation = animation;
    }

    public void onPageStarted() {
        if (progressBar != null) {
            // Stops a fade-out left over from the previous page before the bar is reset to 0 and
            // shown again.
            progressBar.clearAnimation();
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
        // The isShowing check keeps a repeated start from showing the popup a second time.
        if (popup != null && !popup.isShowing()) {
            popup.getContentView().clearAnimation();
            popup.showAtLocation(holder.webView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            onPageStarted();
        } else {
            onPageFinished();
        }
    }

    public void onProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void onPageFinished() {
        if (holder.refreshLayout != null) {
            holder.refreshLayout.setRefreshing(false);
        }
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.startAnimation(animation);
        }
        if (popup != null && popup.isShowing()) {
            popup.getContentView().startAnimation(animation);
            // Dismissal waits for the animation's duration so the fade can play; with a 300 ms
            // animation the popup goes 300 ms after the fade starts.
            holder.webView.postDelayed(popup::dismiss, animation.getDuration());
        }
    }
}
