package com.pridavik.hairsalonmakeover;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManager
{
    private static List<String> fileList = new ArrayList<String>();

    /**
     * Lists the saved styles in the gallery's HairSalon folder and returns the count; returns 0
     * if the folder can't be created, keeping the old list.
     */
    public static int readDocumentsFolder()
    {
        File documentsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/HairSalon/");

        if (!documentsDir.exists() && !documentsDir.mkdirs())
        {
            Log.e("HairSalon", "Unable to create documents directory (" + documentsDir.getPath() + ").");
            return 0;
        }
        File[] files = documentsDir.listFiles();
        fileList.clear();
        for(File file : files)
            fileList.add(file.getPath());

        return fileList.size();
    }

    public static String getDocumentsFile(int id)
    {
        // Out-of-range indexes return an empty string.
        if(id >= 0 && id < fileList.size())
            return fileList.get(id);

        return "";
    }
}
