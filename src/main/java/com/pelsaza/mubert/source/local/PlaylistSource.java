/*
 * Defines a playlist source that looks up pages, units and streams in a local database, and turns
 * app deep links into a resolved page, unit, stream and fourth-id set. PlaylistResolver holds
 * static helpers that express the lookup rules only through the interface's own methods, each
 * taking the source as its first argument. Resolution runs in a fixed order: the page id first,
 * then the unit id within that page, then the stream id within that unit. Each step falls back to
 * a random or default choice instead of failing when the requested id is absent or unreadable.
 * Results reach the caller through DeepLinkListener callbacks.
 */
package com.pelsaza.mubert.source.local;

import android.net.Uri;

import com.pelsaza.mubert.source.remote.data.MubertUnit;
import com.pelsaza.mubert.source.remote.data.Page;
import com.pelsaza.mubert.source.remote.data.Stream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import timber.log.Timber;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PlaylistDatabase;
import kotlin.random.Random;
import kotlin.text.StringsKt;

public interface PlaylistSource {
    /**
     * Receives the outcome of handleDeepLink; for any one URI at most one of these methods is
     * called, and unrecognised URIs call none.
     */
    interface DeepLinkListener {
        /**
         * Gets the hash taken either from the last path segment of the hash form or from the hash=
         * query of the link form.
         */
        void onHash(String hash);

        /**
         * Gets the whole URI unchanged for web play links.
         */
        void onPlayUri(Uri uri);

        void onDeepLink(DeepLinkStream stream);
    }

    /**
     * Immutable value for one resolved deep link; equals, hashCode and toString all use all four
     * fields.
     */
    final class DeepLinkStream {
        public final String pageId;
        public final String unid;
        public final String wid;
        public final String sid;

        public DeepLinkStream(String pageId, String unid, String wid, String sid) {
            // All four ids must be non-null, so an absent part has to be replaced by a fallback
            // value before construction.
            Intrinsics.checkNotNullParameter(pageId, "pageId");
            Intrinsics.checkNotNullParameter(unid, "unid");
            Intrinsics.checkNotNullParameter(wid, "wid");
            Intrinsics.checkNotNullParameter(sid, "sid");
            this.pageId = pageId;
            this.unid = unid;
            this.wid = wid;
            this.sid = sid;
        }

        public final String getPageId() {
            return pageId;
        }

        public final String getUnid() {
            return unid;
        }

        public final String getWid() {
            return wid;
        }

        /**
         * Returns sid under the stream-id name.
         */
        public final String getStreamId() {
            return sid;
        }

        /**
         * Same value as getUnid, under a second name.
         */
        public final String getUnitId() {
            return unid;
        }

        /**
         * Positional accessors for the first three fields in constructor order.
         */
        public final String component1() {
            return pageId;
        }

        public final String component2() {
            return unid;
        }

        public final String component3() {
            return wid;
        }

        public String toString() {
            return "DeepLinkStream(pageId=" + pageId + ", unid=" + unid + ", wid=" + wid + ", sid=" + sid + ")";
        }

        public int hashCode() {
            // Combines the four field hashes with multiplier 31 in field order, so two instances
            // equal under equals always hash alike.
            return ((pageId.hashCode() * 31 + unid.hashCode()) * 31 + wid.hashCode()) * 31 + sid.hashCode();
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof DeepLinkStream)) {
                return false;
            }

            DeepLinkStream stream = (DeepLinkStream) other;

            if (!Intrinsics.areEqual(pageId, stream.pageId)) {
                return false;
            }

            if (!Intrinsics.areEqual(unid, stream.unid)) {
                return false;
            }

            if (!Intrinsics.areEqual(wid, stream.wid)) {
                return false;
            }

            if (!Intrinsics.areEqual(sid, stream.sid)) {
                return false;
            }

