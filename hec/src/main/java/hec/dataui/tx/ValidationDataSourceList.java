/*
 * Builds the list of data sources behind a select-and-transform screen, either by wrapping time
 * series containers it is given or by parsing a selection file through readFile. readFile sets the
 * time window and turns each PRIMARY line into a source, read from the database through
 * _dataAccessFactory or from DSS through the local or remote manager bridge. Once the list is
 * filled, each container source gets a comparison list holding every other container. filter() can
 * then narrow the list by quality flag counts chosen in the preferences. writeFile and tabulate
 * write the list out. The bridges and the HecTime window must be set before readFile runs, because
 * its DSS branch reads them.
 */
package hec.dataui.tx;

import hec.data.DataSetIllegalArgumentException;
import hec.data.UnitsConversionException;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxException;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.dataui.tx.awt.ValidationDataSource;
import hec.db.DataAccessFactory;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DssManagerBridge;
import hec.io.HecFile;
import hec.io.TimeSeriesContainer;
import hec.model.TsDataSetName;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import rma.util.RMAIO;
import rma.util.TimeInterval;

/******************************************************************************* 
 * 
 * DESCRIPTION: List of DataSource as used in the HEC-DSSVue 
 *    select and transform data user interface.  This general 
 *    version creates a list of ValidationDataSources. 
 */
public class ValidationDataSourceList extends DataSourceList
{
	/**
	 * Needed by readFile to build database-backed sources; when null, database PRIMARY lines
	 * produce no source.
	 */
	protected DataAccessFactory _dataAccessFactory = null;

	// local attributes
	Preferences _preferences;
	/**
	 * Passed to each ValidationDataSource in initDataSources and readFile; may be null, in which
	 * case initDataSources leaves the sources without one.
	 */
	private IValidationStoreThreadFactory _validationThreadFactory = null;

	/**
	 * Used for DSS file paths that do not start with "//"; when null, readFile builds empty named
	 * containers instead of reading data.
	 */
	private DssManagerBridge _managerBridge;
	/**
	 * Used in place of _managerBridge when a DSS file path starts with "//", marking it as remote.
	 */
	private DssManagerBridge _remoteManagerBridge;

	//********************************************************************************
	// CONSTRUCTOR
	//********************************************************************************
	
	public ValidationDataSourceList(HecTime startTime, HecTime endTime, List<TimeSeriesContainer> valContainerList)
	{
		// Uses the default time zone and no transaction name, since the sources here come from
		// containers already in memory rather than from a file or database.
		super(startTime, endTime, TimeZone.getDefault(), (String)null);
		ArrayList<TsContainerDataSource> list = new ArrayList<TsContainerDataSource>();
		for (int ii = 0; ii < valContainerList.size(); ii++)
		{
			Object object = (Object)valContainerList.get(ii);
			// Entries that are not TimeSeriesContainers are skipped, so the list can be shorter
			// than the input.
			if (object instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsContainer = (TimeSeriesContainer)object;
				TsContainerDataSource dataSource = new TsContainerDataSource(tsContainer, (TimeSeriesContainer)null);
				list.add(dataSource);
			}
		}

		// Add comparisons (all others)
		for (int ii = 0; ii < list.size(); ii++)
		{
			// All other data sets are plots for comparison.
			TsContainerDataSource dataSource = (TsContainerDataSource)list.get(ii);
			List<TimeSeriesContainer> compList = new ArrayList<TimeSeriesContainer>();
			// For sources A, B and C, A's comparison list becomes [B, C], B's becomes [A, C], and
			// so on.
			buildCompList(list, compList, dataSource.retrieveValueTsContainer());
			dataSource.setComparisonList(compList); // Set list of all others.
		}

		setSources(list);
	}


	/**
	 * Fills compList with the value container of every entry in list that is not equal to
	 * tsContainer. It compares with equals(), so the target's own source is excluded, and so is
	 * any other source whose container is equal to it. compList is appended to, not cleared.
	 */
	private void buildCompList(
	    ArrayList<TsContainerDataSource> list,
	    List<TimeSeriesContainer> compList,
	    TimeSeriesContainer tsContainer)
	{
		for (int ii=0; ii<list.size(); ii++)
		{
			TsContainerDataSource tsContainerDataSource = 
				(TsContainerDataSource)list.get(ii);

			TimeSeriesContainer dsTsCont = 
					tsContainerDataSource.retrieveValueTsContainer();
			// Calls equals on tsContainer, so the source being processed must already hold a value
			// container.
			if (!tsContainer.equals(dsTsCont))
			{
				compList.add(dsTsCont);
			}
		}
	}
	//******************************************************
	// CONSTRUCTOR
	//******************************************************
	
