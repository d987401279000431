/*
 * Callback contract for objects that apply a chosen Language.Languages value.
 */
package com.quaberen.agmegm.utility;

public interface SetupLanguage
{
    public void setLanguage(Language.Languages currentLanguage);
}
