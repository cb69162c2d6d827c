package tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.callbacks.WebViewHolder;

/**
 * Kind 1: pull to refresh reloads the page.
 */
public final class ActionTask implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onRefresh() {
        execute();
    }

    public void execute() {
        switch (kind) {
            case 1:
                ((WebViewHolder) target).webView.reload();
                break;
        }
    }
}
