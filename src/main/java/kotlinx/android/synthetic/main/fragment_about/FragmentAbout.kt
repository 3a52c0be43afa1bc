package kotlinx.android.synthetic.main.fragment_about

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.R

// The views of layout fragment_about, as a fragment reaches them by id.
val Fragment.rv_about: RecyclerView get() = requireView().findViewById(R.id.rv_about)
val Fragment.iv_back: View get() = requireView().findViewById(R.id.iv_back)
