package unnamed;

/** The app's player contract; its EventListener is ExoPlayer's, as the share video preview reaches it. */
public interface Player {

    interface EventListener extends com.google.android.exoplayer2.Player.EventListener {
    }
}
