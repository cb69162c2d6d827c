package webview;

/**
 * An HTTP authentication request: the host and realm asking.
 */
public abstract class AuthHolder {
    public final String host;
    public final String realm;

    protected AuthHolder(String host, String realm) {
        this.host = host;
        this.realm = realm;
    }
}
