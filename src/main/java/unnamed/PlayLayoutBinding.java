/*
 * Wraps one inflated player layout and looks up its views once, so callers reach them through
 * fields. inflate builds the view, attaches it only on request, and then the private constructor
 * binds each field by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelsaza.mubert.R;

/** The views of layout/play_layout (the home screen's player). */
public final class PlayLayoutBinding {
    public final View root;
    public final PlayerView playerView;
    public final ShapeableImageView ivPlay;
    public final TextView tvUnitName;
    public final TextView tvStreamTitle;
    public final View ivTimer;
    public final View ivShare;

    /**
     * findViewById returns null for an id the layout lacks, so a missing view leaves a null field
     * here instead of failing.
     */
    private PlayLayoutBinding(View root) {
        this.root = root;
        this.playerView = root.findViewById(R.id.playerView);
        this.ivPlay = root.findViewById(R.id.iv_play);
        this.tvUnitName = root.findViewById(R.id.tv_unit_name);
        this.tvStreamTitle = root.findViewById(R.id.tv_stream_title);
        this.ivTimer = root.findViewById(R.id.iv_timer);
        this.ivShare = root.findViewById(R.id.iv_share);
    }

    public static PlayLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards, so view is the layout's own root
        // rather than the parent. A null parent with attachToParent true throws at addView.
        View view = inflater.inflate(R.layout.play_layout, parent, false);
        if (attachToParent) parent.addView(view);
        return new PlayLayoutBinding(view);
    }
}
