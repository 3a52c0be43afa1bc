package unnamed

import androidx.lifecycle.Observer

/** An Observer of [T] that runs [onChanged]. */
fun <T> ui(onChanged: (T) -> Unit): Observer<T> = Observer { onChanged(it) }
