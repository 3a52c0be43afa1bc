// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.ui.PlayerView (not served): the view that shows a player (no video is drawn).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.Player;

/**
 * Only stores player and settings: it draws no video, shows no controller and never calls the
 * visibility listener.
 */
public class PlayerView extends AspectRatioFrameLayout {
    private Player player;
    private boolean useController = true;
    private boolean useArtwork = true;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setUseArtwork(boolean useArtwork) {
        this.useArtwork = useArtwork;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }
}