	public ValidationDataSourceList(HecTime startTime, HecTime endTime,
		TimeZone tz,
		DataAccessFactory dataAccessFactory,
		IValidationStoreThreadFactory validationThreadFactory, Preferences preferences,
		HecFile file, String transactionName, 
		DssManagerBridge managerBridge, DssManagerBridge remoteManagerBridge)
	{
		this(startTime, endTime, tz, dataAccessFactory,
			validationThreadFactory, preferences, transactionName);
		// The bridges are stored before readFile because its DSS branch chooses between them and
		// falls back to empty containers when the chosen one is null.
		_managerBridge = managerBridge;
		_remoteManagerBridge = remoteManagerBridge;
		readFile(file);

		// Give error if timewindow for validation data not set 
		// (start or end time)
		boolean tf = initDataSources();
		// A false result from initDataSources means the start or end time was not set, either by
		// the file or by the caller.
		if (!tf)
			throw new IllegalArgumentException("Time Window is not defined " +
						"in the Selection List File or in the Data Acquisition Mode.");
		
		ArrayList<TsContainerDataSource> list = new ArrayList<TsContainerDataSource>();
		for (int i = 0; i < size(); i++)
		{
			// Only container sources take part in comparisons; ValidationDataSources stay in the
			// list but get no comparison list.
			if (get(i) instanceof TsContainerDataSource)
			{
				list.add((TsContainerDataSource)get(i));
			}
		}
		
		// Add comparisons (all others)
		for (int ii = 0; ii < list.size(); ii++)
		{
			// All other data sets are plots for comparison.
			TsContainerDataSource dataSource = (TsContainerDataSource)list.get(ii);
			List<TimeSeriesContainer> compList = new ArrayList<TimeSeriesContainer>();
			buildCompList(list, compList, dataSource.retrieveValueTsContainer());
			dataSource.setComparisonList(compList); // Set list of all others.
		}
	}

	//******************************************************
	// CONSTRUCTOR
	//******************************************************
	
	public ValidationDataSourceList(HecTime startTime, HecTime endTime,
		TimeZone tz,
		DataAccessFactory dataAccessFactory,
		IValidationStoreThreadFactory validationThreadFactory, Preferences preferences,
		HecFile file, String transactionName)
	{
		this(startTime, endTime, tz, dataAccessFactory,
			validationThreadFactory, preferences, transactionName);
		// No bridges are set on this path, so every DSS entry in the file becomes an empty
		// container named by its pathname.
		readFile(file);

		// Give error if timewindow for validation data not set 
		// (start or end time)
		boolean tf = initDataSources();
		if (!tf)
			throw new IllegalArgumentException("Time Window is not defined " +
						"in the Selection List File or in the Data Acquisition Mode.");
		
		ArrayList<TsContainerDataSource> list = new ArrayList<TsContainerDataSource>();
		for (int i = 0; i < size(); i++)
		{
			// Every entry is treated as a container source when building comparisons.
			list.add((TsContainerDataSource)get(i));
		}
		
		// Add comparisons (all others)
		for (int ii = 0; ii < list.size(); ii++)
		{
			// All other data sets are plots for comparison.
			TsContainerDataSource dataSource = (TsContainerDataSource)list.get(ii);
			List<TimeSeriesContainer> compList = new ArrayList<TimeSeriesContainer>();
			buildCompList(list, compList, dataSource.retrieveValueTsContainer());
			dataSource.setComparisonList(compList); // Set list of all others.
		}
	}

	//******************************************************
	// CONSTRUCTOR
	//******************************************************
	private HecTime _hecStartTime = null;
	/**
	 * The HecTime copies of the window are kept apart from the base class's _startTime/_endTime
	 * because readFile hands them to DSSIdentifier for DSS reads. A DSS read happens only when
	 * both are non-null.
	 */
	private HecTime _hecEndTime = null;
	
