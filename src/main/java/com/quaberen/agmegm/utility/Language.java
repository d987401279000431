/*
 * Keeps the app's current language in a static field and persists it to language.json in the app
 * files directory as a currentLanguage value of "th" or "en". initializeLanguage loads that file
 * at startup, creating it with Thai when absent, and sets both currentLanguage and
 * GlobalData.Lang. setLanguageSetupFile writes currentLanguage back and publishes it through the
 * LiveData returned by getLanguage, so observers only receive a value after a save.
 */
package com.quaberen.agmegm.utility;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.quaberen.agmegm.Dialog.LanguageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Language
{
    /**
     * Thai unless initializeLanguage or a caller changes it.
     */
    public static Languages currentLanguage = Languages.TH;

    private static MutableLiveData<Languages> mutableLiveData = new MutableLiveData<>();

    private static LanguageDialog dialog;
    public enum Languages
    {
        TH,
        EN
    }

    /**
     * Read, I/O or parse failures are printed and leave language empty, so neither branch below
     * runs and the previous currentLanguage and GlobalData.Lang stay as they were. Values other
     * than "th" or "en", in any letter case, are ignored the same way.
     */
    public static void initializeLanguage(Context context)
    {
        String language = "";
        File languageSetupFile = getLanguageSetupFile(context);

        try (FileReader reader = new FileReader(languageSetupFile.getAbsolutePath()))
        {
            JsonObject jop = JsonParser.parseReader(reader).getAsJsonObject();
            language = jop.get("currentLanguage").getAsString();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JsonParseException | IllegalStateException e)
        {
            e.printStackTrace();
        }
        if(language.equalsIgnoreCase("th"))
        {
            Language.currentLanguage = Languages.TH;
            GlobalData.Lang = "TH";
        }
        else if(language.equalsIgnoreCase("en"))
        {
            Language.currentLanguage = Languages.EN;
            GlobalData.Lang = "EN";
        }
    }

    /**
     * Exposed as read-only LiveData; only setLanguageSetupFile pushes values into it.
     */
    public static LiveData<Languages> getLanguage()
    {
        return mutableLiveData;
    }

    public static void setLanguageSetupFile(Context context)
    {
        File thisFilesDir = context.getFilesDir();
        File languageSetupFile = new File(thisFilesDir, "language.json");
        JSONObject jo = new JSONObject();

        try
        {
            if (currentLanguage == Languages.TH)
            {
                jo.put("currentLanguage", "th");
            }
            else if (currentLanguage == Languages.EN)
            {
                jo.put("currentLanguage", "en");
            }
            // LiveData.setValue must be called on the main thread.
            mutableLiveData.setValue(currentLanguage);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Overwrites the whole file with the JSON built above.
        try(FileWriter writer = new FileWriter(languageSetupFile.getAbsolutePath()))
        {
            writer.write(jo.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates the files directory and a default Thai file when missing, so initializeLanguage
     * normally has something to read; creation errors are printed and the File is returned anyway.
     */
    private static File getLanguageSetupFile(Context context)
    {
        File thisFilesDir = context.getFilesDir();
        if(!thisFilesDir.exists())
        {
            thisFilesDir.mkdir();
        }
        File languageSetupFile = new File(thisFilesDir, "language.json");
        try
        {
            if(!languageSetupFile.exists())
            {
                languageSetupFile.createNewFile();
                JSONObject jo = new JSONObject(); // language file is Thai by default
                try
                {
                    jo.put("currentLanguage", "th");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                try(FileWriter writer = new FileWriter(languageSetupFile.getAbsolutePath()))
                {
                    writer.write(jo.toString());
                    writer.flush();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return languageSetupFile;
    }
}
