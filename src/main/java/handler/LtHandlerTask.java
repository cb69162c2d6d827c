package handler;

import app.webbridge.PayHost;

/**
 * Kind 11 registers the JS bridge on its web view, and its saving of long-pressed images.
 */
public final class LtHandlerTask implements Runnable {
    public final int kind;
    public final Object target;

    public LtHandlerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11: {
                PayHost host = (PayHost) target;
                host.view.addJavascriptInterface(host, PayHost.NAME);
                host.view.setOnLongClickListener(v -> host.onLongClick());
                break;
            }
        }
    }
}
