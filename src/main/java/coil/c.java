package coil;

import coil.request.ImageRequest;

/** coil.ImageLoader under its obfuscated name: a(request) is enqueue(request). */
public final class c {
    private final ImageLoader imageLoader;

    public c(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void a(ImageRequest request) {
        imageLoader.enqueue(request);
    }
}
