package unnamed

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.adapters.UnitAdapter
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.source.local.data.UnitViewObject

/**
 * A click in a category list (UnitAdapter's item click: the row position, [SECRET_CLICK] for the secret
 * unit, [BUCKET_CLICK] for a favourite's bucket). The secret unit opens the menu; any other click goes to
 * the host with the unit's image; `intent` is true for the bucket (remove from favourites).
 */
class CategoryCallback(
    private val adapter: UnitAdapter,
    private val fragment: FragmentSingleCategory
) : (UnitViewObject, Int) -> Unit {

    override fun invoke(unit: UnitViewObject, position: Int) {
        if (position == SECRET_CLICK) {
            fragment.openMenu()
            return
        }
        val listener = fragment.activity as? FragmentSingleCategory.Listener ?: return
        val row = adapter.items.indexOf(unit)
        val image = fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.findViewHolderForAdapterPosition(row)?.itemView
            ?.findViewById<ImageView>(R.id.imgv_category) ?: return
        listener.onUnitClicked(unit, image, position == BUCKET_CLICK)
    }

    companion object {
        const val SECRET_CLICK = -500
        const val BUCKET_CLICK = -123
    }
}
