package androidx.databinding;

/**
 * App-level mapper that DataBindingUtil instantiates: it merges the mappers of the modules in this app.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.veltarel.finance.loading.DataBinderMapperImpl());
    addMapper(new org.veltarel.finance.quotes.DataBinderMapperImpl());
    addMapper(new org.veltarel.stock.DataBinderMapperImpl());
    addMapper(new com.veltarel.convenience.DataBinderMapperImpl());
    addMapper(new com.veltarel.setting.DataBinderMapperImpl());
    addMapper(new com.veltarel.sign.DataBinderMapperImpl());
    addMapper(new org.veltarel.finance.module_my.DataBinderMapperImpl());
  }
}
