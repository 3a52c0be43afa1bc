/*
 * Keeps settings, cached server data and session values in one private preferences file, under the
 * key names in the companion. The config map and the profile are stored as JSON through a single
 * Gson. Every write uses apply, so a read straight afterwards sees the new value even though the
 * disk write is still running.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.pelsaza.mubert.presentation.fragments.FlowType
import com.pelsaza.mubert.utils.Constants
import com.pelsaza.mubert.source.remote.data.MobileProviderInfo
import com.pelsaza.mubert.source.remote.data.Profile
import java.util.concurrent.TimeUnit

/** The app's shared preferences. */
class PrefsManager(context: Context) {

    private val prefs = context.getSharedPreferences("mubert", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Age is the current time minus the saved config time. With no config saved, that time is 0,
     * so any positive days reports expired. For example, with days = 1 and the config saved 25
     * hours ago, 90,000,000 ms is more than 86,400,000 ms, so the result is true.
     */
    fun isExpired(days: Long): Boolean =
        System.currentTimeMillis() - prefs.getLong(CONFIG_TIME, 0L) > TimeUnit.DAYS.toMillis(days)

    /**
     * Reading into ConfigMap, a subclass with fixed String type arguments, lets Gson see the key
     * and value types that a plain HashMap class loses to erasure.
     */
    fun getConfig(): HashMap<String, String>? =
        prefs.getString(CONFIG, null)?.let { gson.fromJson(it, ConfigMap::class.java) }

    fun setConfig(config: HashMap<String, String>) {
        // The config and its time go in one edit, so isExpired always measures the age of the
        // config stored last.
        prefs.edit().putString(CONFIG, gson.toJson(config)).putLong(CONFIG_TIME, System.currentTimeMillis()).apply()
    }

    fun getOperator(): Int = prefs.getInt(OPERATOR, 0)

    fun saveMobileProvider(info: MobileProviderInfo?) {
        // A null provider stores 0, the same value getOperator returns when nothing is stored.
        prefs.edit().putInt(OPERATOR, info?.providerId ?: 0).apply()
    }

    fun isPushTokenSent(): Boolean = prefs.getBoolean(PUSH_TOKEN_SENT, false)

    fun setPushTokenSent(sent: Boolean) {
        prefs.edit().putBoolean(PUSH_TOKEN_SENT, sent).apply()
    }

    fun getProfile(): Profile? = prefs.getString(PROFILE, null)?.let { gson.fromJson(it, Profile::class.java) }

    fun setProfile(profile: Profile?) {
        // A null profile puts a null string, which SharedPreferences treats as removing the key,
        // so getProfile then returns null.
        prefs.edit().putString(PROFILE, profile?.let { gson.toJson(it) }).apply()
    }

    /** The profile of a user signed in by e-mail and password. */
    fun saveProfile(profile: Profile?) {
        setProfile(profile)
        setFlowType(FlowType.AUTH)
    }

    /** How the user signed in; a guest who has not signed in with Facebook is in the e-mail (AUTH) flow. */
    fun getFlowType(): FlowType? = prefs.getString(FLOW_TYPE, FlowType.AUTH.name)?.let { FlowType.valueOf(it) }

    fun setFlowType(type: FlowType?) {
        // A null type removes the key, so getFlowType then falls back to AUTH rather than
        // returning null.
        prefs.edit().putString(FLOW_TYPE, type?.name).apply()
    }

    /** The API session token (the `mat` cookie the server set at sign-in). */
    fun getAccessToken(): String? = prefs.getString(ACCESS_TOKEN, null)

    fun setAccessToken(token: String?) {
        prefs.edit().putString(ACCESS_TOKEN, token).apply()
    }

    fun getBackground(): String? = prefs.getString(BACKGROUND, null)

    fun setBackground(json: String) {
        prefs.edit().putString(BACKGROUND, json).apply()
    }

    fun getLastPlayed(): Pair<Long, Long>? {
        // The contains check separates "nothing played yet" from stored ids of 0. The unit id
        // needs no check because setLastPlayed writes both keys together.
        if (!prefs.contains(LAST_PID)) return null
        return prefs.getLong(LAST_PID, 0L) to prefs.getLong(LAST_UNID, 0L)
    }

    fun setLastPlayed(pid: Long, unid: Long) {
        prefs.edit().putLong(LAST_PID, pid).putLong(LAST_UNID, unid).apply()
    }

    fun isOnBoardingPassed(): Boolean = prefs.getBoolean(Constants.Prefs.ON_BOARDING_PASSED_KEY, false)

    fun setOnBoardingPassed(passed: Boolean) {
        prefs.edit().putBoolean(Constants.Prefs.ON_BOARDING_PASSED_KEY, passed).apply()
    }

    fun getFlag(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun setFlag(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /** The answer to the tutorial popup of a feature: "I got it" (true), closed (false), none yet (null). */
    fun getTeachState(actionId: Int): Boolean? =
        if (prefs.contains(TEACH + actionId)) prefs.getBoolean(TEACH + actionId, false) else null

    /**
     * Each feature gets its own key, the prefix plus its id; action 3 is stored under
     * teach_state_3.
     */
    fun setTeachState(actionId: Int, understood: Boolean) {
        prefs.edit().putBoolean(TEACH + actionId, understood).apply()
    }

    private class ConfigMap : HashMap<String, String>()

    /**
     * These names are the stored keys, so renaming one orphans values already saved under the old
     * name.
     */
    private companion object {
        const val CONFIG = "config"
        const val CONFIG_TIME = "config_time"
        const val OPERATOR = "operator"
        const val PUSH_TOKEN_SENT = "push_token_sent"
        const val PROFILE = "profile"
        const val ACCESS_TOKEN = "access_token"
        const val FLOW_TYPE = "flow_type"
        const val BACKGROUND = "background"
        const val LAST_PID = "last_pid"
        const val LAST_UNID = "last_unid"
        const val TEACH = "teach_state_"
    }
}