	public ValidationDataSourceList(HecTime startTime, HecTime endTime,
		TimeZone tz,
		DataAccessFactory dataAccessFactory,
		IValidationStoreThreadFactory validationThreadFactory, Preferences preferences,
		String transactionName)
	{
		// This constructor only stores state. The others call it first, so the window and
		// factories are in place before readFile runs.
		super(startTime, endTime, tz, transactionName);

		_hecStartTime = startTime;
		_hecEndTime = endTime;
		
		// NOTE DSSVue Preferences
		_preferences = preferences;
		_validationThreadFactory = validationThreadFactory;
		_dataAccessFactory = dataAccessFactory;
	}

	/**
	 * Converts all ValidationDataSources in the list to
	 * TsContainerDataSources, sets up the comparison lists and
	 * replaces the sources of this list with the result.
	 */
	public void normalize()
	{
		// Ensure that they're all retrieved and set up correctly.
		ArrayList<TsContainerDataSource> list = new ArrayList<TsContainerDataSource>();
		// Entries that are neither container nor validation sources are dropped, because the
		// rebuilt list contains only what is added here.
		for (int i = 0; i < size(); i++)
		{
			if (get(i) instanceof TsContainerDataSource)
			{
				list.add((TsContainerDataSource)get(i));
			}
			else if (get(i) instanceof ValidationDataSource)
			{
				ValidationDataSource dataSource = (ValidationDataSource)get(i);
				// The window is reapplied first because readFile may have changed
				// _startTime/_endTime after the source was created.
				dataSource.setTimeWindow(_startTime, _endTime);
				DataSetTx dataSetTx = dataSource.retrieveValueTx();
				if (dataSetTx != null)
				{
					try
					{
						// It's necessary to convert the DataSetTx to a 
						// TimeSeriesContainer.
						dataSetTx.changeUnitSystem(1);
						TimeSeriesContainer tsContainer = dataSetTx.getTimeSeriesContainer();
						if (tsContainer != null)
						{
							TsContainerDataSource tsDataSource = new TsContainerDataSource(tsContainer, (TimeSeriesContainer)null);
							list.add(tsDataSource);
						}
					}
					catch (DataSetTxException e)
					{
						// A failed conversion is printed and that source is left out of the
						// rebuilt list, so the list can shrink.
						System.out.println(e);
					}
					catch (UnitsConversionException e)
					{
						System.out.println(e);
					}
					catch (DataSetIllegalArgumentException e)
					{
						System.out.println(e);
					}
				}
			}
		}

		// Add comparisons (all others)
		for (int ii = 0; ii < list.size(); ii++)
		{
			// All other data sets are plots for comparison.
			TsContainerDataSource dataSource = (TsContainerDataSource)list.get(ii);
			List<TimeSeriesContainer> compList = new ArrayList<TimeSeriesContainer>();
			buildCompList(list, compList, dataSource.retrieveValueTsContainer());
			// Comparisons are rebuilt over the new list only. Containers from dropped sources
			// never appear in anyone's comparison list.
			dataSource.setComparisonList(compList);
		}

		// this completely resets the list.
		setSources(list);
	}


	//********************************************************************************
	// ACCESSORS and MUTATORS
	//********************************************************************************
	
	public int getMode()
	{
		// Always returns the constant 1, whatever the list's contents.
		return 1;
	}

	//********************************************************************************
	// OTHER METHODS
	//********************************************************************************

   /**
	* Initializes the data sources through the super class and hands the
	* validation thread factory to every ValidationDataSource.
	*
	* @return boolean	True if the data sources were initialized
	*/
	public boolean initDataSources()
	{
		// The base class decides whether the list is ready. The factory is handed out only after
		// that, and only when one was supplied.
		if (super.initDataSources())
		{
			if (_validationThreadFactory != null)
			{
				for (int ii=0; ii<size(); ii++)
				{
					DataSource dataSource = get(ii);
					if (dataSource instanceof ValidationDataSource)
					{		
						ValidationDataSource vds =
								(ValidationDataSource)dataSource;
						vds.setValidateThreadFactory(_validationThreadFactory);
					}
				}
			}

			return true;
		}

		return false;
	}
	   
