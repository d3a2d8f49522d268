/*
 * Maps a layout id to its generated binding for the data-binding runtime. LAYOUT_TAGS pairs each
 * supported layout with the tag its root view must carry. getDataBinder checks that tag before it
 * builds the binding, and getLayoutId reads the same table the other way. The multi-view
 * getDataBinder and convertBrIdToString return null, and collectDependencies returns an empty
 * list.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.solsarex.saas.R;
import com.solsarex.saas.databinding.DialogEditDepartureProductBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * The app's data-binding mapper (the build plugin writes this class; it is written by hand here): maps the
 * layouts that have a generated binding class to that class. DataBindingUtil loads it by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The key is the layout resource id and the value is the tag the inflated root of that layout
     * carries. There is one entry per layout that has a binding.
     */
    private static final SparseArray<String> LAYOUT_TAGS = new SparseArray<>();

    static {
        LAYOUT_TAGS.put(R.layout.dialog_edit_departure_product, "layout/dialog_edit_departure_product_0");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout missing from the table yields null, so the runtime gets no binding for it
        // instead of an exception.
        String expectedTag = LAYOUT_TAGS.get(layoutId);
        if (expectedTag == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A tag that does not match, for example one from another layout, is rejected, so a
        // binding is never built over views from a different layout.
        if (!expectedTag.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.dialog_edit_departure_product) {
            return new DialogEditDepartureProductBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // This is a linear search of the table. An unknown tag, like a null one, gives 0, which no
        // layout resource has as its id.
        for (int i = 0; i < LAYOUT_TAGS.size(); i++) {
            if (tag.equals(LAYOUT_TAGS.valueAt(i))) {
                return LAYOUT_TAGS.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
