/*
 * Turns a string-to-string config map into the stream the app should start with. loadConfig
 * fetches the map as a Single, choosing an updated or a default load by the prefs expiry check and
 * replacing any failure with an empty map, while loadConfigSync reads it directly.
 * getConfiguredStream calls resolveStreamData to pick a page, a unit and a third id from the map
 * based on the last played unit. It passes getters over that list to the deep links manager,
 * records the result on the units manager and wraps the channel with a weight chosen from the
 * third id.
 */
package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.presentation.fragments.PlayLayout;
import com.pelsaza.mubert.source.ConfigSource;
import com.pelsaza.mubert.source.local.UnitsVOsManager;
import com.pelsaza.mubert.source.local.data.LocalWeight;
import com.pelsaza.mubert.source.local.data.UnitViewObject;
import com.pelsaza.mubert.source.remote.data.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ConfigInteractor;
import unnamed.ConfiguredStream;
import unnamed.DeepLinksManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceLocator;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;
import kotlin.jvm.internal.Ref.ObjectRef;
import unnamed.PrefsManager;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Interactor which loads the stream config and resolves the configured stream from it.
 */
public final class ConfiguredStreamInteractor implements ConfigInteractor {

    public static final Companion Companion = new Companion(null);

    public final ConfigSource configSource;
    public final PrefsManager prefsManager;
    public final DeepLinksManager deepLinksManager;
    public final UnitsVOsManager unitsVOManager;

    /**
     * Simple class name, put into the message text built inside the error handler of loadConfig.
     */
    public final String tag;

    public ConfiguredStreamInteractor(ConfigSource conf, PrefsManager pref, DeepLinksManager dlm, UnitsVOsManager uvm) {
        Intrinsics.checkNotNullParameter(conf, "configSource");
        Intrinsics.checkNotNullParameter(pref, "prefsManager");
        Intrinsics.checkNotNullParameter(dlm, "deepLinksManager");
        Intrinsics.checkNotNullParameter(uvm, "unitsVOManager");
        this.configSource = conf;
        this.prefsManager = pref;
        this.deepLinksManager = dlm;
        this.unitsVOManager = uvm;
        tag = ConfiguredStreamInteractor.class.getSimpleName();
    }

