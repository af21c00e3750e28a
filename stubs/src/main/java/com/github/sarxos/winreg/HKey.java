// Stand-in for com.github.sarxos.winreg.HKey of the Windows registry library: the registry roots.
package com.github.sarxos.winreg;

public enum HKey
{
	/** the current user's keys, kept under Preferences.userRoot() */
	HKCU
}
