// Stand-in for the mapper that the data binding compiler writes into androidx.databinding for the
// app (that compiler and its runtime are not served by the registry here): it joins the app's own
// mapper, com.lorrario.rundayfree.DataBinderMapperImpl, when the build holds it.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.lorrario.rundayfree");
  }
}
