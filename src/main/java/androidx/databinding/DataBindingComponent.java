package androidx.databinding;

/**
 * The data binding compiler generates this interface, with a getter for each binding adapter class that has
 * instance methods. No module here has such adapters, so it is empty.
 */
public interface DataBindingComponent {
}
