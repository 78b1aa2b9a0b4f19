/*
 * Callback receiving a clicked view and the index of its item.
 */
package com.telbelia.view.timedialog2;

import android.view.View;

public interface OnWheelClickedListener1 {  
	  
    void onItemClicked(View wheel, int itemIndex);  
  
}
