package hec.util.language;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

/**
 *
 * A class that supports returning keys for missing values.
 */
public class FilePropertyResourceBundle
        extends ResourceBundle
{

    private final Map<String, Object> _lookup;

    public FilePropertyResourceBundle(InputStream stream)
            throws IOException
    {
        Properties properties = new Properties();
        properties.load(stream);

        _lookup = new TreeMap<>();
        _lookup.putAll(new HashMap(properties));
    }

    public FilePropertyResourceBundle(Reader reader)
            throws IOException
    {
        Properties properties = new Properties();
        properties.load(reader);

        _lookup = new HashMap(properties);
    }

    /**
     * Gets an object for the given key from this resource bundle. Returns
     * the key itself if this resource bundle does not contain a non-empty value for the given key.
     *
     * @param key the key for the desired object
     * @throws NullPointerException if <CODE>key</CODE> is <CODE>null</CODE>
     */
    @Override
    public Object handleGetObject(String key)
    {
        if (key == null)
        {
            throw new NullPointerException();
        }

        Object value = _lookup.get(key);
        if (value == null || value.toString().isEmpty())
        {
            value = key;
        }
        return value;
    }

    /**
     * Returns an <CODE>Enumeration</CODE> of the keys contained in this ResourceBundle and its
     * parent bundles.
     *
     * @return an <CODE>Enumeration</CODE> of the keys contained in this ResourceBundle and its
     * parent bundles.
     *
     * @see #keySet()
     */
    @Override
    public Enumeration<String> getKeys()
    {
        ResourceBundle parent = this.parent;
        return new ResourceBundleEnumeration(_lookup.keySet(), parent != null ? parent.getKeys() : null);
    }

    /**
     * Returns a <code>Set</code> of the keys contained only in this ResourceBundle.
     *
     * @return a <code>Set</code> of the keys contained only in this ResourceBundle
     */
    @Override
    protected Set<String> handleKeySet()
    {
        return _lookup.keySet();
    }

}
