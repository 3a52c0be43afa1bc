package com.pelsaza.mubert.source.local;

import com.pelsaza.mubert.source.remote.data.RemoveUserResponse;

import unnamed.FunctionBase;
import unnamed.NullChecks;
import unnamed.OneArgFunction;

public final class RemoveUserSuccessCheck extends FunctionBase<Boolean> implements OneArgFunction<RemoveUserResponse, Boolean> {
    public static final RemoveUserSuccessCheck INSTANCE = new RemoveUserSuccessCheck();

    public RemoveUserSuccessCheck() {
        super(1);
    }

    @Override
    public final Boolean invoke(RemoveUserResponse response) {
        NullChecks.checkParameterNotNull(response, "it");
        return response.getData().getCode() == 1;
    }
}
