/*
 * Exposes the promo-code layout's views on a fragment through by-id lookups done on every read.
 * These are the code field, the apply button, the clear and back icons and three text links. Each
 * access needs the fragment's view and throws through requireView when there is none.
 */
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.fragment_promo_code

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelsaza.mubert.R

// The views of layout fragment_promo_code, under the names Kotlin Android Extensions gave its fragment.

val Fragment.iv_clear: ImageView get() = requireView().findViewById(R.id.iv_clear)
val Fragment.et_promo: EditText get() = requireView().findViewById(R.id.et_promo)
val Fragment.bt_apply: Button get() = requireView().findViewById(R.id.bt_apply)
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.tv_terms: TextView get() = requireView().findViewById(R.id.tv_terms)
val Fragment.tv_privacy: TextView get() = requireView().findViewById(R.id.tv_privacy)
val Fragment.tv_restore: TextView get() = requireView().findViewById(R.id.tv_restore)
