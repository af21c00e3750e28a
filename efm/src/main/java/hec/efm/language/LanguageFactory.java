/*
 * Builds a LanguageImpl from a property map keyed by Name, File, Default, IsAssociated and
 * IsSelected, turning loosely typed values into a File and booleans. A missing name is rejected
 * with an IOException, and a missing flag becomes false.
 */
package hec.efm.language;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class LanguageFactory
{

    public static Language createLanguage(Map<String, Object> languageProperties)
        throws IOException
    {
        Object name = languageProperties.get("Name");
        if (name == null)
        {
            throw new IOException("NULL or Invalid language name");
        }
        Object fileObj = languageProperties.get("File");
        File f = toFile(fileObj);

        boolean defaultLangauge = toBoolean(languageProperties.get("Default"));

        boolean isAssociated = toBoolean(languageProperties.get("IsAssociated"));
        boolean isSelected = toBoolean(languageProperties.get("IsSelected"));

        LanguageImpl l = new LanguageImpl(name.toString(),f);
        l.setIsDefault(defaultLangauge);
        l.setAssociated(isAssociated);
        l.setSelected(isSelected);
        return l;
        
        
        
        
        

    }

    /**
     * Accepts a String, which is true only for "true" in any letter case, or a Boolean; null or
     * any other type yields false, so "yes" gives false.
     */
    public static boolean toBoolean(Object obj){
        boolean value = false;
        if (obj instanceof String) {
            value = Boolean.valueOf(obj.toString());
        }else if (obj instanceof Boolean){
           value = (boolean)obj;
        }
        return value;
    }
    
    /**
     * An empty string gives null, and null input passes through the cast as null; an object that
     * is neither a String nor a File makes the cast throw ClassCastException.
     */
    public static File toFile(Object file) throws IOException{
         File f;
        if (file instanceof String){
            String path = file.toString();
            if(path.isEmpty()){
                return null;
            }
            f = new File(file.toString());
        }else{
            f = (File)file;
        }
        return f;
    }
}
