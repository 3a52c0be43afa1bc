/*
 * Holds the timer_alert layout's cancel and reload buttons, looked up once at construction. The
 * layout declares no variables, so the binding overrides do nothing and report no pending work.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelsaza.mubert.R;

/** Binding of layout/timer_alert (the sleep timer's end); no variables. */
public class TimerAlertBinding extends ViewDataBinding {

    @NonNull
    public final View cancelButton;

    @NonNull
    public final View reloadButton;

    public TimerAlertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 passed to super is the count of observed fields, of which this layout has none.
        super(bindingComponent, root, 0);
        this.cancelButton = root.findViewById(R.id.cancel_button);
        this.reloadButton = root.findViewById(R.id.reload_button);
        // Clearing the root's tag before setRootTag lets the binding record itself on the root
        // view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any variableId, telling callers that the variable does not belong to
        // this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