    /**
     * Kotlin default-argument constructor: each set bit in mask replaces one argument with a
     * default. Bit 1 is the config source, 2 the prefs manager from ServiceLocator, 4 the deep
     * links manager and 8 the units manager; for mask 5 a new ConfigSource and DeepLinksManager
     * are built while pref and uvm are used as passed.
     */
    public ConfiguredStreamInteractor(ConfigSource conf, PrefsManager pref, DeepLinksManager dlm, UnitsVOsManager uvm, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ConfigSource(null, null, 3, null) : conf, (mask & 2) != 0 ? ServiceLocator.INSTANCE.getPrefsManager() : pref, (mask & 4) != 0 ? new DeepLinksManager(null, 1, null) : dlm, (mask & 8) != 0 ? ServiceLocator.INSTANCE.getUnitsManager() : uvm);
    }

    @Override
    public Single<HashMap<String, String>> loadConfig() {

        Single configFlow;
        // Picks the updated config when the prefs manager reports expiry for the argument 7,
        // otherwise the default config; nothing loads until the caller subscribes to the returned
        // Single.
        if (this.prefsManager.isExpired(7L)) {
            configFlow = this.configSource.loadUpdatedConfig();
        } else {
            configFlow = this.configSource.loadDefaultConfig();

    }

        // Error handler that logs the failure and resumes with an empty map, so subscribers get a
        // success with no entries instead of an error.
        final class ConfigErrorHandler extends Lambda<SingleSource<? extends HashMap<String, String>>> implements Function1<Throwable, SingleSource<? extends HashMap<String, String>>>  {
            ConfigErrorHandler() {
              super(1);
        }

        @Override
        public final SingleSource<? extends HashMap<String, String>> invoke(Throwable t){
            Timber.e("failed to load config " + t.getMessage());

            new Exception(ConfiguredStreamInteractor.this.tag + ".loadConfigRx() \n" +
                "errorMessage = " + t.getMessage() + " Failed load config on error resume next.");

            return Single.just(new HashMap());
        }

    }

        Function1 errorHandler = new ConfigErrorHandler();
        // onErrorResumeNext routes any error from the chosen load into the handler, whose Single
        // takes the place of the failed one.
        Single result = configFlow.onErrorResumeNext(m->(SingleSource) errorHandler.invoke(m));
        return result;
    }





    @Override
    public HashMap<String, String> loadConfigSync() {
        // Reads the map straight from the config source, without the expiry choice or the
        // empty-map fallback of loadConfig.
        HashMap<String, String> map = configSource.getConfig();
        Timber.d("LoadConfig:  " + map);
        return map;
    }


    @Override
    public ConfiguredStream getConfiguredStream(HashMap<String, String> configResult) {
        Intrinsics.checkNotNullParameter(configResult, "configResult");

        ArrayList<String> streamData;
        // resolveStreamData throws when the map lacks a needed entry, when a value has fewer than
        // three dot-separated parts or when a key part is neither "X" nor a number; all of these
        // land in this catch.
        try {
            streamData = this.resolveStreamData(configResult);
        } catch (Exception e) {
            Timber.e("Failed to read configs " + e.getMessage());
            streamData = new ArrayList();
            List<String> lst = kotlin.text.StringsKt.split("1.0.2.0", new String[]{"."}, false, 0);
            for(String v : lst) streamData.add(v);
        }
        Timber.d("getConfiguredStream:  streamData --- " + streamData);
        // The deep links manager gets getters for elements 0 and 1 of the list rather than the
        // values, and the unit is resolved against the page id already chosen.
        String pageId = this.deepLinksManager.resolvePageId(new PageGetter(streamData));
        String unitId = this.deepLinksManager.resolveUnitId(pageId, new UnitGetter(streamData));
        // Weight id is element 2; "1" stays if the list has fewer than three elements, since the
        // index error is swallowed.
        String wid = "1";
        try {
            wid = streamData.get(2);
        } catch ( Exception e ) {
        }

        Timber.d("getConfiguredStream:  obtained pid/unid/wid --- " + pageId + " / " + unitId + " / " + wid);
        // The weight id is parsed with Integer.parseInt below, outside any catch, so a non-numeric
        // third id throws from this method; wid "2" yields LocalWeight(2, the HIGH value, FREE).
        UnitsVOsManager manager = this.unitsVOManager;

        UnitViewObject currentUnit = manager.getCurrentUnit();
        // Records the resolved unit and page as the config unit, with the current unit's name, or
        // null when there is no current unit.
        manager.setConfigUnit(unitId,currentUnit!= null?currentUnit.getName():null,pageId);

        // wid 1 gives the low weight, any other wid the high one
        return new ConfiguredStream(deepLinksManager.getChannel(pageId, unitId), new LocalWeight(Integer.parseInt(wid),
            Integer.parseInt(wid) != 1 ? (Integer.parseInt(wid) != 2 ? PlayLayout.WeightLevel.HIGH.getValue() : PlayLayout.WeightLevel.HIGH.getValue()) : PlayLayout.WeightLevel.LOW.getValue(), Stream.WeightType.FREE));
    }




    /**
     * Builds a three-element list [page, unit, third id] from the config entries. Values and
     * three-part keys are split on "."; "X" in a value's page or unit becomes the last played pid
     * or unid, and "X" in its third part becomes "0". Example: last played pid 5 and unid 7, entry
     * "X.7.1" to "X.3.X" gives ["5", "3", "0"].
     */
    public final ArrayList<String> resolveStreamData(HashMap<String, String> configResult) {
        Long last_played_pid = null;
        Long last_played_unid = null;
        // Both ids must be non-null for the key-matching branch; otherwise only the entry under
        // the key "null" is used.
        UnitViewObject lastPlayed = unitsVOManager.getLastPlayedUnit();
        if (lastPlayed != null) {
            last_played_pid = lastPlayed.getPid();
        }

        lastPlayed = unitsVOManager.getLastPlayedUnit();
        if (lastPlayed != null) {
            last_played_unid = lastPlayed.getUnid();
        }

        // Logging only; re-reads the last played unit for each id it prints.
        StringBuilder message =new StringBuilder().append("Last played unit: ");
        lastPlayed = unitsVOManager.getLastPlayedUnit();
        Long loggedId = lastPlayed != null ? lastPlayed.getPid() : null;
        message = message.append(loggedId).append(" / ") ;
        lastPlayed = unitsVOManager.getLastPlayedUnit();
        loggedId = lastPlayed != null ? lastPlayed.getUnid() : null;
        Timber.d(message.append(loggedId).toString());

        // Ref cell holding the chosen list, filled in whichever branch runs and read back as the
        // result.
        ObjectRef configList = new ObjectRef ();

        ArrayList result;
        if (last_played_pid != null && last_played_unid != null) {
            boolean found = false;
            // With several matching keys, the one reached first in the HashMap's iteration order
            // wins.
            for (String it : configResult.keySet()) {
                String value = configResult.get(it);
                Intrinsics.checkNotNull(value);
                // A value with fewer than three parts makes get throw IndexOutOfBoundsException,
                // which propagates to getConfiguredStream.
                List config = kotlin.text.StringsKt.split(value, new String[]{"."}, false, 0);
                String configPage = (String) config.get(0);
                String configUnid = (String) config.get(1);
                String configSid = (String) config.get(2);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                List keyParts = kotlin.text.StringsKt.split(it, new String[]{"."}, false, 0);
                Timber.tag("CONFIG").d("Config from : " + keyParts);
                String keyPid;
                String keyUnid;
                // Keys without exactly three parts, such as "null", get an empty pid and unid, and
                // an empty string fails both the "X" test and the length check, so such keys never
                // match.
                if (keyParts.size() == 3) {
                    keyPid = (String) keyParts.get(0);
                    keyUnid = (String) keyParts.get(1);
                    String keySid = (String) keyParts.get(2);
                } else {
                    keyPid = "";
                    keyUnid = "";
                }

                // the key matches when each of its pid and unid is "X" or equals the last played one
                if (!found
                    && (Intrinsics.areEqual(keyPid, "X") || keyPid.length() > 0 && !Intrinsics.areEqual(keyPid, "X") && Long.parseLong(keyPid) == last_played_pid.longValue())
                    && (Intrinsics.areEqual(keyUnid, "X") || keyUnid.length() > 0 && !Intrinsics.areEqual(keyUnid, "X") && Long.parseLong(keyUnid) == last_played_unid.longValue())) {
                    // Because !found is tested first, keys after a match are not parsed; before a
                    // match, a key part that is neither "X" nor a number makes Long.parseLong
                    // throw out of the method.
                    ArrayList foundConfig = new ArrayList();
                    foundConfig.add(Intrinsics.areEqual(configPage, "X") ? String.valueOf(last_played_pid) : configPage);
                    foundConfig.add(Intrinsics.areEqual(configUnid, "X") ? String.valueOf(last_played_unid) : configUnid);
                    // A third part of "X" becomes "0", which getConfiguredStream parses as weight
                    // id 0 and so gives the high weight.
                    foundConfig.add(Intrinsics.areEqual(configSid, "X") ? "0" : configSid);
                    configList.element = foundConfig;
                    Timber.tag("CONFIG").d("161 Found: setConfigPage : " + configPage + " setConfigUnid : " + configUnid + " setConfigSid : " + configSid);
                    found = true;
                }
            }

            // No key matched: falls back to the entry whose key is the string "null", not a null
            // key; if it is absent, checkNotNull throws.
            if (!found) {
                String fallback = configResult.get("null");
                Intrinsics.checkNotNull(fallback);
                Intrinsics.checkNotNullExpressionValue(fallback, "it");
                List config = kotlin.text.StringsKt.split(fallback, new String[]{"."}, false, 0);
                String configPage = (String) config.get(0);
                String configUnid = (String) config.get(1);
                String configSid = (String) config.get(2);
                Timber.tag("CONFIG_ERROR").e("Found: setConfigPage : " + configPage + " setConfigUnid : " + configUnid + " setConfigSid : " + configSid);
                ArrayList defaultConfig = new ArrayList();
                defaultConfig.add(Intrinsics.areEqual(configPage, "X") ? String.valueOf(last_played_pid) : configPage);
                defaultConfig.add(Intrinsics.areEqual(configUnid, "X") ? String.valueOf(last_played_unid) : configUnid);
                defaultConfig.add(Intrinsics.areEqual(configSid, "X") ? "0" : configSid);
                configList.element = defaultConfig;
            }

            Timber.tag("CONFIG").d("Final config " + configList.element);
            Object element = configList.element;
            Intrinsics.checkNotNull(element);
            result = (ArrayList) element;
        } else {
            // Without both a last played pid and unid, the "null" entry is used directly.
            String data = configResult.get("null");
            Intrinsics.checkNotNull(data);
            Intrinsics.checkNotNullExpressionValue(data, "it");
            List config = kotlin.text.StringsKt.split(data, new String[]{"."}, false, 0);
            String configPage = (String) config.get(0);
            String configUnid = (String) config.get(1);
            String configSid = (String) config.get(2);
            ArrayList arrayNames = new ArrayList();
            // Both last played ids may be null here, so String.valueOf turns an "X" page or unit
            // into the text "null".
            arrayNames.add(Intrinsics.areEqual(configPage, "X") ? String.valueOf(last_played_pid) : configPage);
            arrayNames.add(Intrinsics.areEqual(configUnid, "X") ? String.valueOf(last_played_unid) : configUnid);
            arrayNames.add(Intrinsics.areEqual(configSid, "X") ? "0" : configSid);
            configList.element = arrayNames;
            Timber.tag("CONFIG").d("123 Found: setConfigPage : " + configPage + " setConfigUnid : " + configUnid + " setConfigSid : " + configSid);
            Object element = configList.element;
            Intrinsics.checkNotNull(element);
            result = (ArrayList) element;
        }

        return result;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
