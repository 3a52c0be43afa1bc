package unnamed

import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.AppStartResponse
import io.reactivex.Single

/** Asks the API for the message to show at start (its error text), if any. */
class AppStartChecker {
    fun check(): Single<AppStartResponse> = MubertApiSourceProvider.apiInterface.appStart()
}
