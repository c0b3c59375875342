// Stand-in for the Firebase app core (its library and server are not served here): the one app
// instance and the components it hands out.
package common;

public class CoreApp {
    private static CoreApp instance;

    public final Components components = new Components();

    public static synchronized CoreApp getInstance() {
        if (instance == null) {
            instance = new CoreApp();
        }
        return instance;
    }

    /**
     * The stand-in app is never deleted.
     */
    public void checkNotDeleted() {
    }

    public static class Components {
        private final RemoteConfigRegistry remoteConfigRegistry = new RemoteConfigRegistry();

        public <T> T get(Class<T> type) {
            return type.cast(remoteConfigRegistry);
        }
    }
}
