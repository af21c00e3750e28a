/*
 * Supplies ResourceBundle controls that load a properties bundle straight from a file path given
 * as the bundle base name. getControl hands out a Control only when that path names an existing
 * file. Control declares a single custom format, and its newBundle reads the whole file as UTF-8,
 * dropping a leading byte order mark, into a FilePropertyResourceBundle.
 */
package hec.util.language;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.spi.ResourceBundleControlProvider;

/**
 *
 * A class used to issue Control objects that incorporate the file name into the
 * baseName when requesting a resource bundle.
 */
public class FileLanguageControlProvider
        implements ResourceBundleControlProvider
{

    public FileLanguageControlProvider()
    {
        System.out.println("Language service started.");
    }

    @Override
    public ResourceBundle.Control getControl(String baseName)
    {
        // Null tells the bundle lookup that this provider does not handle the name, so empty or
        // non-file base names fall back to ordinary lookup.
        ResourceBundle.Control result = null;
        if (baseName != null && !baseName.isEmpty())
        {

            File f = new File(baseName);
            if (f.exists() == true)
            {
                result = new Control();
            }
        }
        return result;
    }

    public static class Control
            extends ResourceBundle.Control
    {

        Map<String, ResourceBundle> cache = new HashMap<String, ResourceBundle>();

        public Control()
        {
            super();
        }

        @Override
        public ResourceBundle newBundle(String baseName,
                                        Locale locale,
                                        String format,
                                        ClassLoader loader,
                                        boolean reload)
                throws IllegalAccessException, InstantiationException, IOException
        {
            ResourceBundle bundle = null;
            // The locale is not used, so every candidate locale loads the same file.
            if (format.equals("file.name"))
            {
                Reader reader = FileLanguageControlProvider.createInputReader(new File(baseName));
                // The reader is closed once the properties are loaded.
                try (reader)
                {
                    bundle = new FilePropertyResourceBundle(reader);
                }
            }
            else
            {
                bundle = super.newBundle(baseName, locale, format, loader, reload);
            }

            return bundle;
        }

        @Override
        public List<String> getFormats(String baseName)
        {
            // Only this format is offered, so lookups through this control go to the file branch
            // in newBundle.
            return Collections.singletonList("file.name");
        }

    }

    /**
     * This method attempts to create a Reader with UTF-8 charset to read properties from a file
     * The Reader attempts to skip the BOM if it exists.
     */
    private static Reader createInputReader(File f)
            throws FileNotFoundException, UnsupportedEncodingException, IOException
    {
        byte[] bytes = Files.readAllBytes(f.toPath());
        boolean hasBOM = false;

        // Files of three bytes or fewer are read from the start.
        if (bytes.length > 3)
        {
            // Masking turns the signed bytes into 0 to 255 so they can match the byte order mark
            // values.
            int b0 = (bytes[0] & 0xFF);
            int b1 = (bytes[1] & 0xFF);
            int b2 = (bytes[2] & 0xFF);
            if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF)
            {
                hasBOM = true;
            }
        }

        // With the mark, the stream starts at offset 3 and stops at the array's end, so a 10-byte
        // file yields 7 bytes.
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes, (hasBOM ? 3 : 0), bytes.length);

        return new InputStreamReader(stream, "UTF-8");
    }

}
