package wxsupport;

import com.lt.plugin.BasePluginModel;
import com.lt.plugin.IPluginModel;

/**
 * A WeChat Pay order, as the app server signed it.
 */
public class PayParams extends BasePluginModel implements IPluginModel {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