	public int filter(JFrame parent)
	{
		// Makes sure the sources exist before their quality counts are queried.
		if (!_dataSourcesSet)
		{
			initDataSources();
		}

		String displayMode = null;
		if (_preferences != null)
			displayMode = _preferences.get("Display Mode","");
		// Filtering happens only in this exact display mode. Any other mode, a missing preference
		// or null preferences return the current size unchanged.
		if (displayMode != null && displayMode.equals("Display Locations With Specific Quality Flags"))
		{
			boolean showQ = true; // show questionable data
			boolean showR = true; // show rejected data
			boolean showM = true; // show missing data
			if (_preferences != null)
			{
				showQ = _preferences.getBoolean("Questionable", true); // show questionable data
				showR = _preferences.getBoolean("Rejected", true); // show rejected data
				showM = _preferences.getBoolean("Missing", true); // show missing data
			}
			// With all three categories switched off, nothing could match, so the list is left
			// whole rather than emptied.
			if (!showQ && !showR && !showM)
				return size();

			FilterProgressIndicator fpi = null;
			if (parent != null)
			{
				// The progress dialog is shown only when there is a parent frame, so filter also
				// works without a UI.
				fpi = new FilterProgressIndicator(parent, size());
				fpi.pack();
				fpi.setVisible(true);
			}
			// There is an active selection so we must filter the display
			ArrayList tmp = new ArrayList(size());
			for (int ii=0; ii<size(); ii++)
			{
				Object obj = get(ii);
				if (obj instanceof ValidationDataSource)
				{
					ValidationDataSource ds = (ValidationDataSource)get(ii);
					// Retrieving the value transaction may query the database. A null result drops
					// the source from the filtered list without advancing the progress bar.
					DataSetTx dstx = ds.retrieveValueTx();
					// query DB to see whether we should add or not
					if (dstx != null)
					{
						// A source is kept if any enabled category has at least one value. For
						// example, with questionable and missing on and rejected off, a source
						// with counts 0/3/0 is dropped.
						if ( (showQ && dstx.getNumberValuesQuestion() > 0) ||
							(showR && dstx.getNumberValuesReject() > 0) ||
							(showM && dstx.getNumberValuesMissing() > 0) )
						{
							tmp.add(ds);
							if (fpi != null)
							{
								fpi.incrementProgress(true);
							}
						}
						else
						{
							if (fpi != null)
								fpi.incrementProgress(false);
						}
					}
				}
				else if (obj instanceof TsContainerDataSource)
				{
					// Container sources are counted through the static DataSetTx helpers on their
					// value container, using the same rule as above. Sources of any other type are
					// dropped.
					TsContainerDataSource tsContainer = (TsContainerDataSource)obj;

					if ( (showQ && DataSetTx.getNumberValuesQuestion(tsContainer.retrieveValueTsContainer()) > 0) ||
						(showR && DataSetTx.getNumberValuesReject(tsContainer.retrieveValueTsContainer()) > 0) ||
						(showM && DataSetTx.getNumberValuesMissing(tsContainer.retrieveValueTsContainer()) > 0) )
					{
						tmp.add(tsContainer);
						if (fpi != null)
						{
							fpi.incrementProgress(true);
						}
					}
					else
					{
						if (fpi != null)
							fpi.incrementProgress(false);
					}
				}
			}
			if (fpi != null)
				fpi.done();
			// Replaces the list with the survivors. The return value is the new count, not the
			// count before filtering.
			setSources(tmp);
			return tmp.size();
		}
		else
			return size();
	}	

