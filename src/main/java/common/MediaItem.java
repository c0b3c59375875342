package common;

/**
 * A media file by path and name; lists of them travel between screens as Gson JSON.
 */
public class MediaItem {
    /**
     * The fields are public so Gson writes and reads them by these names.
     */
    public String path;
    public String name;

    public MediaItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Lists show an item by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
