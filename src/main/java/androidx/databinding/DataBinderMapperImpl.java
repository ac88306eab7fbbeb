/*
 * Adds the one module mapper in the constructor, so the merged mapper resolves this app's layout
 * bindings through it.
 */
package androidx.databinding;

/**
 * The app's list of binding mappers, as the data binding compiler generates it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.renlerel.videostatus.cutter.whatsapp.DataBinderMapperImpl());
    }
}
