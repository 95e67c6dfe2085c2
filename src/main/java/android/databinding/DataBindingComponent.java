package android.databinding;

/**
 * The component the binding classes are handed; the app's layouts use no binding adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
