package unnamed

import org.apache.commons.io.FilenameUtils
import timber.log.Timber
import java.io.File
import java.io.InputStream

/** timber.log.Timber under its obfuscated name in VideoGenerator: a = d, b = e, c = i. */
object MJa {
    fun a(message: String?) = Timber.d(message)

    fun b(message: String?) = Timber.e(message)

    fun c(message: String?) = Timber.i(message)
}

/** org.apache.commons.io.FilenameUtils under its obfuscated name: a = getExtension. */
object AJa {
    fun a(path: String?): String? = FilenameUtils.getExtension(path)
}

/** org.apache.commons.io.FileUtils under its obfuscated name: a = copyInputStreamToFile. */
object zJa {
    fun a(source: InputStream, destination: File) = org.apache.commons.io.FileUtils.copyInputStreamToFile(source, destination)
}
