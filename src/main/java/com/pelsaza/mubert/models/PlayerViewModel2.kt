/*
 * Runs a player screen's favorites, loop, like and play actions. Most actions first ask the user
 * training feature for access with a number, then a handler object calls the stream or light mode
 * API and turns the reply into LiveData events for the screen. removeFavorite and playSafely skip
 * that access check. Every request subscription goes into one CompositeDisposable, and delayed
 * like sends go through one main-looper Handler; onCleared releases both. Like and dislike counts
 * live in DataHolder: each tap raises a count at once, and a later request is followed by
 * subtracting the counts read just before it.
 */
package com.pelsaza.mubert.models

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelsaza.mubert.source.AuthException
import com.pelsaza.mubert.source.local.UnitsVOsManager
import com.pelsaza.mubert.source.local.data.LocalWeight
import com.pelsaza.mubert.source.remote.data.LightModeResponse
import com.pelsaza.mubert.source.remote.steamstate.AddUnitResponse
import com.pelsaza.mubert.source.remote.steamstate.LoopResponse
import com.pelsaza.mubert.source.remote.steamstate.RemoveUnitResponse
import unnamed.ApiResponse
import unnamed.AuthEvent
import unnamed.BooleanMapper
import unnamed.DataHolder
import io.reactivex.disposables.CompositeDisposable
import unnamed.Event
import unnamed.LightModeApi
import unnamed.LikesState
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import unnamed.RequestResult
import unnamed.ResponseContent
import unnamed.StatusChecker
import unnamed.StreamApi
import unnamed.UserTrainingFeature
import unnamed.UserTrainingFeatureImpl
import unnamed.ViewModelHost
import unnamed.addTo
import unnamed.applySchedulers

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which the plain ViewModelProvider used by the factory methods needs to build this class.
 */
