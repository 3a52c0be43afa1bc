package com.pelsaza.mubert

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.media.MediaBrowserServiceCompat
import com.pelsaza.mubert.musicService.MusicService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The system's part of media playback under Robolectric, which has neither:
 * - Robolectric does not create a bound service: the app's MusicService is created here and handed to bindService,
 *   so the screen's MediaBrowser connects to it as on a device.
 * - Robolectric has no media session service (MediaSessionManager talks to an empty proxy), so a MediaController's
 *   commands never reach the session: this routes them as the system's session service does (a controller's
 *   play/pause/stop/next/custom action goes to the session's callback; the session's state and metadata are kept).
 */
object MediaSessionHost {

    private var controller: ServiceController<MusicService>? = null

    val service: MusicService get() = controller!!.get()

    fun start() {
        val app = RuntimeEnvironment.getApplication()
        routeSessionCommands(app)
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setClass(app, MusicService::class.java)
        controller = Robolectric.buildService(MusicService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.onBind(intent)
        )
    }

    fun stop() {
        controller?.destroy()
        controller = null
    }

    private fun routeSessionCommands(context: Context) {
        val manager = context.getSystemService(Context.MEDIA_SESSION_SERVICE)!!
        val field = manager.javaClass.getDeclaredField("mService").apply { isAccessible = true }
        val system = field.get(manager)
        field.set(manager, proxy("android.media.session.ISessionManager", system) { method, args ->
            if (method.name == "createSession") session(args[1]!!) else NOT_HANDLED
        })
    }

    private fun session(callback: Any): Any {
        var state: Any? = null
        var metadata: Any? = null
        val pid = Process.myPid()
        val uid = Process.myUid()
        val controller = proxy("android.media.session.ISessionController", null) { method, args ->
            when (method.name) {
                "play" -> call(callback, "onPlay", args[0], pid, uid)
                "pause" -> call(callback, "onPause", args[0], pid, uid)
                "stop" -> call(callback, "onStop", args[0], pid, uid)
                "next" -> call(callback, "onNext", args[0], pid, uid)
                "sendCustomAction" -> call(callback, "onCustomAction", args[0], pid, uid, args[1], args[2])
                "getPlaybackState" -> state
                "getMetadata" -> metadata
                else -> NOT_HANDLED
            }
        }
        return proxy("android.media.session.ISession", null) { method, args ->
            when (method.name) {
                "getController" -> controller
                "setPlaybackState" -> null.also { state = args[0] }
                "setMetadata" -> null.also { metadata = args[0] }
                else -> NOT_HANDLED
            }
        }
    }

    private val NOT_HANDLED = Any()

    private fun call(target: Any, name: String, vararg args: Any?): Any? {
        target.javaClass.methods.first { it.name == name && it.parameterCount == args.size }.invoke(target, *args)
        return null
    }

    /** An implementation of the hidden interface [type]: [handle], else [fallback] (else Robolectric's empty proxy). */
    private fun proxy(type: String, fallback: Any?, handle: (Method, Array<Any?>) -> Any?): Any {
        val cls = Class.forName(type)
        val other = fallback ?: ReflectionHelpers.createDeepProxy(cls)
        return Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { _, method, args ->
            val result = handle(method, args ?: emptyArray())
            if (result === NOT_HANDLED) method.invoke(other, *(args ?: emptyArray())) else result
        }
    }
}
