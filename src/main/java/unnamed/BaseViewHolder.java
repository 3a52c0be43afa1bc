package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** RecyclerView.ViewHolder over a binding's root, bound by position. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(ViewBinding binding) {
        super(binding.getRoot());
    }

    public abstract void bind(int position);
}
