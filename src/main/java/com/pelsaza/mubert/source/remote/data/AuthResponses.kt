package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import unnamed.ApiResponse

// The answers of the account calls: `data` is a result code (1 = OK) and a text.

@Keep
class CheckEmailResponse : ApiResponse<CodeData>()

@Keep
class PasswordRecoveryResponse : ApiResponse<CodeData>()

@Keep
class SetPasswordResponse : ApiResponse<CodeData>()

@Keep
class ChangePassResponse : ApiResponse<CodeData>()
