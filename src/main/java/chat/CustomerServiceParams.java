package chat;

import com.lt.plugin.BasePluginModel;
import com.lt.plugin.IPluginModel;

/**
 * A WeChat customer-service chat to open: the company id and the chat URL.
 */
public class CustomerServiceParams extends BasePluginModel implements IPluginModel {
    public Object corpId;
    public Object url;
}
