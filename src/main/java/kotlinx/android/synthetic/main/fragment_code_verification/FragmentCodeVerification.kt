/*
 * Extension properties that look up the code-verification layout's views on a fragment by id. Each
 * access searches the view tree again and throws through requireView when the fragment has no
 * view. Read them only while the view exists; the suppression covers the snake_case property
 * names.
 */
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.fragment_code_verification

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelsaza.mubert.R

// The views of layout fragment_code_verification, under the names Kotlin Android Extensions gave its fragment.

val Fragment.tv_error: TextView get() = requireView().findViewById(R.id.tv_error)
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.bt_next: Button get() = requireView().findViewById(R.id.bt_next)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
val Fragment.tv_resend: TextView get() = requireView().findViewById(R.id.tv_resend)
val Fragment.iv_clear: ImageView get() = requireView().findViewById(R.id.iv_clear)
val Fragment.et_code: EditText get() = requireView().findViewById(R.id.et_code)
