/*
 * Describes a filter driven by one integer range, with a hint text and labels for the start and
 * end of that range. Its fixed apply level of 3 and save level of 2 are what a group filter
 * compares when it takes the highest levels of its children.
 */
package jacob.camera.filters.core;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFilter extends FilterItem {

    private IntRange param;
    private String hint;
    private String startValue;
    private String endValue;

    public ChoiceFilter(String path, IntRange param, String hint, String start, String end) {
        super(path);
        this.param = param;
        this.hint = hint;
        this.startValue = start;
        this.endValue = end;
        // These levels are fixed for every choice filter, whatever range is passed in.
        applyLevel = 3;
        saveLevel = 2;
    }

    /**
     * Wraps the single range in a new list each call, matching the shape other filters return from
     * this method.
     */
    @Override
    public List<IntRange> getSubFilters() {
        List<IntRange> params = new ArrayList<IntRange>();
        params.add(param);
        return params;
    }

    public IntRange getParam() {
        return param;
    }

    /**
     * The hint is the only field that can be changed after construction.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public String getStartValue() {
        return startValue;
    }

    public String getEndValue() {
        return endValue;
    }

}
