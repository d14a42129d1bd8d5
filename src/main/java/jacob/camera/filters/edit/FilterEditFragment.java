/*
 * Shows the filter catalog as a horizontal strip of thumbnails. The layout is inflated in
 * onCreateView, and once the view exists the strip's list is set up with a new adapter filled from
 * the catalog names. The static changed flag is raised by the adapter when a thumbnail is tapped,
 * so other code can tell a filter was picked.
 */
package jacob.camera.filters.edit;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvito.selfie.blurcamerafokus.R;

public class FilterEditFragment extends BaseFilterFragment {
    /**
     * Static, so it is shared by every instance and stays set until other code clears it.
     */
    public static boolean changed = false;
    /**
     * Holds the same context as the inherited field; the list setup reads this copy.
     */
    Context context2;

    public FilterEditFragment(Context context, com.seu.magicfilter.a.b editor) {
        super(context, editor);
        this.context2 = context;
    }

    /**
     * Expects the inflated layout to contain a view with the recyclerview id; a missing view would
     * fail when its layout manager is set.
     */
    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context2, LinearLayoutManager.HORIZONTAL, false));
        FilterThumbAdapter adapter = new FilterThumbAdapter(context2);
        recyclerView.setAdapter(adapter);
        if (FilterCatalog.names != null) {
            // The adapter copies the names into its own list, so changing the catalog later does
            // not update the strip.
            adapter.setFilters(FilterCatalog.names);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_edit_filter, container,
                false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * getView returns the view inflated in onCreateView, so the list is set up only after the
     * layout exists.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRecyclerView(getView());
    }
}
