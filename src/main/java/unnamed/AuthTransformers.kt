/*
 * Maps authorisation failures to AuthException, whether they arrive as an HTTP 401 error or as a
 * successful body whose error code is 401. All other errors and responses pass through unchanged.
 */
package unnamed

import com.pelsaza.mubert.source.AuthException
import io.reactivex.SingleTransformer
import retrofit2.HttpException

/** Turns the API's "not authorised" answers into [AuthException]. */
object AuthTransformers {

    @JvmStatic
    fun <T : ApiResponse<*>> authFun(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream
            .onErrorResumeNext { e: Throwable ->
                io.reactivex.Single.error(if (e is HttpException && e.code() == 401) AuthException(e.message()) else e)
            }
            .map { response ->
                if (response.error?.code == 401) throw AuthException(response.error.text)
                response
            }
    }
}
