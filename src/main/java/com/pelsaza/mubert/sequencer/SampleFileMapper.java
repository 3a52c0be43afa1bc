package com.pelsaza.mubert.sequencer;

import java.io.File;

import kotlin.jvm.functions.Function1;
import unnamed.po2;
import unnamed.qo2;
import kotlin.jvm.internal.Lambda;
import unnamed.z22;

final class SampleFileMapper extends Lambda<z22<? extends File>> implements Function1<po2<qo2>, z22<? extends File>> {
    final VideoSequencer videoSequencer;
    final String key;

    @Override
    public final z22<? extends File> invoke(po2<qo2> it) {
        return videoSequencer.createDownloadObservable(it, key + ".mp3");
    }

    SampleFileMapper(VideoSequencer var1, String var2) {
        super(1);
        this.videoSequencer = var1;
        this.key = var2;
    }
}
