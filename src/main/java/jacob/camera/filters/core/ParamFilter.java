/*
 * Describes a filter built from an asset name, a lookup-table file name and a set of numeric
 * ranges. Each of its three constructors fills a different pair of ranges next to the integer
 * range and leaves the others null, so a caller must read the getters that match the constructor
 * it used. Every constructor sets apply level 5 and save level 3, the levels a group filter
 * compares across its children.
 */
package jacob.camera.filters.core;

public class ParamFilter extends FilterItem {

    /**
     * Only the fields named by the chosen constructor are filled; the rest stay null.
     */
    String assetName;
    String lutFile;
    IntRange intParam;
    DoubleRange doubleParam;
    IntRange secondIntParam;
    DoubleRange thirdDoubleParam;
    FloatRange floatParam;
    DoubleRange secondDoubleParam;

    /**
     * Fills the integer, double and second integer ranges.
     */
    public ParamFilter(String path, String asset, String lutFile, IntRange intParam, DoubleRange doubleParam, IntRange secondIntParam) {
        super(path);
        this.assetName = asset;
        this.lutFile = lutFile;
        this.intParam = intParam;
        this.doubleParam = doubleParam;
        this.secondIntParam = secondIntParam;
        // The integer range must not be null, since its value is read here; both branches give
        // apply level 5 and save level 3, so that value does not change the levels.
        if (intParam.getValue() <= 6) {
            applyLevel = 5;
            saveLevel = 3;
        } else {
            applyLevel = 5;
            saveLevel = 3;
        }
    }

    /**
     * Fills the integer, float and second double ranges; the double argument goes into the second
     * double field, so the first double getter returns null for a filter built this way.
     */
    public ParamFilter(String path, String asset, String lutFile, IntRange intParam, FloatRange floatParam, DoubleRange doubleParam) {
        super(path);
        this.assetName = asset;
        this.lutFile = lutFile;
        this.intParam = intParam;
        this.floatParam = floatParam;
        this.secondDoubleParam = doubleParam;
        // As in the first constructor, the integer range must be non-null and the levels come out
        // as 5 and 3 either way.
        if (intParam.getValue() <= 6) {
            applyLevel = 5;
            saveLevel = 3;
        } else {
            applyLevel = 5;
            saveLevel = 3;
        }
    }

    /**
     * Fills the integer, second integer and third double ranges; the first and second double and
     * the float getters return null for a filter built this way.
     */
    public ParamFilter(String path, String asset, String lutFile, IntRange intParam, IntRange secondIntParam, DoubleRange thirdDoubleParam) {
        super(path);
        this.assetName = asset;
        this.lutFile = lutFile;
        this.intParam = intParam;
        this.secondIntParam = secondIntParam;
        this.thirdDoubleParam = thirdDoubleParam;
        // As in the first constructor, the integer range must be non-null and the levels come out
        // as 5 and 3 either way.
        if (intParam.getValue() <= 6) {
            applyLevel = 5;
            saveLevel = 3;
        } else {
            applyLevel = 5;
            saveLevel = 3;
        }
    }

    public String getAssetName() {
        return assetName;
    }

    public String getLutFile() {
        return lutFile;
    }

    public IntRange getIntParam() {
        return intParam;
    }

    public DoubleRange getDoubleParam() {
        return doubleParam;
    }

    public IntRange getSecondIntParam() {
        return secondIntParam;
    }

    public DoubleRange getThirdDoubleParam() {
        return thirdDoubleParam;
    }

    public FloatRange getFloatParam() {
        return floatParam;
    }

    public DoubleRange getSecondDoubleParam() {
        return secondDoubleParam;
    }


}
