/*
 * Saves one SelectCityBean to a private file in the app's files directory with Java serialization
 * and reads it back. It falls back to a new empty bean whenever nothing can be read.
 */
package com.telbelia.view.timedialog2;

import android.content.Context;

import com.telbelia.bean.SelectCityBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectUtil {  
	  
    private static final String ACCOUNT = "ACCOUNT";  
    private static final String HISTORY = "HISTORY";  
  
    public static void saveAccount(Context ctx, SelectCityBean data) {  
        // A null context skips the save without any error.
        if(ctx != null) {  
            File dir = ctx.getFilesDir();  
            File file = new File(dir, ACCOUNT);  
            // Any earlier file is deleted before the stream opens, so each save fully replaces the
            // stored bean.
            if(file.exists()) {  
                file.delete();  
            }  
            try {  
                FileOutputStream fos = ctx.openFileOutput(ACCOUNT, Context.MODE_PRIVATE);  
                ObjectOutputStream oos = new ObjectOutputStream(fos);  
                oos.writeObject(data);  
                oos.close();  
            } catch (Exception e) {  
                e.printStackTrace(); 
            }  
        }  
    }  
  
    public static SelectCityBean loadAccount(Context ctx) {
        SelectCityBean data = null;
        File dir = ctx.getFilesDir();  
        File file = new File(dir, ACCOUNT);  
        if(file.exists()) {  
            try {  
                FileInputStream fis = ctx.openFileInput(ACCOUNT);  
                ObjectInputStream ois = new ObjectInputStream(fis);  
                data = (SelectCityBean) ois.readObject();  
                ois.close();  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        }  
        if(data == null) {  
            data = new SelectCityBean();
        }  
        return data;  
    }  
}
