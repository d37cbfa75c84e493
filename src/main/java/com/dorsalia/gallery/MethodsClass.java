/*
 * Formats a byte count as text with units, and checks whether enough free storage is left for
 * output files.
 */
package com.dorsalia.gallery;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class MethodsClass {
    /**
     * Uses 1024-based steps: bytes below 1024, then KB, MB and GB, with two decimals from a "0.00"
     * pattern using the default locale. Example: 500 gives "500 Byte", and 1536 gives 1536 / 1024
     * = 1.5, so "1.50 KB". Exact powers such as 1024 or 1048576 print as "1 KB" or "1 MB".
     */
    public String setBytes(long size_file)
    {
        int i = 1024;
        long k = 1048576;
        long k1 = 1073741824;
        String ret_str;
        float x,c;
        DecimalFormat df = new DecimalFormat("0.00");

        if(size_file < i)
        {
            ret_str = size_file+" Byte";
        }
        else if(size_file < k)
        {
            if(size_file == i)
            {
                ret_str = "1 KB";
            }
            else
            {

                x = (float) (size_file / 1024.0);
                ret_str = df.format(x)+" KB";
            }
        }
        else if(size_file < k1)
        {
            if(size_file == k) // 1 MB
            {
                ret_str = "1 MB";
            }
            else
            {
                c = (float) (size_file / 1048576.0);
                ret_str  =  df.format(c)+ " MB";
            }
        }
        else
        {
            if(size_file == k1) // 1 GB
            {
                ret_str = "1 GB";
            }
            else
            {
                c = (float) (size_file / 1073741824.0);
                ret_str  =  df.format(c)+ " GB";
            }

        }
        return ret_str;
    }
    /**
     * Returns true when more than about 200 MB is free. On SDK versions below 19, the volume named
     * by SECONDARY_STORAGE must be set, or the result stays false. If that volume has 200000000
     * bytes or less, the primary external storage is checked instead.
     */
    public boolean checkMemory(Context c)
    {
        boolean isMemoryAvailable = false;
        if (Build.VERSION.SDK_INT < 19) {
            if(System.getenv("SECONDARY_STORAGE") != null)
            {
                String file_path= System.getenv("SECONDARY_STORAGE")+"/VideoEditors";
                File flash_customVideo = new File(file_path);
                File flash = new File(System.getenv("SECONDARY_STORAGE"));
                if(flash.getFreeSpace()>2*100000000)
                {
                    isMemoryAvailable  =  true;
                }
                else
                {
                    try
                    {
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize() / (1024 * 1024) ;

                        if(bytesAvailable > 200)
                        {
                            isMemoryAvailable  =  true;
                        }
                        else
                        {
                            isMemoryAvailable  =  false;
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            }

        }
        else{
            try
            {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // Free blocks times block size, in whole MiB. Example: 60000 blocks of 4096 bytes
                // is 245760000 bytes, which is 234 MiB, above 200.
                long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize() / (1024 * 1024) ;

                if(bytesAvailable > 200)
                {
                    isMemoryAvailable  =  true;
                }
                else
                {
                    isMemoryAvailable  =  false;
                }

            }
            catch (Exception e)
            {

            }
        }
        return isMemoryAvailable;

    }

}
