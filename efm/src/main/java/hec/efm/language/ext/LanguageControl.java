/*
 * Lets ResourceBundle.getBundle load a language file straight from a filesystem path passed as the
 * bundle base name. getControl supplies an EfmControl only for paths that exist. That control
 * reads the file in properties format and answers any key the file lacks with the key text itself.
 */
package hec.efm.language.ext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.spi.ResourceBundleControlProvider;

/**
 * Class to control loading language files from extended locations.
 *
 * @see ResourceBundle
 */
public class LanguageControl implements ResourceBundleControlProvider {

    /**
     * @see ResourceBundle#getBundle(String)
     */
    public LanguageControl() {
        System.out.println("Language service started.");
    }

    /**
     * Returns null for a null, empty or non-existent path, which leaves ResourceBundle to its
     * usual lookup for that base name.
     */
    @Override
    public ResourceBundle.Control getControl(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (file.exists()) {
            return new LanguageControl.EfmControl();
        } else {
            return null;
        }
    }

    /**
     * Its only format is "file.name", so the base name is opened as a file path, and the same file
     * is used whatever locale is asked for, since the locale is never read.
     */
    public static class EfmControl extends ResourceBundle.Control {

        @Override
        public ResourceBundle newBundle(String baseName, Locale locale,
                String format, ClassLoader loader, boolean reload) throws IllegalAccessException, InstantiationException, IOException {
            if (format.equals("file.name")) {
                InputStream is = new FileInputStream(new File(baseName));
                ResourceBundle rb;
                try {
                    // PropertyResourceBundle reads the whole stream in its constructor, so closing
                    // it in finally is safe. The override returns the key itself for a missing
                    // entry, so lookups fall back to the raw key instead of failing.
                    rb = new PropertyResourceBundle(is) {
                        @Override
                        public Object handleGetObject(String key) {
                            Object object = super.handleGetObject(key);
                            return object != null ? object : key;
                        }
                    };
                } finally {
                    is.close();
                }
                return rb;
            } else {
                // Used only for formats other than "file.name"; those get the standard
                // ResourceBundle.Control loading.
                return super.newBundle(baseName, locale, format, loader, reload);
            }
        }

        @Override
        public java.util.List<String> getFormats(String baseName) {
            return Collections.singletonList("file.name");
        }

    }

}
