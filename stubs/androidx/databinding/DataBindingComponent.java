// Stand-in for AndroidX Data Binding runtime (not served here): the component handed to generated bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
