/*
 * Builds an ordered chain of ImageFilter objects from a GroupFilter and passes a Bitmap or Mat
 * through it, each filter's output becoming the next one's input. Both the sizing constructor
 * (still mode, init) and initLive (live mode) go through build. build first releases the previous
 * chain, so calling it again replaces the filters rather than appending to them. The filter list
 * is the only state; release empties it after calling releaseAll on each entry.
 */
package com.ralveno.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.edit.GaussianBlurFilter;
import com.ralveno.filters.edit.GrayFilter;
import com.ralveno.filters.edit.ImageFilterAWB;
import com.ralveno.filters.edit.ImageFilterBin;
import com.ralveno.filters.edit.ImageFilterBlurTypes;
import com.ralveno.filters.edit.ImageFilterClahe;
import com.ralveno.filters.edit.MagicFilter;
import com.ralveno.filters.edit.SaturationFilter;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.GroupFilter;
import jacob.camera.filters.edit.channelblend.ChannelBlend;

import org.opencv.core.Mat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the children of a filter group in order: one filter per child, chosen by the child's
 * type key. A key with no filter class is skipped.
 */
public class ShaderProgram {
    private final List<ImageFilter> filters = new ArrayList<>();

    /**
     * With no filters built, both apply methods return their argument unchanged until initLive
     * fills the chain.
     */
    public ShaderProgram() {
    }

    public ShaderProgram(int width, int height, GroupFilter group, Context context) {
        build(width, height, group, context, false);
    }

    public boolean initLive(int width, int height, GroupFilter group, Context context) {
        return build(width, height, group, context, true);
    }

    private boolean build(int width, int height, GroupFilter group, Context context, boolean live) {
        release();
        for (FilterItem child : group.getChildren()) {
            // The child's path is the lookup key. The string switch is case sensitive, so
            // "gaussianBlur" matches but "GaussianBlur" does not, and a null path throws
            // NullPointerException.
            ImageFilter filter = create(child.getPath());
            if (filter == null) {
                Log.i("ShaderProgram", "no filter for " + child.getPath());
                continue;
            }
            // The result of initLive or init is not checked; the filter is added to the chain
            // either way.
            if (live) filter.initLive(width, height, child, context);
            else filter.init(width, height, child, context);
            filters.add(filter);
        }
        // Returns true whatever the filters reported, including when no child had a matching
        // filter class.
        return true;
    }

    private static ImageFilter create(String key) {
        switch (key) {
            case "Gray": return new GrayFilter();
            case "AWB": return new ImageFilterAWB();
            case "Bin": return new ImageFilterBin();
            case "BlurTypes": return new ImageFilterBlurTypes();
            case "ChannelBlend": return new ChannelBlend();
            case "Clahe": return new ImageFilterClahe();
            case "gaussianBlur": return new GaussianBlurFilter();
            case "HueSaturation": return new SaturationFilter();
            case "Magic": return new MagicFilter();
            default: return null;
        }
    }

    public Bitmap applyToBitmap(Bitmap bitmap) {
        // Example: with children Gray then Magic, the bitmap goes to Gray first and Gray's result
        // goes to Magic.
        for (ImageFilter filter : filters) bitmap = filter.applyToBitmap(bitmap);
        return bitmap;
    }

    /** BGR in, BGR out. */
    public Mat applyToMat(Mat mat) {
        for (ImageFilter filter : filters) mat = filter.applyToMat(mat);
        return mat;
    }

    public void release() {
        // Calls releaseAll rather than release, so each filter frees everything before the list
        // drops it.
        for (ImageFilter filter : filters) filter.releaseAll();
        filters.clear();
    }
}
