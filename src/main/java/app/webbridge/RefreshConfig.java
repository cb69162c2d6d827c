package app.webbridge;

/**
 * A page's own pull-to-refresh choice; when not specified, the settings decide.
 */
public final class RefreshConfig {
    public final boolean specified;
    public final boolean enabled;

    public RefreshConfig(boolean specified, boolean enabled) {
        this.specified = specified;
        this.enabled = enabled;
    }
}
