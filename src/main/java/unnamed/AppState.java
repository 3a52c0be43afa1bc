package unnamed;

import com.pelsaza.mubert.source.local.UnitsVOsManager;

/** The playing session's state (playing time, played counts, loop mode) as the soft-mix timer keeps it; the units store
 *  from {@link ServiceLocator}; the premium state as the server answers it. */
public final class AppState {
    public static final AppState INSTANCE = new AppState();

    private long playingTime;
    private long playedSeconds;
    private int playedUnits;
    private boolean loopMode;

    private AppState() {
    }

    public UnitsVOsManager getUnitsVOsManager() {
        return ServiceLocator.INSTANCE.getUnitsManager();
    }

    public long getPlayingTime() {
        return playingTime;
    }

    public void setPlayingTime(long playingTime) {
        this.playingTime = playingTime;
    }

    public long getPlayedSeconds() {
        return playedSeconds;
    }

    public void setPlayedSeconds(long playedSeconds) {
        this.playedSeconds = playedSeconds;
    }

    public int getPlayedUnits() {
        return playedUnits;
    }

    public void setPlayedUnits(int playedUnits) {
        this.playedUnits = playedUnits;
    }

    public boolean isLoopMode() {
        return loopMode;
    }

    public void setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
    }

    /** The server's answer on the user's premium (e.g. a redeemed promo code): the premium units and lists follow it. */
    public void setPremium(boolean premium) {
        ((androidx.lifecycle.MutableLiveData<Boolean>) ServiceLocator.INSTANCE.getPremiumState()).postValue(premium);
    }

    public Stats getStats() {
        return Stats.INSTANCE;
    }

    /** The listening stats' identity: mat is the session token. */
    public static final class Stats {
        static final Stats INSTANCE = new Stats();

        public String getMat() {
            return UserSession.INSTANCE.getAccessToken();
        }
    }
}
