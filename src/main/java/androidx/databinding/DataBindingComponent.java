package androidx.databinding;

/**
 * What the data-binding compiler generates when no binding adapter is an instance method: an
 * empty component interface, passed through DataBindingUtil to the bindings.
 */
public interface DataBindingComponent {
}
