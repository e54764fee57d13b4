package androidx.databinding;

/**
 * The binding component interface that the data-binding compiler generates for a build (it is in
 * no served artifact). Its getters would hand out instances of classes whose binding adapters are
 * instance methods; every binding adapter here (design's and the app's) is static, so it has none.
 * Design's and the app's data-binder mappers and bindings take it as a parameter.
 */
public interface DataBindingComponent {
}
