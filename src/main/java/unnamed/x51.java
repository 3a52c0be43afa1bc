package unnamed;

import android.content.Context;
import android.widget.ImageView;

import coil.request.ImageRequest;
import coil.transform.Transformation;

/** coil.request.ImageRequest under its obfuscated name; x51.a is its Builder: b = data, n = target, p = transformations, a = build. */
public final class x51 {
    private x51() {
    }

    public static final class a {
        private final ImageRequest.Builder builder;

        public a(Context context) {
            builder = new ImageRequest.Builder(context);
        }

        public a b(Object data) {
            builder.data(data);
            return this;
        }

        public a n(ImageView target) {
            builder.target(target);
            return this;
        }

        public a p(Transformation... transformations) {
            builder.transformations(transformations);
            return this;
        }

        public ImageRequest a() {
            return builder.build();
        }
    }
}
