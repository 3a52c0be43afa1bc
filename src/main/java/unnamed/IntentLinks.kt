package unnamed

import android.content.Intent

/** The link a notification's intent carries in its "link" extra. */
object IntentLinks {
    @JvmStatic
    fun getLink(intent: Intent): String? = intent.getStringExtra("link")
}
