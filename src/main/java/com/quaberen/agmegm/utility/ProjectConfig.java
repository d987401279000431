/*
 * Loads key-value settings from the raw config properties resource and looks them up, optionally
 * preferring an environment-prefixed variant of each key named by the env_config property.
 */
package com.quaberen.agmegm.utility;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quaberen.agmegm.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.Properties;

public class ProjectConfig
{
    private Properties properties;
    private String evnConfig;
    /**
     * With getEnv false or no env_config entry, evnConfig stays null and get reads keys unchanged.
     * Load errors are printed and leave the properties empty or partial.
     */
    public ProjectConfig(Context context, boolean getEnv)
    {
        Resources resources = context.getResources();
        InputStream rawResource = resources.openRawResource(R.raw.config);
        properties = new Properties();
        try
        {
            properties.load(rawResource);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                rawResource.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if(getEnv)
        {
            evnConfig = properties.getProperty("env_config");
        }
    }

    public String get(String key)
    {
        if(!TextUtils.isEmpty(evnConfig))
        {
            // Prefer the "<env>_<key>" property when it exists
            Optional<String> propertyKey = properties.stringPropertyNames().stream()
                    .filter(propertyName ->
                    {
                        // Matches only a name that is exactly env + "_" + key. Example: env "dev"
                        // and key "url" give a prefix length of 4, and "dev_url" has "url" at
                        // index 4 with length 3 = 7 - 4, so it matches; "dev_url2" fails the
                        // length test. Without a match, the plain key is used.
                        int envIndex = propertyName.indexOf(key, (evnConfig + "_").length());
                        return propertyName.startsWith(evnConfig + "_") && envIndex == (evnConfig + "_").length() && key.length() == propertyName.length() - envIndex;
                    }).findFirst();

            return properties.getProperty(propertyKey.orElse(key));
        }
        else
        {
            return properties.getProperty(key);
        }
    }
}
