package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * Stand-in for the data-binding runtime, which no registry serves. inflate finds the binding class
 * from the layout tag ("layout/name_0" gives NameBinding in the bindings' package) and calls its
 * bind, as the generated mapper would.
 */
public class DataBindingUtil {

    private static final String BINDINGS_PACKAGE = "com.QUASATEC.LoginWithWeCards.databinding.";

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        String tag = String.valueOf(view.getTag());
        String name = tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'));
        StringBuilder className = new StringBuilder(BINDINGS_PACKAGE);
        for (String part : name.split("_")) {
            className.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
        }
        try {
            return (T) Class.forName(className.append("Binding").toString())
                    .getMethod("bind", View.class, DataBindingComponent.class)
                    .invoke(null, view, bindingComponent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for layout " + tag, e);
        }
    }
}
