package com.norsatia.android.flashlight;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Util class for using FileReader and FileWriter facilities to read/write to an underlying
 * implementation resource.
 */
public abstract class FileWriterFlashlight
{
   /**
    * Both fields are static, so every subclass instance shares them. Each constructor that assigns
    * mFile redirects reads and writes for all instances.
    */
   protected static File mFile;
   /**
    * Error messages build up here one per line, and this class never clears them.
    */
   protected static String exception = "";

   /**
    * reads the underlying resource and returns a String value.
    * @return <code>String</code> value, empty if the resource was empty, or null on a read error.
    * 
    */
   protected String readValue()
   {
      BufferedReader br = null;
      String v = null;

      try
      {
         br = new BufferedReader(new FileReader(mFile));
         // Only the first line is used, trimmed. An empty file gives "", and an IOException gives
         // null.
         v = br.readLine();
         if (v != null)
            v = v.trim();
         else
            v = "";
         return v;
      }
      catch (IOException e)
      {
         exception += e.getMessage() + "\n";
         return null;
      }
      finally
      {
         if (br != null)
         {
            try
            {
               br.close();
            }
            catch (Exception e)
            { // ignore
            }
         }
      }
   }

   /**
    * Writes out value to this implementation resource
    * 
    * @param value
    *           value to write
    * @return true if successfully updated resource
    */
   protected boolean writeValue(String value)
   {
      FileWriter fw = null;

      try
      {
         // FileWriter truncates the file, so the written value replaces any previous content.
         fw = new FileWriter(mFile);
         fw.write(value);
         return true;
      }
      catch (Exception e)
      {
         exception += e.getMessage() + "\n";
         return false;
      }
      finally
      {
         if (fw != null)
         {
            try
            {
               fw.close();
            }
            catch (Exception e)
            { // ignore
            }
         }
      }
   }

   public String getException()
   {
      return exception;
   }
}
