/*
 * Creates files and directories under the external storage root and copies an input stream into a
 * new file there. Every path is the root, which ends with a slash, followed by the caller's
 * string, so callers pass relative names.
 */
package com.eltevan.apps.zhhn.qmtjz.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
  private String SDPATH = null;
  
  public FileUtils()
  {
    this.SDPATH = (Environment.getExternalStorageDirectory() + "/");
  }
  
  public String getSDPATH()
  {
    return this.SDPATH;
  }
  
  public File createFile(String fileName)
    throws IOException
  {
    File file = new File(this.SDPATH + fileName);
    // The false that createNewFile returns for an existing file is ignored, so an existing file is
    // reused and later overwritten.
    file.createNewFile();
    return file;
  }
  
  public File createDir(String dirName)
    throws IOException
  {
    File dir = new File(this.SDPATH + dirName);
    // mkdir creates only the last path level, so the parent of dirName must already exist; its
    // result is ignored.
    dir.mkdir();
    return dir;
  }
  
  public boolean isExist(String fileName)
  {
    return new File(this.SDPATH + fileName).exists();
  }
  
  public File writeToSDPATHFromInput(String path, String fileName, InputStream inputStream)
  {
    File file = null;
    OutputStream outputStream = null;
    try
    {
      createDir(path);
      // path and fileName are joined with no separator, so path should end with "/".
      file = createFile(path + fileName);
      outputStream = new FileOutputStream(file);
      byte[] buffer = new byte[1024];
      int length;
      // Copies in 1024-byte chunks until read returns -1; the input stream is left open for the
      // caller to close.
      while ((length = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    // After a failure this is null if the file was never created, or otherwise a partially written
    // file.
    return file;
  }
}
