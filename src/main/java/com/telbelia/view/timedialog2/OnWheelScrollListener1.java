/*
 * Callbacks for when scrolling of a WheelView1 starts and finishes.
 */
package com.telbelia.view.timedialog2;

public interface OnWheelScrollListener1 {  
	  
    void onScrollingStarted(WheelView1 wheel);  
  
    void onScrollingFinished(WheelView1 wheel);  
  
}
