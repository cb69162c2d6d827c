package wxsupport;

import com.lt.plugin.BasePluginModel;
import com.lt.plugin.IPluginModel;

/**
 * A WeChat mini program to launch: its user name, path and type (0 release, 1 test, 2 preview).
 */
public class MiniProgramParams extends BasePluginModel implements IPluginModel {
    public String userName;
    public String path;
    public int type;
}
