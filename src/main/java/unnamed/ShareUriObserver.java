/*
 * Mirrors the picked background Uri into the iv_source image. A Uri is loaded with Glide,
 * center-cropped and shown; null hides the image.
 */
package unnamed;

import android.net.Uri;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import com.pelsaza.mubert.R;
import com.pelsaza.mubert.presentation.fragments.ShareFragment;

/** A picked background image (null: none): shown over the preview until the video made with it arrives. */
public final class ShareUriObserver implements Observer<Uri> {
    private final ShareFragment fragment;

    public ShareUriObserver(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Uri uri) {
        // Without a fragment view there is nothing to update.
        ImageView image = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.iv_source);
        if (image == null) {
            return;
        }
        if (uri == null) {
            ViewExtensions.hide(image);
        } else {
            // Glide bound to the fragment ties the request to its lifecycle, so loads are paused
            // or cancelled along with the fragment.
            Glide.with(fragment).load(uri).centerCrop().into(image);
            ViewExtensions.show(image);
        }
    }
}
