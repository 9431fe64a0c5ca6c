/*
 * Stores one Serializable object per named file in the application's private storage using Java
 * serialization, and reads it back. saveObject returns whether the write finished. readObject
 * returns null when the file is absent or cannot be deserialized, so callers treat null as a cache
 * miss.
 */
package com.eltevan.apps.zhhn.road;

import android.app.Activity;

import com.eltevan.apps.zhhn.app.ActApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 站点本地缓存
 * 
 */
public class LruJsonCache
{
    
    /**
     * 写入缓存
     * 
     */
    public static boolean saveObject(Serializable ser, String file)
    {
        // Each close runs in its own try, so a failure to close one stream does not stop the other
        // from being closed.
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try
        {
            fos = ActApplication.getInstance().openFileOutput(file, Activity.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // Set only after flush, so a false return means the file may hold a partial write.
            isSuccess = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                oos.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                fos.close();
            }
            catch (Exception e)
            {
            }
        }
        return isSuccess;
    }
    
    /**
     * 读取缓存
     * 
     */
    public static Serializable readObject(String file)
    {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try
        {
            // openFileInput throws FileNotFoundException when nothing has been saved under this
            // name. That cache miss is ignored without logging and ends in null.
            fis = ActApplication.getInstance().openFileInput(file);
            ois = new ObjectInputStream(fis);
            // The caller must cast to the type it saved, and a type mismatch shows up only at that
            // cast.
            return (Serializable)ois.readObject();
        }
        catch (FileNotFoundException e)
        {
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                ois.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                fis.close();
            }
            catch (Exception e)
            {
            }
        }
        return null;
    }
    
}
