/*
 * Keeps a list of strings and binds each one to an inflated item_text_row TextView.
 * SettingsAdapter and AboutAdapter reuse it with their own click handlers.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.fragments.AboutItemListener

/** A list of text rows; a click hands the row's text to [onClick]. */
open class TextRowsAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<TextRowsAdapter.Row>() {

    private var items: List<String> = emptyList()

    /**
     * Replaces the whole list and rebinds every visible row.
     */
    fun setItems(items: List<String>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The layout's root must be a TextView, or the cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.text.text = items[position]
        // A new listener is set at each bind, so a recycled row reports the text it currently
        // shows.
        holder.text.setOnClickListener { onClick(items[position]) }
    }

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)
}

/** The settings entries. */
class SettingsAdapter(listener: SettingsItemClickListener) : TextRowsAdapter(listener)

/** The about screen's rows. */
class AboutAdapter(listener: AboutItemListener) : TextRowsAdapter({ listener.onItemClick(it) })
