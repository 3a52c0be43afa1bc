package unnamed

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.fragments.DeleteFragment
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.Outcome
import io.reactivex.disposables.CompositeDisposable

/** The delete prompt's view model (DeleteFragment): removes a favourite on the server, then from the units store. */
class DeleteViewModel : ViewModel() {

    private val dialog = MutableLiveData<Outcome<Boolean>>()
    private val disposables = CompositeDisposable()

    /** The prompt's end: removed (true), closed without removing (false), or the failure's message. */
    fun dialogEvent(): LiveData<Outcome<Boolean>> = dialog

    fun removeSelectedTrack(unid: Int) {
        val units = ServiceLocator.unitsManager
        val unit = units.getFavoriteUnits().firstOrNull { it.unid == unid.toLong() } ?: return closeDeleteDialog()
        val request = ApiRequest("RemoveFavorite", mapOf("pid" to unit.pid, "unid" to unit.unid))
        disposables.add(RxExtensions.applySchedulers(MubertApiSourceProvider.apiInterface.removeFavorite(request))
            .subscribe({ response ->
                if (response.error == null) {
                    units.removeFavorite(unit.pid, unit.unid)
                    dialog.value = Outcome.success(true)
                } else dialog.value = Outcome.failure(response.error.text)
            }, { dialog.value = Outcome.failure(null) }))
    }

    fun closeDeleteDialog() {
        dialog.value = Outcome.success(false)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

/** Closes the delete prompt when it has ended; a failure shows its message. */
class DeleteDialogObserver(private val fragment: DeleteFragment) : Observer<Outcome<Boolean>> {

    override fun onChanged(value: Outcome<Boolean>) {
        if (value is Outcome.Failure) {
            Toast.makeText(fragment.requireContext(), value.error ?: fragment.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
        }
        fragment.parentFragmentManager.popBackStack()
    }
}
