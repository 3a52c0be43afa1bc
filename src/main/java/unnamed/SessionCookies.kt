package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/** Keeps the API session: stores the `mat` cookie the server sets and sends it with every request. */
object SessionCookies : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val prefs = ServiceLocator.prefsManager
        val token = prefs.getAccessToken()
        val request = chain.request().let { if (token == null) it else it.newBuilder().header("Cookie", "mat=$token").build() }
        val response = chain.proceed(request)
        response.headers("Set-Cookie").firstNotNullOfOrNull { COOKIE.find(it)?.groupValues?.get(1) }
            ?.let { prefs.setAccessToken(it) }
        return response
    }

    private val COOKIE = Regex("^mat=([^;]+)")
}
