package androidx.databinding;

/**
 * The app's binding component (the build plugin writes this interface from the app's @BindingAdapter methods; the
 * app has none, so it declares nothing). The runtime and the generated bindings take it as a parameter.
 */
public interface DataBindingComponent {
}