   /**
	* Reads in the ValidationDataSourceList into this object
	* 
	* @param file to read
	* @return boolean	True if Successful 
	*/
	public boolean readFile(HecFile file)
	{
		// Times in the file are parsed in the zone given to the constructor.
		TimeZone tz = _tz; // Set in the super class.
		try (BufferedReader br = file.getBufferedReader())
		{
			String line = br.readLine();
			ValidationDataSource dataSource = null;
			TsContainerDataSource tsDataSource = null;
			while (line != null)
			{	
				line = line.trim();
				// Blank lines and lines beginning with '#' are ignored. The keyword tests below
				// use a case-insensitive substring match, and the first matching test wins.
				if (line.length() != 0 && line.charAt(0) != '#')
				{
					String upperLine = line.toUpperCase();
					if (upperLine.indexOf("STARTTIME") != -1)
					{
						_startTime =
						   RMAIO.parseDate(RMAIO.getParam(line, "="), tz);
					}

					else if(upperLine.indexOf("ENDTIME") != -1)
					{
						_endTime =
						   RMAIO.parseDate(RMAIO.getParam(line, "="), tz);
					}
					else if (upperLine.indexOf("RELATIVETIME") != -1)
					{
						String lengthType =
						   RMAIO.getParam(line, "=");
						String type =
						   RMAIO.getParam(lengthType, " "); // relative type
						int length =
						   RMAIO.parseInt(RMAIO.getType(lengthType, " ")); // relative time window length
						// A relative window ends at the current clock time in milliseconds. If the
						// interval cannot be built, the error is printed and the start time keeps
						// its previous value.
						_endTime = System.currentTimeMillis();

						try
						{
							TimeInterval timeInterval = new TimeInterval(type, length);
							long interval = timeInterval.getInterval();
							_startTime = _endTime - interval;
						}
						catch (Exception e)
						{
							System.out.println(e);
						}
					}
					else if (upperLine.indexOf("PRIMARY") != -1)
					{
						// A new PRIMARY line first commits the source pending from the previous
						// one. The last one is committed after the loop.
						if (dataSource != null)
						{
							add(dataSource);
							dataSource = null;
						}
						else if (tsDataSource != null)
						{
							add(tsDataSource);
							tsDataSource = null;
						}
						DataSetTxTemplate primaryTemplate;
						try
						{
							String strSource = RMAIO.getParam(line, "=");
							TsDataSetName dsn = new TsDataSetName(strSource);
							// Database entries are read at once and kept only as a converted
							// container source. dataSource is reset to null afterwards, so only
							// tsDataSource is left pending.
							if (dsn.fromOracle())
							{
								if (_dataAccessFactory == null)
									dataSource = null;
								else
								{
									DescriptionTx primaryDesc =
											new DescriptionTx(strSource);
									primaryTemplate =
										new DataSetTxTemplate(primaryDesc);
									dataSource = new ValidationDataSource(
										primaryTemplate,
										_dataAccessFactory,
										_validationThreadFactory);
									dataSource.setTimeWindow(_startTime, _endTime);
									DataSetTx dataSetTx = dataSource.retrieveValueTx();
									if (dataSetTx != null)
									{
										// It's necessary to convert the DataSetTx to a 
										// TimeSeriesContainer.
										dataSetTx.changeUnitSystem(1);
										TimeSeriesContainer tsContainer = dataSetTx.getTimeSeriesContainer();
										if (tsContainer != null)
										{
											tsDataSource = new TsContainerDataSource(tsContainer, (TimeSeriesContainer)null);
										}
									}
									dataSource = null;
								}
							}
							else
							{
								String filePath = dsn.filename(); 
								DssManagerBridge managerBridge;
								String filename;
								String url = "";
								// For "//srv:1234:/d/a.dss", the two ':' cuts leave "/d/a.dss" as
								// the filename and "//srv:1234:" as url, and the remote bridge is
								// used.
								if (filePath.startsWith("//"))
								{
									filename = filePath.substring(filePath.indexOf(':')+1);
									filename = filename.substring(filename.indexOf(':')+1);
									url = filePath.substring(0, filePath.indexOf(filename));
									filename = RMAIO.parsePathName(filename);

									managerBridge = _remoteManagerBridge;
								}
								else
								{
									filename = RMAIO.parsePathName(filePath);
									managerBridge = _managerBridge;
								}
								
								String pathname = dsn.getPathname();
								DSSIdentifier dssId = new DSSIdentifier(filename, pathname);
								dssId.toString();

								if (managerBridge != null && _hecStartTime != null && _hecEndTime != null)
								{
									dssId.setStartTime(_hecStartTime);
									dssId.setEndTime(_hecEndTime);
									int recordType = managerBridge.recordType(filename, pathname);									
									// A record type of -1 leaves tsDataSource null, so this
									// PRIMARY line adds no source.
									if (recordType != -1)
									{
										TimeSeriesContainer readTS = managerBridge.readTS(dssId, true);

										// The container's file name gets the remote prefix back,
										// so local reads leave it unchanged because url is "".
										readTS.fileName = url + readTS.fileName;

										
										// An empty read is only logged, and no source is created
										// for the entry.
										if(readTS.numberValues < 1)
										{
											Logger logger = Logger.getLogger(ValidationDataSourceList.class.getName());
											logger.log(Level.INFO, "DSS data doesnt exist for time window. " + dssId.toString());
										}
										else 
										{
											HecDataConversion.convertUnits(readTS, 1);

											tsDataSource = new TsContainerDataSource(readTS, (TimeSeriesContainer)null);

											// Set the raw Container
											String rawFullName = tsDataSource.getRawFullName();
											if (rawFullName != null)
											{
												DSSIdentifier rawDssId = new DSSIdentifier(filename, rawFullName);
												rawDssId.setStartTime(_hecStartTime);
												rawDssId.setEndTime(_hecEndTime);
												int rawRecordType = managerBridge.recordType(filename, rawFullName);
												if (rawRecordType != -1)
												{
													TimeSeriesContainer rawContainer = 
														managerBridge.readTS(rawDssId, true);
													tsDataSource.setRawContainer(rawContainer);
												}
											}
										}
									}
								}
								else
								{
									// I cannot construct the data sources because
									//    managerBridge == null
									// I cannot ask DSS for the values because 
									//    _hecStartTime and _hecEndTime is null.
									// This code creates a Container that is usable.
									TimeSeriesContainer emptyContainer =
										new TimeSeriesContainer();
									emptyContainer.fullName = pathname;
									tsDataSource = new TsContainerDataSource(emptyContainer, (TimeSeriesContainer)null);
									// Set the raw Container
									String rawFullName = tsDataSource.getRawFullName();
									if (rawFullName != null)
									{
										TimeSeriesContainer emptyRawContainer =
											new TimeSeriesContainer();
										// The raw placeholder carries only its name, matching the
										// empty value container.
										emptyRawContainer.fullName = rawFullName;
										tsDataSource.setRawContainer(emptyRawContainer);
									}
								}
							}
						}
						catch (Exception e)
						{
							// Any failure on a PRIMARY line is printed and reading continues with
							// the next line. Whatever source was already built stays pending.
							System.out.println(e);
						}
					}
					else
					{
						// Any other non-comment line is handed to dataSource as a comparison
						// template. Exceptions are printed and the line is skipped.
						DataSetTxTemplate comparisonTemplate = null;
						try
						{
							DescriptionTx comparisonDesc =
								new DescriptionTx(line);
							comparisonTemplate =
								new DataSetTxTemplate(comparisonDesc);
							dataSource.addComparison(comparisonTemplate);
						}
						catch (Exception e)
						{
							System.out.println(e);
						}
					}
				}

				line = br.readLine();
			}
			br.close();
			// Commits the source from the last PRIMARY line, which no later PRIMARY line flushed.
			if (dataSource != null)
			{
				add(dataSource);
				dataSource = null;
			}
			else if (tsDataSource != null)
			{
				add(tsDataSource);
				tsDataSource = null;
			}
		}
		catch (IOException ioe)
		{
			// Only I/O errors make readFile return false. Bad lines are reported by printing and
			// then skipped.
			return false;
		}

		return true;			
	}
	
   /**
	* Writes out all possible attributes of all of the DataSource objects 
	*     in the list.
	* 
	* @param file to write
	* @return boolean	True if Successful 
	*/
	public boolean writeFile(HecFile file)
	{
		try (BufferedWriter bw = file.getBufferedWriter())
		{
			for (int ii = 0; ii < size(); ii++)
			{			
				DataSource source = get(ii);
				// Each source is written as its toString text, one per line, in list order.
				bw.write(source.toString());
				bw.newLine();
			}
			bw.close();
		}
		catch (IOException ioe)
		{
			return false;
		}

		return true;
	}

	//**********************************************************
	// tabulate()
	//**********************************************************
	public void tabulate()
	{
		// Prints the count, then each source's own tabulate text, to standard output.
		System.out.println(size() + " Data Sources in List");
		for (int ii = 0; ii < size(); ii++)
		{
			DataSource source = get(ii);
			System.out.println(source.tabulate());
 		}
	}
}
