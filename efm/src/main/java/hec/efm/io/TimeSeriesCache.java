/*
 * Keeps up to 200 time series read from DSS files in one lazily created, shared Guava loading
 * cache. readTimeSeries builds a key from the file and record path and asks the cache, which calls
 * the loader only on a miss. The loader reads every time of the record, closes the file, and turns
 * failure status codes into exceptions with messages from the selected language. invalidateCache
 * drops all entries so later reads go back to the files.
 */
package hec.efm.io;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import hec.efm.language.LanguageServiceManager;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.ResourceBundle;

/**
 * 
 * Provides a simple cache of in-memory time series data read from DSS files.
 *
 */
public class TimeSeriesCache
{
	/**
	 * Set on the first getInstance call; that method is synchronized so concurrent first calls
	 * still share one instance.
	 */
	static TimeSeriesCache mTimeSeriesCache = null;
	
	/**
	 * Once the entry count nears 200, Guava evicts older entries; the initial capacity only sizes
	 * the internal table.
	 */
	LoadingCache< Key, TimeSeriesContainer > mCache = CacheBuilder.newBuilder()
			   .maximumSize( 200 )
			   .initialCapacity( 100 )
			   .build( new CacheLoaderImpl() );
	
	public static synchronized TimeSeriesCache getInstance() 
	{
		if ( mTimeSeriesCache == null )
		{
			mTimeSeriesCache = new TimeSeriesCache();
		}
		
		return mTimeSeriesCache;
	}
	
	private TimeSeriesCache() { }
	
	public void invalidateCache()
	{
		mCache.invalidateAll(); 
	}
	
	/**
	 * Reads the time series from the cache, loading it from the DSS file if needed.
	 * 
	 * @param file
	 * @param timeSeriesPath
	 * @throws Exception
	 */
	public TimeSeriesContainer readTimeSeries( File file, String timeSeriesPath ) 
			throws Exception
	{
		// A new key per call is enough, because Key equality compares file and path, so equal
		// pairs hit the same entry.
		Key key = new Key();
		key.file = file;
		key.timeSeriesPath = timeSeriesPath;
		
		// A checked exception thrown by the loader reaches the caller wrapped in Guava's
		// ExecutionException, with the original as its cause.
		return mCache.get(key);		
	}
	
	private class CacheLoaderImpl extends CacheLoader< Key, TimeSeriesContainer >
	{
		@Override
		public TimeSeriesContainer load( Key key ) throws Exception 
		{
			HecTimeSeries timeSeries = new HecTimeSeries();
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			
			timeSeries.setPathname(key.timeSeriesPath);
			timeSeries.setDSSFileName(key.file.getAbsolutePath());	
			timeSeries.setRetrieveAllTimes(true);
			
			// The file is closed right after the read, before the status is examined, so it is
			// closed whether or not an exception follows.
			int status = timeSeries.read(tsc,false);	
		
			//close the dss file.		
			timeSeries.close();
			
			// A failed load throws and is not cached, so a later read of the same key tries the
			// file again.
			if ( status == -3 )  //  record does not exist
			{
				String absolutePath = 
						LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath();

				ResourceBundle bundle = 
						ResourceBundle.getBundle(absolutePath);

				String msg = bundle.getString( "00133" );			 //$NON-NLS-1$
				MessageFormat mf = new MessageFormat( msg );

				msg = mf.format(
						new String [] { 
								key.file.getAbsolutePath(), 
								key.timeSeriesPath });
			
				throw new MissingRecordException( msg );
			}
			else if ( status < -3 )
			{
				String absolutePath = 
						LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath();

				ResourceBundle bundle = 
						ResourceBundle.getBundle(absolutePath);

				String msg = bundle.getString( "00134" );		 //$NON-NLS-1$
				MessageFormat mf = new MessageFormat( msg );

				msg = mf.format(
						new String [] { 
								key.file.getAbsolutePath(), 
								key.timeSeriesPath,
								Integer.toString( status ) });
			
				throw new SevereErrorException( msg );
			}
			
			return tsc;
		}
	}
	
	// cache key: DSS file and time series path
	private class Key
	{
		File file;
		String timeSeriesPath;

		@Override
		public int hashCode() 
		{
			// Objects.hashCode gives 0 for a null field, so keys with missing parts still hash.
			int hash = 3;
			hash = 23 * hash + Objects.hashCode(this.file);
			hash = 23 * hash + Objects.hashCode(this.timeSeriesPath);
			return hash;
		}

		@Override
		public boolean equals( Object obj )
		{
			if ( this == obj )
			{
				return true;
			}
			
			if ( obj == null )
			{
				return false;
			}
			
			if ( getClass() != obj.getClass())
			{
				return false;
			}
			
			final Key other = (Key) obj;
			
			if ( !Objects.equals(this.file, other.file) )
			{
				return false;
			}
			
			if ( !Objects.equals(this.timeSeriesPath, other.timeSeriesPath) )
			{
				return false;
			}
			
			return true;
		}
	}
	
	public static class MissingRecordException extends Exception
	{	
		public MissingRecordException( String msg )
		{
			super( msg );
		}
	}
	
	public static class SevereErrorException extends Exception
	{	
		public SevereErrorException( String msg )
		{
			super( msg );
		}
	}
}
