/*
 * Callback receiving a wheel with its previous and new item indices.
 */
package com.telbelia.view.timedialog2;

public interface OnWheelChangedListener1 {  
	  
    void onChanged(WheelView1 wheel, int oldValue, int newValue);  
  
}
