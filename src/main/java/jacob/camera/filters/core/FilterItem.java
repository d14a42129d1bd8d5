package jacob.camera.filters.core;

import java.util.List;

import org.opencv.core.Mat;

/**
 * Base filter description. applyLevel and saveLevel are plain public fields that subclasses set,
 * and GroupFilter takes the largest of its children's values.
 */
public class FilterItem {

	public boolean enabled;
	public int applyLevel, saveLevel;
	public String name;
	private String title;
	private String path;
	private Mat image;
	private String lutPath;
	public boolean premium, hidden;
	// Set when a live filter is to hand back its Mat rather than a bitmap.
	public boolean matOutput;
	// The layout of a live frame: "yuvMat" for an NV21 Mat, otherwise RGB.
	public String inputFormat;
	

	
	/**
	 * Returns null by default. Only the subclasses that override this return a list of parameters.
	 */
	public List<IntRange> getSubFilters(){
		return null;
	}
	
	public FilterItem(String path) {
		setPath(path);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setImage(Mat image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// The file a filter reads its input from, null for the image handed in.
	public String getInputPath() {
		return title;
	}

	// The file a filter writes its result to, null to hand the result back.
	public String getOutputPath() {
		return lutPath;
	}

	public void setOutputPath(String outputPath) {
		this.lutPath = outputPath;
	}

	public String getLutPath() {
		return lutPath;
	}

	public void setLutPath(String lutPath) {
		this.lutPath = lutPath;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
}
