package com.pelsaza.mubert.models.secret

import com.pelsaza.mubert.source.remote.Outcome

import unnamed.H
import unnamed.QBa
import unnamed.SecretApiModel
import unnamed.ZBa
import unnamed.wEa
import unnamed.z

class SecretViewModel : H() {

 val secretState = z<Outcome<String>>()
  private val disposables = ZBa()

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
