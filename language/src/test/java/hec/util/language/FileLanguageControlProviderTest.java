/*
 * Checks how a language file is loaded when ResourceBundle.getBundle gets the file's absolute path
 * as the bundle name. The file is written as UTF-8 with a byte order mark. Standard getString
 * would throw MissingResourceException for an unknown key, but this test expects that bundle to
 * answer with the key itself, both for an empty value and for a key the file lacks.
 */
package hec.util.language;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLanguageControlProviderTest
{

    @Test
    void getBundleReadsTheLanguageFileNamedByItsPath(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("lang.txt");
        byte[] text = "00000=Grüß dich\n00001=\n".getBytes(StandardCharsets.UTF_8);
        byte[] withBom = new byte[text.length + 3];
        // These three bytes are the UTF-8 byte order mark, so "00000" is only found if the reader
        // drops the mark before the first key.
        withBom[0] = (byte) 0xEF;
        withBom[1] = (byte) 0xBB;
        withBom[2] = (byte) 0xBF;
        System.arraycopy(text, 0, withBom, 3, text.length);
        Files.write(file, withBom);

        ResourceBundle bundle = ResourceBundle.getBundle(file.toAbsolutePath().toString());

        assertEquals("Grüß dich", bundle.getString("00000"));
        assertEquals("00001", bundle.getString("00001"));
        assertEquals("00002", bundle.getString("00002"));
        Set<String> keys = new HashSet<>(Collections.list(bundle.getKeys()));
        // Only keys that are in the file are listed. The fallback for "00002" adds no key.
        assertEquals(Set.of("00000", "00001"), keys);
    }

}
