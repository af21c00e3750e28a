package hec.efm.language;

import java.io.IOException;

/**
 * Thrown when a language file cannot serve the program, such as one that lacks keys.
 */
public class ValidLanguageException extends IOException
{
	public ValidLanguageException( String message )
	{
		super( message );
	}
}
