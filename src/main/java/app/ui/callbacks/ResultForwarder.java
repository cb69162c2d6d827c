package app.ui.callbacks;

import java.io.Serializable;

import app.webbridge.ResultRelay;
import app.webbridge.WxLoginCallback;

public final class ResultForwarder implements com.lt.plugin.PayCallback {
    public final int kind;
    public final Object target;

    public ResultForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object obj, Serializable serializable) {
        switch (kind) {
            case 0:
                ResultDispatcher resultDispatcher = (ResultDispatcher) target;
                Boolean bool = (Boolean) obj;
                Boolean bool2 = (Boolean) serializable;
                resultDispatcher.onResult(bool);
                return;
            case 1: {
                ResultRelay sender = (ResultRelay) target;
                Integer num = (Integer) obj;
                String str = (String) serializable;
                sender.deliver(num, str);
                break;
            }
            case 2: {
                ((ResultRelay) target).deliver((Integer) obj, (String) serializable);
                break;
            }
            default: {
                ((WxLoginCallback) target).onAuthResult((Integer) obj, (String) serializable);
                break;
            }
        }
    }
}
