// Stand-in for Firebase Remote Config (its library and server are not served here): holds the
// default config client.
package common;

public class RemoteConfigRegistry {
    private RemoteConfigClient defaultClient;

    public synchronized RemoteConfigClient getDefault() {
        if (defaultClient == null) {
            defaultClient = new RemoteConfigClient();
        }
        return defaultClient;
    }
}
