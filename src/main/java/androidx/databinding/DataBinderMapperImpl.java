package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. As the data-binding compiler would generate it,
 * it adds the app's mapper; the library mappers come in through its collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.quaberen.agmegm.DataBinderMapperImpl());
    }
}
