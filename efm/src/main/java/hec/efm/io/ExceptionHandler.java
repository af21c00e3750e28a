/*
 * Handles exceptions that no thread caught: each is logged at SEVERE with the failing thread's
 * name, and, unless the JVM is headless, its text is also posted as an error.
 */
package hec.efm.io;

import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

/**
 * Logs an uncaught exception and shows its message.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler
{
	public ExceptionHandler()
	{
	}

	@Override
	public void uncaughtException( Thread t, Throwable e )
	{
		Logger.getLogger( ExceptionHandler.class.getName() ).log( Level.SEVERE, "Uncaught exception in " + t.getName(), e );
		if ( !GraphicsEnvironment.isHeadless() )
		{
			RMAIO.postError( null, String.valueOf( e ), "Error" );
		}
	}
}
