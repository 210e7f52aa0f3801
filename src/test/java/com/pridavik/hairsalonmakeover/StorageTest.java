/*
 * Checks the app's storage helpers on a launched HairSalon. LocalStorage values must survive a
 * second launch, and unset keys must read false and 0. FileManager must list the saved style
 * images in the public pictures HairSalon folder. Resources must look up ids and strings by name.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class StorageTest extends GameTestCase
{
    @Test
    public void savedValuesOutliveARestartAndMissingKeysReadFalseAndZero()
    {
        launch();
        assertFalse(LocalStorage.getBoolean("RemoveAds"));
        assertEquals(0, LocalStorage.getInteger("CurrentHairStyle"));
        LocalStorage.setBoolean("RemoveAds", true);
        LocalStorage.setInteger("CurrentHairStyle", 12);

        // The second launch() must read back what was set under the first.
        launch();
        assertTrue(LocalStorage.getBoolean("RemoveAds"));
        assertEquals(12, LocalStorage.getInteger("CurrentHairStyle"));
    }

    @Test
    public void savedStylesAreListedAndAnIndexOutOfRangeGivesEmpty() throws Exception
    {
        launch();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HairSalon");
        // mkdirs() returns false if the folder already exists, so this also asserts the test
        // starts without it.
        assertTrue(folder.mkdirs());
        File first = new File(folder, "HairStyle1.png");
        File second = new File(folder, "HairStyle2.png");
        assertTrue(first.createNewFile() && second.createNewFile());

        assertEquals(2, FileManager.readDocumentsFolder());
        // Compared as sets, so the order FileManager lists files in is not asserted.
        assertEquals(new HashSet<String>(Arrays.asList(first.getPath(), second.getPath())),
                new HashSet<String>(Arrays.asList(FileManager.getDocumentsFile(0), FileManager.getDocumentsFile(1))));
        // With two files, index 2 is one past the end and -1 is below it, and both must give the
        // empty string.
        assertEquals("", FileManager.getDocumentsFile(2));
        assertEquals("", FileManager.getDocumentsFile(-1));
    }

    @Test
    public void resourcesAreFoundByNameAndAnUnknownNameGivesNullOrZero()
    {
        HairSalon game = launch().get();
        assertEquals(game.getString(R.string.flurry_key), Resources.getString("flurry_key", game));
        assertEquals(R.drawable.notification, Resources.getDrawable("notification", game));

        // An unknown string name gives null, while the id lookups give 0, which Android never uses
        // as a resource id.
        assertNull(Resources.getString("no_such_string", game));
        assertEquals(0, Resources.getDrawable("no_such_drawable", game));
        assertEquals(0, Resources.getLayout("no_such_layout", game));
        assertEquals(0, Resources.getXML("no_such_xml", game));
    }
}
