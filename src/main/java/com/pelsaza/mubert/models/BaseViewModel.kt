/*
 * A ViewModel base that makes onCleared public for outside callers.
 */
package com.pelsaza.mubert.models

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

    public override fun onCleared() {
        super.onCleared()
    }
}
