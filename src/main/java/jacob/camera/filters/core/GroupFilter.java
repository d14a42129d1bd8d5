package jacob.camera.filters.core;

import java.util.List;

/**
 * A collection of one or more filters.
 */

public class GroupFilter extends FilterItem {

	private List<FilterItem> children;
	
	/**
	 * Returns the highest apply or save level among the children, chosen by a case-insensitive
	 * "Apply" or "Save"; a null or empty child list, or any other word, gives 0.
	 */
	private int computeMaxLevel(String which){
		int levelNo = 0;
		if(which.equalsIgnoreCase("Apply") && children != null) {
			for (FilterItem child : children)
				if (child.applyLevel > levelNo) levelNo = child.applyLevel;
		}
		if(which.equalsIgnoreCase("Save") && children != null){
			for (FilterItem child : children)
				if (child.saveLevel > levelNo) levelNo = child.saveLevel;
		}
		return levelNo;
	}
	
	/**
	 * Both levels are worked out only here, so changing the list or a child's levels afterwards
	 * leaves this group's levels stale until the list is set again.
	 */
	public void setChildren(List<FilterItem> children) {
		this.children = children;
		applyLevel = computeMaxLevel("Apply");
		saveLevel = computeMaxLevel("Save");
	}

	public List<FilterItem> getChildren() {
		return children;
	}
	
	public GroupFilter(String path){
		super(path);
	}
	
}
