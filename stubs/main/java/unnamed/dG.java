package unnamed;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** ExoPlayer's DefaultTrackSelector under its obfuscated name (stand-in). */
public class dG extends DefaultTrackSelector {
}
