/*
 * Draws every cell on demand: the factory builds the shape's path in its 500 x 500 box, the path
 * is scaled to the cell, and it is filled in white into a new bitmap.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The shape picker's grid: cell p of a category shows shape categoryBase + p + 1.
 */
public class ShapeGridAdapter extends BaseAdapter {
    private final Context context;
    private final int categoryBase, count, cellSize;
    private final ShapePathFactory factory = new ShapePathFactory();
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeGridAdapter(Context context, int screenWidth, int categoryBase, int count, int screenHeight) {
        this.context = context;
        this.categoryBase = categoryBase;
        this.count = count;
        // A quarter of the screen width and at least 1, so createBitmap never gets 0; a width of
        // 1080 gives 270.
        this.cellSize = Math.max(1, screenWidth / 4);
        fill.setColor(Color.WHITE);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The item and its id are the shape type, one past the position: base 600 at position 0
        // gives 601.
        return categoryBase + position + 1;
    }

    @Override
    public long getItemId(int position) {
        return categoryBase + position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused, but a new bitmap is drawn on every call.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        Bitmap bitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
        Path path = factory.createShape(categoryBase + position + 1);
        Matrix fit = new Matrix();
        // Maps the 500-unit box onto the cell: a 270 px cell gives a factor of 0.54, so the centre
        // (250, 250) lands at (135, 135).
        fit.setScale(cellSize / 500f, cellSize / 500f);
        path.transform(fit);
        new Canvas(bitmap).drawPath(path, fill);
        cell.setImageBitmap(bitmap);
        return cell;
    }
}
