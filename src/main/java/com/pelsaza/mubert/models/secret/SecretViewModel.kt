/*
 * Fetches the secret for a version through SecretApiModel and publishes the result to secretState,
 * turning a failure into an error Outcome; the subscription lives until onCleared.
 */
package com.pelsaza.mubert.models.secret

import com.pelsaza.mubert.source.remote.Outcome

import androidx.lifecycle.ViewModel
import unnamed.QBa
import unnamed.SecretApiModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.wEa
import androidx.lifecycle.MutableLiveData

class SecretViewModel : ViewModel() {

 val secretState = MutableLiveData<Outcome<String>>()
  private val disposables = CompositeDisposable()

  /**
   * Request secret
   * */
  fun fetchSecret(version: String) {
    val request: QBa = SecretApiModel().getSecret(version)
    disposables.b(wEa.a(request, {
      secretState.a(Outcome.error(it, "Error to load secret"))
    }, {
      secretState.a(it)
    }))
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }

}
