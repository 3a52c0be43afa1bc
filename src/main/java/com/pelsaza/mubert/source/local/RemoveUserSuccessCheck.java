/*
 * Turns a remove-user response into a success flag: true only when the response data code is
 * exactly 1, and false for any other code. One stateless shared instance serves all callers.
 */
package com.pelsaza.mubert.source.local;

import com.pelsaza.mubert.source.remote.data.RemoveUserResponse;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class RemoveUserSuccessCheck extends Lambda<Boolean> implements Function1<RemoveUserResponse, Boolean> {
    public static final RemoveUserSuccessCheck INSTANCE = new RemoveUserSuccessCheck();

    public RemoveUserSuccessCheck() {
        super(1);
    }

    @Override
    public final Boolean invoke(RemoveUserResponse response) {
        Intrinsics.checkNotNullParameter(response, "it");
        return response.getData().getCode() == 1;
    }
}
