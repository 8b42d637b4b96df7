package androidx.databinding;

/**
 * Stand-in for the data-binding runtime, which no registry serves: the component a binding is
 * built with. The app's bindings use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
