/*
 * Gives a fragment by-id access to the password layout's views: the error text, both password
 * fields, the next button and the clear, back and settings icons. Every read repeats the lookup
 * and throws through requireView when the fragment's view has not been created or is already
 * destroyed.
 */
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.fragment_password

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelsaza.mubert.R

// The views of layout fragment_password, under the names Kotlin Android Extensions gave its fragment.

val Fragment.tv_error: TextView get() = requireView().findViewById(R.id.tv_error)
val Fragment.et_password: EditText get() = requireView().findViewById(R.id.et_password)
val Fragment.et_confirm_password: EditText get() = requireView().findViewById(R.id.et_confirm_password)
val Fragment.bt_next: Button get() = requireView().findViewById(R.id.bt_next)
val Fragment.iv_clear: ImageView get() = requireView().findViewById(R.id.iv_clear)
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.iv_settings: ImageView get() = requireView().findViewById(R.id.iv_settings)
