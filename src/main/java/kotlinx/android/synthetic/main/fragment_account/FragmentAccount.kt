@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.fragment_account

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelsaza.mubert.R

// The views of layout fragment_account, under the names Kotlin Android Extensions gave its fragment.

val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.tv_email: TextView get() = requireView().findViewById(R.id.tv_email)
val Fragment.tv_password: TextView get() = requireView().findViewById(R.id.tv_password)
val Fragment.tv_remove: TextView get() = requireView().findViewById(R.id.tv_remove)
val Fragment.tv_logout: TextView get() = requireView().findViewById(R.id.tv_logout)