class PlayerViewModel2(
    private val streamApi: StreamApi = StreamApi(),
    private val userTrainingFeature: UserTrainingFeature = UserTrainingFeatureImpl(),
    private val unitsVOsManager: UnitsVOsManager = DataHolder.getUnitsVOsManager()
) : ViewModel(), IPlayerViewModel, IUserTrainingViewModel {
    /**
     * Carries the outcome of an add-to-favorites request: Success with the added unit's name, or
     * an error built from a server text that may be null.
     */
    private val addMessages = MutableLiveData<Event<RequestResult<String>>>()
    /**
     * Posted true after every remove attempt, whether it succeeds, returns an error or throws, so
     * the screen can stop waiting.
     */
    private val removeFinished = MutableLiveData<Boolean>()
    /**
     * Besides request results, it gets Failure(null) when the access check for looping is denied.
     */
    private val loopMessages = MutableLiveData<Event<RequestResult<String>>>()
    /**
     * Holds every request subscription. The handlers are inner classes bound to this ViewModel, so
     * disposing them in onCleared keeps late replies from writing to LiveData of a cleared model.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Written only by the remove handler, when the server returns an error.
     */
    private val errorText = MutableLiveData<String>()
    /**
     * Posted when an add or loop request fails with AuthException, each with its own AuthEvent
     * number.
     */
    private val authEvents = MutableLiveData<Event<AuthEvent>>()
    private val likesState = MutableLiveData<Event<LikesState>>()
    /**
     * Bound to the main looper so sendLikes runs on the main thread. Only the like debounce uses
     * it, so removing all of its callbacks affects nothing else.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read from the manager on each access, so PlayHandler sees the current sid at the moment
     * access is granted.
     */
    val localWeight: LocalWeight
        get() = unitsVOsManager.getLocalWeight()

    fun getErrorText(): MutableLiveData<String> = errorText

    override fun getRemoveFinished(): MutableLiveData<Boolean> = removeFinished

    fun getUserTrainingFeature(): UserTrainingFeature = userTrainingFeature

    /**
     * Runs without an access check. The favorite is removed from DataHolder only once the server
     * reply carries no error.
     */
    override fun removeFavorite(unid: Long, pid: Long) {
        compositeDisposable.add(
            streamApi.removeUnit(unid, pid)
                .subscribe(RemoveUnitHandler(unid), RemoveErrorHandler())
        )
    }

    /**
     * If access is denied, no request is made and no message is posted.
     */
    override fun addToFavorites(pid: Long) {
        userTrainingFeature.checkAccess(5).onResult(AddToFavoritesHandler(pid))
    }

    /**
     * Unlike adding a favorite, denied access here still reaches the screen as a Failure on
     * loopMessages.
     */
    override fun setLoop(stateOn: Boolean, time: Long) {
        userTrainingFeature.checkAccess(4).onResult(LoopHandler(stateOn, time))
    }

    /**
     * An isLike of 1 counts as a like, and any other value counts as a dislike.
     */
    override fun setLike(isLike: Int) {
        userTrainingFeature.checkAccess(3).onResult(LikeHandler(isLike))
    }

    override fun setTrainingEnabled(isEnabled: Boolean, pid: Int) {
        userTrainingFeature.setTrainingEnabled(isEnabled, pid)
    }

    override fun getWeights(): LiveData<Event<Int>> = userTrainingFeature.getWeights()

    override fun getLoopMessages(): MutableLiveData<Event<RequestResult<String>>> = loopMessages

    /**
     * The function runs only when the check returns true; otherwise nothing happens.
     */
    override fun ensurePremium(function: () -> Unit) {
        getUserTrainingFeature().checkAccess(2).onResult(PlayOnSuccessHandler(function))
    }

    /**
     * Turns light mode off without an access check. play runs only after the request succeeds; on
     * error the stack trace is printed and play is never called.
     */
    override fun playSafely(play: () -> Unit) {
        LightModeApi().setLightMode(false).applySchedulers()
            .subscribe(LightModeHandler(play), ErrorPrinter())
            .addTo(compositeDisposable)
    }

    /**
     * Turns light mode on before playing, but only when access is granted and localWeight.sid is
     * not 1.
     */
    override fun playOnAuth(play: () -> Unit) {
        userTrainingFeature.checkAccess(1).onResult(PlayHandler(play))
    }

    override fun getLikesStateLive(): LiveData<Event<LikesState>> = likesState

    override fun getAddMessages(): MutableLiveData<Event<RequestResult<String>>> = addMessages

    override fun getAuthEvents(): LiveData<Event<AuthEvent>> = authEvents

    /**
     * Passing null removes every pending callback, so a scheduled sendLikes is dropped and the
     * counts it would have sent stay in DataHolder.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        compositeDisposable.dispose()
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    /**
     * Both methods ask the provider for the same class, so for one host they return a single
     * shared instance seen through two interfaces.
     */
    companion object Factory {
        fun createPlayerViewModel(context: ViewModelHost): IPlayerViewModel {
            return ViewModelProvider(context).get(PlayerViewModel2::class.java)
        }

        fun createUserTrainingViewModel(context: ViewModelHost): IUserTrainingViewModel {
            return ViewModelProvider(context).get(PlayerViewModel2::class.java)
        }
    }

    inner class RemoveUnitHandler(private val unid: Long) : (RemoveUnitResponse) -> Unit {
        override fun invoke(p1: RemoveUnitResponse) {
            handleRemoveResponse(p1)
        }

        private fun handleRemoveResponse(it: RemoveUnitResponse) {
            if (it.error == null) DataHolder.removeFavoriteUnit(unid) else errorText.setValue(it.error.text)
            // Posted after either branch, so a server error also ends the wait.
            removeFinished.postValue(true)
        }
    }

    inner class RemoveErrorHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            handleRemoveError(p1)
        }

        private fun handleRemoveError(it: Throwable) {
            removeFinished.postValue(true)
            Timber.d("something went wrong on remove faves ${it.message}")
        }
    }

    inner class AddToFavoritesHandler(private val pid: Long) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            onAuthChecked(p1)
        }

        private fun onAuthChecked(isAuthorized: Boolean) {
            if (!isAuthorized) return

            compositeDisposable.add(
                streamApi.addUnit(pid)
                    .subscribe(AddUnitHandler(), AddUnitErrorHandler())
            )
        }

        inner class AddUnitErrorHandler : (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
                handleAddError(p1)
            }

            private fun handleAddError(it: Throwable) {
                Timber.d("something went wrong on added to faves ${it.message}")
                if (it is AuthException) {
                    // The request's error is first logged for any throwable; only an AuthException
                    // also raises an auth event.
                    authEvents.postValue(Event(AuthEvent(3)))
                }
            }
        }

        inner class AddUnitHandler : (AddUnitResponse) -> Unit {
            override fun invoke(p1: AddUnitResponse) {
                handleAddResponse(p1)
            }

            private fun handleAddResponse(it: AddUnitResponse) {
                // Success needs both no error and data code 1. For example, an error-free reply
                // with code 2 falls to the else branch and shows data.text.
                if (it.error == null && it.data?.code == 1) {
                    DataHolder.addFavoriteUnit(it.data.unit)
                    addMessages.setValue(Event(RequestResult.Success(it.data.unit.name)))
                    // Republishes favorites by filtering the whole unit list on isFavorite after
                    // the new unit is stored, so observers get a fresh list instead of a changed
                    // one.
                    DataHolder.let { holder ->
                        holder.getFavoritesLive().postValue(
                            holder.getUnits().filter { unit ->
                                unit.isFavorite
                            }
                        )
                    }
                } else {
                    // A reply with data code 2 shows its data text. Any other failure shows
                    // error?.text, which is null when the reply has no error object.
                    if (it.data?.code == 2) addMessages.setValue(Event(RequestResult.fromError(it.data.text)))
                    else addMessages.setValue(Event(RequestResult.fromError(it.error?.text)))
                }
            }
        }
    }

    inner class PlayHandler(private val play: () -> Unit) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            onPlayChecked(p1)
        }

        private fun onPlayChecked(isAuthorized: Boolean) {
            if (!isAuthorized || localWeight.sid == 1) return

            LightModeApi().setLightMode(true).applySchedulers()
                .subscribe(PlayResponseHandler(play), PlayErrorHandler())
                .addTo(compositeDisposable)
        }

        inner class PlayErrorHandler : (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
                printPlayError(p1)
            }

            private fun printPlayError(it: Throwable) {
                it.printStackTrace()
            }
        }

        inner class PlayResponseHandler(private val play: () -> Unit) : (LightModeResponse) -> Unit {
            override fun invoke(p1: LightModeResponse) {
                onPlayResponse(p1)
            }

            private fun onPlayResponse(it: LightModeResponse) {
                play()
            }
        }
    }

    inner class LikeHandler(private val isLike: Int) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            onLikeChecked(p1)
        }

        private fun onLikeChecked(isAuthorized: Boolean) {
            if (!isAuthorized) return

            // The count is read back after the increment. For example, a like count of 2 becomes
            // 3, and LikesState(1, 3) is posted.
            val count = DataHolder.let {
                if (isLike == 1) {
                    it.setLikeCount(it.getLikeCount() + 1)
                    it.getLikeCount()
                } else {
                    it.setDislikeCount(it.getDislikeCount() + 1)
                    it.getDislikeCount()
                }
            }
            likesState.postValue(Event(LikesState(isLike, count)))
            // the collected counts are sent once no new tap came for two seconds
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ sendLikes() }, 2000L)
        }

        private fun sendLikes() {
            // The counts are captured before the request so the same numbers can be subtracted
            // later. If 3 likes are sent and 2 more taps arrive meanwhile, the count is 5 at the
            // end and 5 minus 3 leaves 2.
            val likes = DataHolder.getLikeCount()
            val dislikes = DataHolder.getDislikeCount()
            compositeDisposable.add(
                streamApi.sendLikes()
                    .doOnFinish {
                        // resetCounters receives the values captured above, not the counts as they
                        // stand when the callback runs.
                        resetCounters(likes, dislikes)
                    }
                    .subscribe(SetLikesHandler(), SetLikesErrorHandler())
            )
        }

        inner class SetLikesHandler : (ApiResponse<ResponseContent>) -> Unit {
            override fun invoke(p1: ApiResponse<ResponseContent>) {
                onLikesResponse(p1)
            }

            private fun onLikesResponse(response: ApiResponse<ResponseContent>) {
            }
        }

        inner class SetLikesErrorHandler : (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
                logLikesError(p1)
            }

            private fun logLikesError(it: Throwable) {
                Timber.d("something went wrong on set likes ${it.message}")
            }
        }

        // taps that came while the request was in flight stay for the next one
        private fun resetCounters(likes: Int, dislikes: Int) {
            DataHolder.let {
                it.setLikeCount(it.getLikeCount() - likes)
                it.setDislikeCount(it.getDislikeCount() - dislikes)
            }
        }
    }

    inner class LoopHandler(private val stateOn: Boolean, private val time: Long) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            onLoopChecked(p1)
        }

        private fun onLoopChecked(isAuthorized: Boolean) {
            if (!isAuthorized) {
                loopMessages.postValue(Event(RequestResult.Failure(null)))
                return
            }
            compositeDisposable.add(
                streamApi.setLoopState(BooleanMapper.toRequestValue(stateOn), time)
                    .subscribe(LoopResponseHandler(), LoopErrorHandler())
            )
        }

        inner class LoopResponseHandler : (LoopResponse) -> Unit {
            override fun invoke(p1: LoopResponse) {
                handleLoopResponse(p1)
            }

            private fun handleLoopResponse(it: LoopResponse) {
                // Success needs an OK status and data code 1. A failure prefers the error text and
                // falls back to the data text.
                if (StatusChecker.isOk(it.status) && it.data?.code == 1) {
                    loopMessages.setValue(Event(RequestResult.Success(it.data.text)))
                } else {
                    loopMessages.setValue(Event(RequestResult.Failure(it.error?.text ?: it.data?.text)))
                }
            }
        }

        inner class LoopErrorHandler : (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
                handleLoopError(p1)
            }

            private fun handleLoopError(it: Throwable) {
                Timber.d("something went wrong on loop ${it.message}")
                if (it is AuthException) {
                    // The auth event is extra: a Failure is still posted below, so the loop screen
                    // always gets a result.
                    authEvents.postValue(Event(AuthEvent(2)))
                }
                loopMessages.postValue(Event(RequestResult.Failure(it.message)))
            }
        }
    }

    inner class PlayOnSuccessHandler(private val function: () -> Unit) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            invokeIfTrue(p1)
        }

        private fun invokeIfTrue(it: Boolean) {
            // With false, the function is skipped and the caller gets no signal.
            if (it) function()
        }
    }

    inner class LightModeHandler(private val play: () -> Unit) : (LightModeResponse) -> Unit {
        override fun invoke(p1: LightModeResponse) {
            onLightModeResponse(p1)
        }

        private fun onLightModeResponse(responce: LightModeResponse) {
            // play runs whatever the response contains, because reaching this handler means the
            // request succeeded.
            play()
        }
    }

    inner class ErrorPrinter : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            printError(p1)
        }

        private fun printError(it: Throwable) {
            it.printStackTrace()
        }
    }
}
