/*
 * Feeds filter names into a list of thumbnail rows and reports a tapped filter to the hosting
 * activity. Each row shows a thumbnail loaded with Glide from the app's assets, the lowercased
 * name as its label, and a selection icon shown only on the last tapped row. Each row's position
 * is stored as its tag when bound and read back on click to find the filter name. The context must
 * be a MainActivity, since a click casts it to one to apply the filter.
 */
package jacob.camera.filters.edit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.dorvito.selfie.blurcamerafokus.R;

import jacob.camera.editor.activity.MainActivity;

import java.util.ArrayList;

public class FilterThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    int selectedPosition = 0;
    /**
     * Position of the last tapped row; -1 means none, so no selection icon is shown until a row is
     * tapped.
     */
    int selectedPosition2 = -1;
    private ArrayList<String> filterNames = new ArrayList<>();
    Context context;

    public FilterThumbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both branches build the same asset path, e.g. SKINWHITEN gives
     * filter_thumb/filter_thumb_skinwhiten.png; only the selection icon differs, visible for the
     * tapped row and gone for the rest.
     */
    private void bindItem(int position, FilterViewHolder viewHolder) {

        String url;
        if (selectedPosition2 == position) {
            url = "file:///android_asset/filter_thumb/filter_thumb_" + filterNames.get(position).toLowerCase() + ".png";
            viewHolder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            url = "file:///android_asset/filter_thumb/filter_thumb_" + filterNames.get(position).toLowerCase() + ".png";
            viewHolder.selectionIcon.setVisibility(View.GONE);
        }
        // Disk and memory caching are both turned off, so each bind reloads the thumbnail from the
        // assets.
        Glide.with(context).load(url).placeholder(
                Color.parseColor("#00000000")).error(Color.parseColor("#00000000")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(viewHolder.photo);

        viewHolder.nameLabel.setText("" + filterNames.get(position).toLowerCase());

        // The position is stored as a string so the click handler can parse it back to an index.
        viewHolder.row.setTag("" + position);

    }

    @Override
    public int getItemCount() {
        return filterNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_filter_edit, parent, false);
        FilterViewHolder viewHolder = new FilterViewHolder(view);
        viewHolder.row = (LinearLayout) view.findViewById(R.id.ll_row);
        viewHolder.photo = (ImageView) view.findViewById(R.id.ivPhoto);
        viewHolder.row.setOnClickListener(this);
        viewHolder.selectionIcon = (ImageView) view.findViewById(R.id.ivSelection);
        viewHolder.nameLabel = (TextView) view.findViewById(R.id.filtename);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(position, (FilterViewHolder) holder);
    }

    /**
     * Replaces the shown names with a copy of the given list and redraws every row.
     */
    public void setFilters(ArrayList<String> filterNames) {
        this.filterNames.clear();
        this.filterNames.addAll(filterNames);
        // Set to the number of names; the click handling below reads only the second position
        // field.
        selectedPosition = filterNames.size();
        notifyDataSetChanged();
    }

    /**
     * Only clicks on a row's container are handled; the container was given this adapter as its
     * click listener when the row was created.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_row) {
            FilterEditFragment.changed = true;
            // Parses the position the row was tagged with when it was last bound, and remembers it
            // so the next redraw puts the selection icon on this row.
            selectedPosition2 = Integer.parseInt(v.getTag() + "");
            int magicfilter = selectedPosition2;
            ((MainActivity) context).applyFilter(filterNames.get(magicfilter));
            // Rebinds every row so the selection icon moves from the old row to the new one.
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views, looked up once in onCreateViewHolder so each bind skips the lookups.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;
        ImageView photo, selectionIcon;
        TextView nameLabel;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
