/*
 * Data binding for a video-generating screen, holding final references to the layout's views: a
 * button, a card of controls, guidelines, images, a player view and a VideoGeneratingView. The
 * constructor hands the binding component, root view and local field count to ViewDataBinding,
 * then stores each supplied view, so the fields are set once and never reassigned.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelsaza.mubert.presentation.fragments.VideoGeneratingView;

public abstract class VideoGeneratingBinding extends ViewDataBinding {

    public final View divider;

    public final Button actionButton;

    public final CardView controlsCard;

    /**
     * The guidelines and the Space only position other views in the constraint layout and draw
     * nothing.
     */
    public final Guideline topGuideline;

    public final Guideline bottomGuideline;

    public final Space spacer;

    public final ImageButton closeButton;

    public final ImageView thumbnailView;

    public final ImageView logoView;

    public final ImageView overlayView;

    public final ImageView coverView;

    public final ImageView playIcon;

    public final ImageView pauseIcon;

    /**
     * ExoPlayer's PlayerView, which shows video from whatever player is attached to it.
     */
    public final PlayerView playerView;

    public final VideoGeneratingView generatingView;

    public VideoGeneratingBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            View divider,
            Button actionButton,
            CardView controlsCard,
            Guideline topGuideline,
            Guideline bottomGuideline,
            Space spacer,
            ImageButton closeButton,
            ImageView thumbnailView,
            ImageView logoView,
            ImageView overlayView,
            ImageView coverView,
            ImageView playIcon,
            ImageView pauseIcon,
            PlayerView playerView,
            VideoGeneratingView generatingView
    ) {
        // The ViewDataBinding constructor must run before the fields are assigned, and the local
        // field count tells it how many observable fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.actionButton = actionButton;
        this.controlsCard = controlsCard;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.spacer = spacer;
        this.closeButton = closeButton;
        this.thumbnailView = thumbnailView;
        this.logoView = logoView;
        this.overlayView = overlayView;
        this.coverView = coverView;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.playerView = playerView;
        this.generatingView = generatingView;
    }
}
