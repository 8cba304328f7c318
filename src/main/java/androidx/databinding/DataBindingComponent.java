package androidx.databinding;

/**
 * The component the data-binding compiler generates for the app: it lists the binding adapters that are
 * instance methods. Those of this app (BindingAdpaterUtil) are all static, so it has none.
 */
public interface DataBindingComponent {
}
