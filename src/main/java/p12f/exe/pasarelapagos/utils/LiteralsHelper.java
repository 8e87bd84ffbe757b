/*
 * Returns the map's text for a language, falling back to the configured default language's entry,
 * or to an empty string when no default is configured.
 */
package p12f.exe.pasarelapagos.utils;

import com.ejie.r01f.xmlproperties.XMLProperties;

import java.util.Map;

public class LiteralsHelper {

    public static String defaultLang = XMLProperties.get("p12ft", "defaultLang");

    public static String getStringFromMap(Map<String, String> texts, String lang) {

        String text = texts.get(lang);

        if(text == null) {
            // If the default language has no entry either, the result is null.
            if(defaultLang != null) {
                text = texts.get(defaultLang);
            } else {
                text = "";
            }
        }

        return text;
    }
}
