// Stand-in for ExoPlayer's com.google.android.exoplayer2.ui.PlayerView (not served): a view holding its player
// and display settings; it draws nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends AspectRatioFrameLayout {
    private SimpleExoPlayer player;
    private boolean useController = true;
    private boolean useArtwork = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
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
}
