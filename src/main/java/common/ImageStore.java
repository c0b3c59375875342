package common;

import java.util.ArrayList;

/**
 * The status images that the WhatsApp list found, for the status image viewer.
 */
public class ImageStore {
    /**
     * This shared list is cleared and refilled each time WhatsappFragment builds its view.
     */
    public static ArrayList<MediaItem> images = new ArrayList<>();
}
