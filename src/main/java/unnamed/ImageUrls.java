package unnamed;

import java.util.Locale;

/** Tells unit pictures (photos: drawn round, untinted) from icons (drawn square, tinted) by the URL's extension. */
public final class ImageUrls {
    private ImageUrls() {
    }

    public static boolean isPhoto(String url) {
        if (url == null) {
            return false;
        }
        String path = url.toLowerCase(Locale.ROOT);
        // Cut the query first: "pic.JPG?w=64" lowercases to "pic.jpg?w=64", and "pic.jpg" counts
        // as a photo.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".webp");
    }
}
