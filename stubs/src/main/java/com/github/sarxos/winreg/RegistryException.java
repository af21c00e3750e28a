// Stand-in for com.github.sarxos.winreg.RegistryException of the Windows registry library.
package com.github.sarxos.winreg;

public class RegistryException extends Exception
{
	private static final long serialVersionUID = 1L;

	public RegistryException(String message)
	{
		super(message);
	}

	public RegistryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
