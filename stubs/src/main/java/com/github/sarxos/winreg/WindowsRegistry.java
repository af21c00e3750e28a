// Stand-in for com.github.sarxos.winreg.WindowsRegistry of the Windows registry library, kept over java.util.prefs.
package com.github.sarxos.winreg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps registry keys as Preferences nodes under Preferences.userRoot(): each backslash-separated
 * part of a key is one node, and the values of a key are the entries of its node. A missing key
 * reads as empty: readString answers null, readStringValues an empty map, readStringSubKeys an
 * empty list; deleting a missing key or value does nothing. Failures of the preferences store,
 * and key parts that cannot be node names (containing '/', longer than 80 characters), are
 * reported as RegistryException.
 */
public class WindowsRegistry
{
	private static final WindowsRegistry INSTANCE = new WindowsRegistry();

	private WindowsRegistry()
	{
	}

	public static WindowsRegistry getInstance()
	{
		return INSTANCE;
	}

	public void createKey(HKey hk, String key) throws RegistryException
	{
		try
		{
			Preferences node = root(hk).node(path(key));
			node.flush();
		}
		catch (BackingStoreException | RuntimeException e)
		{
			throw failure("cannot create key " + key, e);
		}
	}

	public void deleteKey(HKey hk, String key) throws RegistryException
	{
		try
		{
			String path = path(key);
			if (path.isEmpty())
			{
				throw new RegistryException("cannot delete the root key");
			}
			Preferences root = root(hk);
			if (root.nodeExists(path))
			{
				root.node(path).removeNode();
				root.flush();
			}
		}
		catch (BackingStoreException | RuntimeException e)
		{
			throw failure("cannot delete key " + key, e);
		}
	}

	public void deleteValue(HKey hk, String key, String valueName) throws RegistryException
	{
		try
		{
			Preferences node = existing(hk, key);
			if (node != null)
			{
				node.remove(valueName);
				node.flush();
			}
		}
		catch (BackingStoreException | RuntimeException e)
		{
			throw failure("cannot delete value " + valueName + " of key " + key, e);
		}
	}

	public String readString(HKey hk, String key, String valueName) throws RegistryException
	{
		try
		{
			Preferences node = existing(hk, key);
			return node == null ? null : node.get(valueName, null);
		}
		catch (BackingStoreException | RuntimeException e)
		{
			throw failure("cannot read value " + valueName + " of key " + key, e);
		}
	}

	public Map<String, String> readStringValues(HKey hk, String key) throws RegistryException
	{
		try
		{
			Map<String, String> values = new LinkedHashMap<>();
			Preferences node = existing(hk, key);
			if (node != null)
			{
				for (String name : node.keys())
				{
					String value = node.get(name, null);
					if (value != null)
					{
						values.put(name, value);
					}
				}
			}
			return values;
		}
		catch (BackingStoreException | RuntimeException e)
		{
			throw failure("cannot read the values of key " + key, e);
		}
	}

	public List<String> readStringSubKeys(HKey hk, String key) throws RegistryException
	{
		try
		{
			Preferences node = existing(hk, key);
			return node == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(node.childrenNames()));
		}
		catch (BackingStoreException | RuntimeException e)
		{
			throw failure("cannot read the sub keys of key " + key, e);
		}
	}

	public void writeStringValue(HKey hk, String key, String valueName, String value) throws RegistryException
	{
		try
		{
			Preferences node = root(hk).node(path(key));
			node.put(valueName, value);
			node.flush();
		}
		catch (BackingStoreException | RuntimeException e)
		{
			throw failure("cannot write value " + valueName + " of key " + key, e);
		}
	}

	private static Preferences root(HKey hk) throws RegistryException
	{
		if (hk != HKey.HKCU)
		{
			throw new RegistryException("unknown root " + hk);
		}
		return Preferences.userRoot();
	}

	/** the node of the key, or null when it does not exist */
	private static Preferences existing(HKey hk, String key) throws RegistryException, BackingStoreException
	{
		Preferences root = root(hk);
		String path = path(key);
		return root.nodeExists(path) ? root.node(path) : null;
	}

	/** turns "A\B\C" into the relative node path "A/B/C" */
	private static String path(String key) throws RegistryException
	{
		if (key == null)
		{
			throw new RegistryException("no key given");
		}
		StringBuilder path = new StringBuilder();
		for (String part : key.split("\\\\"))
		{
			if (part.isEmpty())
			{
				continue;
			}
			if (part.indexOf('/') >= 0 || part.length() > Preferences.MAX_NAME_LENGTH)
			{
				throw new RegistryException("key part cannot be stored: " + part);
			}
			if (path.length() > 0)
			{
				path.append('/');
			}
			path.append(part);
		}
		return path.toString();
	}

	private static RegistryException failure(String message, Exception cause)
	{
		return new RegistryException(message + ": " + cause.getMessage(), cause);
	}
}
