package androidx.databinding;

/**
 * The app's data binding component, the class the data binding compiler generates for an app.
 * Every binding adapter of this app is static, so it declares no adapter getters.
 */
public interface DataBindingComponent {
}
