/*
 * Yields every key of the given set first, then only those parent keys that the set lacks, so a
 * key held by both comes out once. hasMoreElements looks ahead and parks the found key in _next,
 * and nextElement hands that key out and clears it. Calling hasMoreElements several times in a row
 * therefore neither skips nor repeats a key. A null parent enumeration ends the walk after the
 * set.
 */
package hec.util.language;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 *
 * Enumerates the keys of a bundle, then the keys of its parent that the bundle does not hold.
 */
public class ResourceBundleEnumeration
        implements Enumeration<String>
{

    private final Set<String> _set;
    private final Iterator<String> _iterator;
    private final Enumeration<String> _parentKeys;
    private String _next = null;

    public ResourceBundleEnumeration(Set<String> set, Enumeration<String> parentKeys)
    {
        _set = set;
        _iterator = set.iterator();
        _parentKeys = parentKeys;
    }

    @Override
    public boolean hasMoreElements()
    {
        if (_next == null)
        {
            if (_iterator.hasNext())
            {
                _next = _iterator.next();
            }
            else if (_parentKeys != null)
            {
                // Keeps drawing parent keys until one is missing from the set. For example, with
                // set {a} and parent keys a, b, the enumeration gives a, then skips the parent's a
                // and gives b.
                while (_next == null && _parentKeys.hasMoreElements())
                {
                    String key = _parentKeys.nextElement();
                    if (!_set.contains(key))
                    {
                        _next = key;
                    }
                }
            }
        }
        return _next != null;
    }

    @Override
    public String nextElement()
    {
        if (!hasMoreElements())
        {
            throw new NoSuchElementException();
        }
        String result = _next;
        _next = null;
        return result;
    }

}
