package unnamed

import androidx.annotation.Keep

/** The API's answer envelope: `{status, error{code, text}, data{code, ...}}`; status 1 is success. */
@Keep
open class ApiResponse<T> {
    /**
     * Gson sets these fields by reflection even though they are val. A missing field keeps 0 or
     * null, and status 0 is not success.
     */
    val status: Int = 0
    val error: ResponseError? = null
    val data: T? = null
}

@Keep
class ResponseError(val code: Int, val text: String?)

object ResponseStatus {
    @JvmStatic
    fun isSuccessful(status: Int) = status == 1
}

/** The API's request body: `{method, params, os, version}`. */
@Keep
class ApiRequest(val method: String, val params: Map<String, Any?> = emptyMap()) {
    val os = "Android"
    val version = "2.2"
}
