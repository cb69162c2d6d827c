package wxsupport;

import com.lt.plugin.BasePluginModel;
import com.lt.plugin.IPluginModel;

/**
 * A WeChat one-time subscribe message request: the template and the scene.
 */
public class SubscribeParams extends BasePluginModel implements IPluginModel {
    public Object templateId;
    public int scene;
}
