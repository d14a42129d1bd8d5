/*
 * Shows MediaStore images from a caller-supplied Cursor as a RecyclerView grid and opens
 * Image_Activity when a cell is tapped. swapCursor installs the cursor and refreshes the grid.
 * bindPhoto moves the cursor to the row, builds a content URI from the row's _ID for Glide to
 * load, and stores the position as the cell's tag. onClick parses that tag, moves the cursor to
 * the same row and sends its DATA path as the "imagepath" extra. The cursor's position is shared
 * by binding and clicks, so each use moves it first.
 */
package jacob.camera.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorvito.selfie.blurcamerafokus.R;

import jacob.camera.utils.DisplayUtils;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Cached on each swap; getItemCount itself always reads the cursor, 0 while there is none.
     */
    int itemCount = 0;

    private Context context;
    private Cursor cursor;

    /**
     * No cursor is set here, so the grid stays empty until swapCursor supplies one.
     */
    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_photo_grid, parent, false);


        PhotoViewHolder viewHolder = new PhotoViewHolder(view);
        viewHolder.cellLayout = (FrameLayout) view.findViewById(R.id.flGridCell);
        LinearLayout.LayoutParams cellLP ;
        // square cells: a third of the screen width per row
        cellLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth() / 3);
        
        viewHolder.cellLayout.setLayoutParams(cellLP);
        // One adapter-wide listener serves every cell; the position is recovered from the cell's
        // tag, not from the holder.
        viewHolder.cellLayout.setOnClickListener(this);
        viewHolder.photoView = (ImageView) view.findViewById(R.id.ivPhoto);
        return viewHolder;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        // getItemCount reads the cursor just set, so a null cursor caches 0.
        itemCount = getItemCount();

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPhoto(position, (PhotoViewHolder) viewHolder);
    }

    private void bindPhoto(int position, PhotoViewHolder viewHolder) {
        // The cursor must contain an _ID column, or getColumnIndexOrThrow throws
        // IllegalArgumentException.
        cursor.moveToPosition(position);
        // An _ID of 42 yields EXTERNAL_CONTENT_URI with "/42" appended.
        Uri photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                getMediaId(cursor));
        Glide.with(context).load(photoUri.toString()).placeholder(0).error(0).into(viewHolder.photoView);
        // Set on every bind because holders are recycled; a stale tag would open the wrong image.
        viewHolder.cellLayout.setTag("" + position);
    }

    private String getMediaId(Cursor cursor) {
        return "" + cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        FrameLayout cellLayout;



        public PhotoViewHolder(View view) {
            super(view);

        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the position string written by bindPhoto, such as "5".
        int position = Integer.parseInt(view.getTag()+ "");
        // Only the grid cell id is handled; views with any other id are ignored.
        switch (view.getId()) {
            case R.id.flGridCell:
                cursor.moveToPosition(position);
               String picturePath = getColumnString(cursor, MediaStore.Images.Media.DATA);
                Intent img = new Intent(context, Image_Activity.class);
                img.putExtra("imagepath", picturePath);
                img.putExtra("from","main");
                context.startActivity(img);
                break;

            default:
                break;
        }
    }
    /**
     * Throws IllegalArgumentException if the cursor lacks the column.
     */
    private String getColumnString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }
}
