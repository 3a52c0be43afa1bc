/*
 * Builds the playback notification from the media session's metadata and state, then hands the
 * builder to the caller's show callback, which decides how it is posted. The title comes from the
 * genre field, which MetadataSelector fills with the unit name, and the text comes from the stream
 * title. Play/pause and Next are media-button intents, so taps reach the session and not this
 * class.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver

/** The music service's notification (id 412): the stream's unit and title, with play/pause and next on the media session. */
class MediaNotificationManager(private val service: Service) {

    private val notificationManager = service.getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager

    fun getNotificationManager(): NotificationManager = notificationManager

    fun showNotification(
        metadata: MediaMetadataCompat?,
        state: PlaybackStateCompat,
        token: MediaSessionCompat.Token,
        show: (NotificationCompat.Builder) -> Unit,
    ) {
        // The check runs on every call, but the channel is created only once, on API 26 and up
        // where channels exist. IMPORTANCE_LOW keeps updates silent.
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL) == null) {
            notificationManager.createNotificationChannel(NotificationChannel(CHANNEL, "Playback", NotificationManager.IMPORTANCE_LOW))
        }
        // Only STATE_PLAYING counts as playing. When paused or buffering, the notification shows
        // Play and can be swiped away, which sends ACTION_STOP.
        val playing = state.state == PlaybackStateCompat.STATE_PLAYING
        val builder = NotificationCompat.Builder(service, CHANNEL)
        builder.setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(metadata?.getString(MediaMetadataCompat.METADATA_KEY_GENRE))
            .setContentText(metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(playing)
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_STOP))
            .addAction(
                if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                if (playing) "Pause" else "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    service, if (playing) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY
                )
            )
            .addAction(
                android.R.drawable.ic_media_next, "Next",
                MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
            )
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1))
        // Nothing is posted here: the caller gets the filled builder.
        show(builder)
    }

    private companion object {
        const val CHANNEL = "playback"
    }
}