            return true;
        }
    }

    /**
     * Looks up a stream by stream id; resolveSid uses it for units of the RANDOM type and treats
     * null as not found.
     */
    Stream findStream(String sid);

    /**
     * Database used by the helpers for page lookup, the list of page ids, units per page and the
     * random stream list.
     */
    PlaylistDatabase getDatabase();

    /**
     * Fallback unit id for a page, used by resolveUnid when the requested unit is not on the page.
     */
    String getDefaultUnid(String pageId);

    /**
     * Units of a page, or null; every helper here treats null the same as an empty list.
     */
    List<MubertUnit> getUnits(String pageId);

    /**
     * Each resolver takes the requested id as a supplier rather than a value; the static resolvers
     * below catch a supplier that throws or returns null and use an empty string, which is how the
     * deep-link suppliers report a missing part.
     */
    String resolvePageId(Function0<String> function);

    String resolveSid(String pageId, String unid, Function0<String> function);

    String resolveUnid(String pageId, Function0<String> function);

    final class PlaylistResolver {
        public static String resolveValidPageId(PlaylistSource source, Function0<String> function) {
            String pid;
            String requestedPageId;
            Intrinsics.checkNotNullParameter(function, "function");

            // A supplier that throws or returns null yields an empty requested id instead of an
            // exception.
            try {
                Object value = function.invoke();
                Intrinsics.checkNotNull(value);
                requestedPageId = (String) value;
            } catch (Exception e) {
                requestedPageId = "";
            }

            try {
                Page page = source.getDatabase().findPage(requestedPageId);

                // A found page yields its own pid as text; otherwise a random known page id is
                // chosen, and "0" is used when the database has no page ids. Example: requested
                // "42" with page 42 stored gives "42"; requested "abc" with page ids [3, 8] gives
                // "3" or "8".
                if (page == null || (pid = Long.valueOf(page.getPid()).toString()) == null) {
                    pid = (String) CollectionsKt.randomOrNull(source.getDatabase().getPageIds(), Random.Default);

                    if (pid == null) {
                        pid = "0";
                    }
                }

                Timber.d("getValidOrRandomPageId:  pid: --- " + requestedPageId + " --- result --- " + pid);
            } catch (Exception e2) {
                pid = (String) CollectionsKt.randomOrNull(source.getDatabase().getPageIds(), Random.Default);

                if (pid == null) {
                    pid = "0";
                }
            }

            return pid;
        }

        public static void handleDeepLink(PlaylistSource source, DeepLinkListener listener, Uri uri) {
            String pageId;
            String unid;
            String wid;
            Intrinsics.checkNotNullParameter(listener, "listener");
            Intrinsics.checkNotNullParameter(uri, "uri");
            // The soundapp scheme with the app's own host carries the full stream index in its
            // query.
            if (Intrinsics.areEqual(uri.getScheme(), "soundapp") && Intrinsics.areEqual(uri.getHost(), "soundapp.example")) {
                // query "index=<pageId>.<unid>.<sid>.<wid>"
                List<String> parsed = null;
                String query = uri.getQuery();
                if (query != null) {
                    Intrinsics.checkNotNullExpressionValue(query, "query");
                    String index = StringsKt.replace(query, "index=", "", false);
                    if (index != null) {
                        parsed = kotlin.text.StringsKt.split(index, new String[]{"."}, false, 0);
                    }
                }

                // A missing query gives an empty list; the suppliers below then throw
                // IndexOutOfBoundsException for any absent part, leaving the fallback to each
                // resolver.
                final List<String> arrayList = parsed != null ? parsed : new ArrayList<>();
                // The page must be resolved first because the unit lookup runs within that page,
                // and the stream lookup within that page and unit; another order would search the
                // wrong unit list.
                pageId = source.resolvePageId(new Function0<String>() {
                    @Override
                    public String invoke() {
                        return arrayList.get(0);
                    }
                });
                unid = source.resolveUnid(pageId, new Function0<String>() {
                    @Override
                    public String invoke() {
                        return arrayList.get(1);
                    }
                });

                // The fourth part is optional: "index=12.34.56" has no fourth element, so wid
                // becomes "1".
                try {
                    wid = arrayList.get(3);
                } catch (Exception unused) {
                    wid = "1";
                }

                String sid = source.resolveSid(pageId, unid, new Function0<String>() {
                    @Override
                    public String invoke() {
                        return arrayList.get(2);
                    }
                });
                Timber.tag("DeepLink").d("Check deep link pid:" + pageId + " unid:" + unid + " sid:" + sid);
                // Even a link whose ids all fell back still reaches onDeepLink; the listener gets
                // resolved values, not the raw query parts.
                listener.onDeepLink(new DeepLinkStream(pageId, unid, wid, sid));
                return;
            } else if (Intrinsics.areEqual(uri.getScheme(), "https") && Intrinsics.areEqual(uri.getHost(), "play.soundapp.example")) {
                listener.onPlayUri(uri);
                return;
            } else if (Intrinsics.areEqual(uri.getScheme(), "soundapp") && Intrinsics.areEqual(uri.getHost(), "hash")) {
                String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment != null) {
                    Intrinsics.checkNotNullExpressionValue(lastPathSegment, "it");
                    listener.onHash(lastPathSegment);
                }
                return;
            } else if (Intrinsics.areEqual(uri.getScheme(), "link")) {
                // Only the /action/stream path on the app host is handled; the hash is the query
                // with "hash=" removed, so a query "hash=ab" delivers "ab". Other link URIs, and
                // any other scheme, are ignored.
                if (Intrinsics.areEqual(uri.getHost(), "soundapp.example") && Intrinsics.areEqual(uri.getPath(), "/action/stream")) {
                    String query2 = uri.getQuery();
                    if (query2 != null) {
                        Intrinsics.checkNotNullExpressionValue(query2, "query");
                        String hash = StringsKt.replace(query2, "hash=", "", false);
                        if (hash != null) {
                            listener.onHash(hash);
                            return;
                        }
                    }

                    return;
                }

                return;
            } else {
                return;
            }
        }

        public static long findUnitId(PlaylistSource source, String pageId, String unid) {
            MubertUnit match;
            Intrinsics.checkNotNullParameter(pageId, "pageId");
            Intrinsics.checkNotNullParameter(unid, "unid");

            // Matches by comparing the unit's numeric id as decimal text with the given string, so
            // "7" finds unit 7 while "07" or " 7" finds none; no units or no match gives 0.
            List<MubertUnit> units = source.getUnits(pageId);
            if (units != null) {
                Iterator<MubertUnit> it = units.iterator();

                while (true) {
                    if (!it.hasNext()) {
                        match = null;
                        break;
                    }

                    match = it.next();
                    if (Intrinsics.areEqual(String.valueOf(match.getUnid()), unid)) {
                        break;
                    }
                }

                MubertUnit mubertUnit = match;
                if (mubertUnit != null) {
                    return mubertUnit.getUnid();
                }
            }

            return 0L;
        }

        public static Stream findValidStream(PlaylistSource source, String sid) {
            Stream match;
            Intrinsics.checkNotNullParameter(sid, "sid");

            // First choice is a stream in the database's random stream list whose sid equals the
            // given one exactly.
            Iterator<Stream> it = source.getDatabase().getRandomStreams().iterator();

            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }

                match = it.next();
                if (Intrinsics.areEqual(match.getSid(), sid)) {
                    break;
                }
            }

            Stream stream = match;
            if (stream != null) {
                Timber.d("Valid sid: " + sid);
                return stream;
            }

            // Fallback is a uniformly random stream from the same list, nextInt(size) picking an
            // index from 0 to size - 1, so a non-empty list always yields a stream even for an
            // unknown sid; null comes back only when the list is empty.
            if (!source.getDatabase().getRandomStreams().isEmpty()) {
                List<Stream> streams = source.getDatabase().getRandomStreams();
                Stream randomStream = streams.get(Random.Default.nextInt(streams.size()));
                Timber.d("Valid sid: " + randomStream.getSid());
                return randomStream;
            }

            Timber.e("Invalid sid and RandomPlaylist is empty");
            return null;
        }

        public static String getFirstUnid(PlaylistSource source, String pageId) {
            List ordered;
            MubertUnit unit;
            String num;

            Intrinsics.checkNotNullParameter(pageId, "pid");

            // Returns the unid of the page's first unit as decimal text, or "0" when getUnits
            // returns null or an empty list; e.g. units with unids [5, 9] give "5".
            List<MubertUnit> units = source.getUnits(pageId);
            return (units == null || (ordered = CollectionsKt.toList(units)) == null || (unit = (MubertUnit) CollectionsKt.firstOrNull(ordered)) == null || (num = Long.valueOf(unit.getUnid()).toString()) == null) ? "0" : num;
        }

        public static List<MubertUnit> getUnitsForPage(PlaylistSource source, String pageId) {
            Intrinsics.checkNotNullParameter(pageId, "pid");
            // pageId must be decimal text that fits in a long: Long.parseLong throws
            // NumberFormatException for "" or "abc", and nothing here catches it.
            return source.getDatabase().getUnits(Long.parseLong(pageId));
        }

        public static String resolveSid(PlaylistSource source, String pageId, String unid, Function0<String> function) {
            String requestedSid;
            MubertUnit match;
            String result;
            Stream candidate;
            Intrinsics.checkNotNullParameter(pageId, "pid");
            Intrinsics.checkNotNullParameter(unid, "unid");
            Intrinsics.checkNotNullParameter(function, "function");

            // A supplier that throws or returns null yields an empty requested sid.
            try {
                Object value = function.invoke();
                Intrinsics.checkNotNull(value);
                requestedSid = (String) value;
            } catch (Exception unused) {
                requestedSid = "";
            }

            // The unit is found by comparing its id as decimal text with unid, as in findUnitId.
            List<MubertUnit> units = source.getUnits(pageId);

            if (units != null) {
                Iterator<MubertUnit> it = units.iterator();

                while (true) {
                    if (!it.hasNext()) {
                        match = null;
                        break;
                    }

                    match = it.next();
                    if (Intrinsics.areEqual(String.valueOf(match.getUnid()), unid)) {
                        break;
                    }
                }

                MubertUnit mubertUnit = match;

                if (mubertUnit != null) {
                    // A RANDOM unit's own streams are not searched; the sid comes from findStream,
                    // and this branch returns at once, giving "" when findStream finds nothing,
                    // without reaching the free-stream fallback below.
                    if (mubertUnit.getType() == MubertUnit.UnitType.RANDOM) {
                        Stream findStream = source.findStream(requestedSid);

                        if (findStream != null) {
                            result = findStream.getSid();

                            if (result == null) {
                                result = "";
                            }
                        } else {
                            result = "";
                        }

                        return result;
                    } else {
                        // Any other unit must list the requested sid among its own streams; a
                        // match is returned, while no match or null streams drops through to the
                        // fallback.
                        Iterable streams = mubertUnit.getStreams();

                        if (streams != null) {
                            Iterator streamIterator = streams.iterator();
                            while (true) {
                                if (streamIterator.hasNext()) {
                                    candidate = (Stream) streamIterator.next();

                                    if (Intrinsics.areEqual(candidate.getSid(), requestedSid)) {
                                        break;
                                    }
                                } else {
                                    candidate = null;
                                    break;
                                }
                            }
                            Stream sidStream = candidate;

                            if (sidStream != null) {
                                String sid = sidStream.getSid();
                                Intrinsics.checkNotNull(sid);
                                return sid;
                            }
                        }
                    }
                }
            }

            // no matching unit or stream: check a random unit of the page for a free stream
            List<MubertUnit> pageUnits = source.getUnits(pageId);
            // The fallback picks one unit at random, so repeated calls may differ, and if that
            // unit has no FREE stream the result is "" even when another unit has one. Example:
            // units A [s1 non-FREE, s2 FREE] and B [s3 non-FREE]; picking A gives "s2", picking B
            // gives "".
            if (pageUnits != null && !pageUnits.isEmpty()) {
                Iterable randomUnitStreams = pageUnits.get(Random.Default.nextInt(pageUnits.size())).getStreams();
                if (randomUnitStreams != null) {
                    Object freeMatch;
                    Iterator freeIterator = randomUnitStreams.iterator();
                    while (true) {
                        if (!freeIterator.hasNext()) {
                            freeMatch = null;
                            break;
                        }

                        freeMatch = freeIterator.next();
                        // Takes the first stream, in the unit's order, whose weight type is FREE.
                        if (((Stream) freeMatch).getWeightType() == Stream.WeightType.FREE) {
                            break;
                        }
                    }
                    Stream freeStream = (Stream) freeMatch;

                    if (freeStream != null) {
                        result = freeStream.getSid();
                    } else {
                        result = "";
                    }
                } else {
                    result = "";
                }
            } else {
                result = "";
            }

            return result;
        }

        public static String resolveUnid(PlaylistSource source, String pageId, Function0<String> function) {
            MubertUnit match;
            Intrinsics.checkNotNullParameter(pageId, "pageId");
            Intrinsics.checkNotNullParameter(function, "function");

            Object value;
            // A supplier that throws or returns null yields an empty requested unid.
            try {
                value = function.invoke();
                Intrinsics.checkNotNull(value);
                value = (String) value;
            } catch (Exception e) {
                value = "";
            }

            String unid = (String) value;

            // The requested unid is kept only if the page lists a unit with that id as decimal
            // text; otherwise the source's default for the page is returned. Example: page units
            // [4, 9] and request "9" give "9"; request "" or "12" gives getDefaultUnid(pageId).
            List<MubertUnit> units = source.getUnits(pageId);

            if (units != null) {
                Iterator<MubertUnit> it = units.iterator();

                while (true) {
                    if (it.hasNext()) {
                        match = it.next();
                        if (Intrinsics.areEqual(String.valueOf(match.getUnid()), unid)) {
                            break;
                        }
                    } else {
                        match = null;
                        break;
                    }
                }

                MubertUnit unit = match;
                if (unit != null) {
                    return unid;
                }
            }

            return source.getDefaultUnid(pageId);
        }
    }
}
