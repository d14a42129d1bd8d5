/*
 * Hands a sketch effect to native code, passing six OpenCV matrices by their native addresses
 * along with the integer options.
 */
package com.ralveno.filters.artistic;

import org.opencv.core.Mat;

public class ImageFilterBasicArtistic {

	 /**
	  * The final int width is widened to the native float size argument; the other values pass
	  * through in order.
	  */
	 public void sketch(Mat inputImage,Mat processImage,Mat out,Mat edge, Mat preprocessimage, Mat postprocessimage,int activity, int temp , int sketchtype, int canvastype, int tooncolor, int x1, int y1,int width){
		 nativeSketch(inputImage.getNativeObjAddr(),processImage.getNativeObjAddr(),out.getNativeObjAddr(),edge.getNativeObjAddr(),preprocessimage.getNativeObjAddr(),postprocessimage.getNativeObjAddr(),activity,temp,sketchtype,canvastype,tooncolor,x1,y1,width);
	 }
	 
	 
	 protected native void nativeSketch(long addAddressInputImage,long addAddressProcessImage, long addAddressOut,long addAddressEdge, long addAddressPreProcessImage, long addAddressPostProcessImage, int activityType, int temp , int sketchType, int canvasType, int toonColor, int canvasx, int canvasy, float Size);
	 
}
