package business;

import com.lt.plugin.BasePluginModel;
import com.lt.plugin.IPluginModel;

/**
 * A WeChat business view to open: its type and query.
 */
public class BusinessViewParams extends BasePluginModel implements IPluginModel {
    public Object businessType;
    public Object query;
}
