package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.support.v4.media.MediaMetadataCompat
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.GetShareDataRequest
import com.pelsaza.mubert.source.remote.data.ShareDataResponse
import java.io.File
import io.reactivex.Single
import androidx.lifecycle.MutableLiveData

/** The share data (samples and MIDI) of a stream from the API; a failed answer is an error with the server's text. */
class ShareRepository {
    fun getShareData(request: GetShareDataRequest): Single<ShareDataResponse> =
        MubertApiSourceProvider.apiInterface.getShareData(request).map { response ->
            if (!ResponseStatus.isSuccessful(response.status) || response.data == null) {
                // A failed status and missing data both fail the Single, with the server's text
                // when it gives one.
                throw IllegalStateException(response.error?.text ?: "No share data")
            }
            response
        }
}

/** The user's premium state as the share video sees it: a value (the subscription) only while premium. */
object AppStorage {
    val stateData: MutableLiveData<String>
        get() = MutableLiveData(UserPreferences.instance.subscriptionType)
}

/** The metadata of the stream playing now (its background's author goes into the share video). */
object Trafaret {
    val metadata: MediaMetadataCompat?
        get() = ServiceLocator.currentMetadata
}

/** A picked document as a file ffmpeg can read: its own path for a file, else a copy in the cache. */
object FileUtils {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        // A null scheme is taken as a plain file path.
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        // The name comes from the provider's DISPLAY_NAME, else from the URI's last segment; null
        // when neither is there.
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: return null
        // File(name).name keeps only the last segment, so the copy stays in the cache dir. The
        // same name overwrites the earlier copy.
        val copy = File(context.cacheDir, "picked_" + File(name).name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> copy.outputStream().use { source.copyTo(it) } }
        return copy.path
    }
}
