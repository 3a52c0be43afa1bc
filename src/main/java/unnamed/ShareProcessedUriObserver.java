/*
 * Reacts to a new generated-video Uri by hiding the picked-image view and handing the Uri to the
 * fragment's video player.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import androidx.lifecycle.Observer;

import com.pelsaza.mubert.R;
import com.pelsaza.mubert.presentation.fragments.ShareFragment;

/** The generated video: the preview plays it in place of a picked image. */
public final class ShareProcessedUriObserver implements Observer<Uri> {
    private final ShareFragment fragment;

    public ShareProcessedUriObserver(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Uri uri) {
        View view = fragment.getView();
        // A null Uri, or a fragment that has no view, is ignored and leaves the preview unchanged.
        if (uri == null || view == null) {
            return;
        }
        ViewExtensions.hide(view.findViewById(R.id.iv_source));
        fragment.showVideo(uri);
    }
}
