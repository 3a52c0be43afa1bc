/*
 * Loads a Stream from the StreamSource, maps it to TrackInfo and subscribes through
 * RxExtensions.applySchedulers, adding each subscription to the caller's CompositeDisposable so
 * the caller controls its disposal. The musician variant maps with StreamToTrackMapper. executeUri
 * takes the last path segment of a uri as the hash and delegates to executeLink, which maps with
 * HashStreamToTrackMapper and first hands any stream without a deep link to the units manager as a
 * unit. Success goes to changeStreamOnSuccess, and any load or mapping error goes to showError.
 */
package com.pelsaza.mubert.interactor;

import android.net.Uri;

import com.pelsaza.mubert.source.DefaultStreamSource;
import com.pelsaza.mubert.source.local.UnitsVOsManager;
import com.pelsaza.mubert.source.local.data.UnitViewObject;
import com.pelsaza.mubert.source.remote.data.Stream;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceLocator;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Single;
import unnamed.RxExtensions;
import unnamed.StreamInteractor;
import unnamed.StreamSource;
import unnamed.TrackInfo;
import kotlin.Unit;

/**
 * Interactor which is used for getting Music info from a link, from a hash
 * or from the musician stream, see method executeMusicianStream
 */
public final class StreamLinkInteractor implements StreamInteractor   {


    public final StreamSource source;
    public final UnitsVOsManager unitsVOManager;

    public StreamLinkInteractor(StreamSource src, UnitsVOsManager unitsVOsManager) {
        Intrinsics.checkNotNullParameter(src, "source");
        Intrinsics.checkNotNullParameter(unitsVOsManager, "unitsVOManager");
        this.source = src;

        this.unitsVOManager = unitsVOsManager;
    }

    /**
     * Default-argument constructor: bit 1 of i substitutes a new DefaultStreamSource and bit 2 the
     * units manager from ServiceLocator, so with i equal to 3 both passed arguments are ignored.
     */
    public StreamLinkInteractor(StreamSource s, UnitsVOsManager uvm, int i, DefaultConstructorMarker m) {
        this((i & 1) != 0 ? new DefaultStreamSource(null, null, null, null, 15, null) : s, (i & 2) != 0 ? ServiceLocator.INSTANCE.getUnitsManager() : uvm);
    }


    /**
     * Emits [TrackInfo] info to execute changeStreamOnSuccess lambda
     */
    @Override
    public void executeMusicianStream(CompositeDisposable dispose, Consumer<TrackInfo> changeStreamOnSuccess, Consumer<Throwable> showError) {
        // The same musician hash is read again by StreamToTrackMapper each time a track is built.
        Single streamFlow = source.loadStream(source.getMusicianHash());

        Function1 mapper = new StreamToTrackMapper(source);

        // StreamToTrackMapper fails on a null sid or title inside the Single, so that failure
        // reaches showError rather than throwing here.
        streamFlow = streamFlow.map(m->mapper.invoke(m));



        dispose.add(RxExtensions.applySchedulers(streamFlow)
            .subscribe(changeStreamOnSuccess, showError));


    }



    /**
     * Emits [TrackInfo] info from the uri.
     * Extracts link from the uri
     * @see [executeLink]
     */
    @Override
    public void executeUri(Uri link, CompositeDisposable dispose, Consumer<TrackInfo> changeStreamOnSuccess,
                           Consumer<Throwable>
                               showError) {
        Intrinsics.checkNotNullParameter(link, "link");
        Intrinsics.checkNotNullParameter(dispose, "dispose");
        String l = link.getLastPathSegment();
        // A uri with no path segment loads nothing, and neither callback runs.
        if (l != null) {
             executeLink(l, dispose, changeStreamOnSuccess, showError);
        }
    }


    /**
     * Emits [TrackInfo] info from the link;
     * converts a stream without deep link to a unit and passes it to the units manager
     */
    @Override
    public void executeLink(
        final String hash,
        CompositeDisposable dispose,
        Consumer<TrackInfo> changeStreamOnSuccess,
        Consumer<Throwable> showError) {

        Intrinsics.checkNotNullParameter(hash, "hash");
        Intrinsics.checkNotNullParameter(dispose, "dispose");

        Single streamFlow = source.loadStream(hash);

        final class UnitSetter extends Lambda implements Function1 {

            UnitSetter() {
                super(1);
            }

            /**
             * Only streams without a deep link become a unit, built from the url and the title
             * (empty when null), with the remaining fields fixed as written.
             */
            public final void setUnit(Stream stream){
                if(stream.getDeepLink() == null) {
                    String url = stream.getUrl();
                    String title = stream.getTitle();
                    unitsVOManager.emitUnit(new UnitViewObject(url, title == null ? "" : title, "", -333L, false,
                        true, -333L, false, null, null, 0L, false, 0, null, 1792, null));
                }
            }

            @Override
            public Object invoke(Object stream) {
                setUnit((Stream) stream);
                return Unit.INSTANCE;
            }
        }

        Function1 unitSetter = new UnitSetter();

        // doOnSuccess runs before map, so the unit is emitted before changeStreamOnSuccess
        // receives the track; an exception while emitting becomes an error for showError.
        streamFlow = streamFlow.doOnSuccess(s -> unitSetter.invoke(s));

        Function1 mapper = new HashStreamToTrackMapper(hash);

        streamFlow = streamFlow.map(m->mapper.invoke(m));


        dispose.add(RxExtensions.applySchedulers(streamFlow)
            .subscribe(changeStreamOnSuccess, showError));



    }


}
