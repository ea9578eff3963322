/*
 * Writes a plain-text diagnostic report for a PA node to a file the user picks. write() gets a
 * writer from a file dialog, emits four sections in a fixed order, then closes the writer. The
 * sections are statistics, table sizes, system configuration and UDF configuration. Every section
 * shares m_writer and m_fieldWidth: it first sets the label column width, then prints a heading
 * and label/value rows padded to that width. A section that throws prints the exception into the
 * report instead of stopping, so later sections still appear.
 */
package filenet.vw.apps.taskman.pa.monitor;

import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.UDFMetaData;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JFileChooser;

public class PADiagnosticFile
{
	private PANode m_paNode = null;
	private PrintWriter m_writer = null;
	/**
	 * Column width for row labels, in characters. Sections set it to 50, except the UDF section,
	 * which uses 20.
	 */
	private int m_fieldWidth = 50;
	private PAStatisticFormatter m_formatter = new PAStatisticFormatter();

	//---------------------------------------------------------------------------
	//	Constants
	//---------------------------------------------------------------------------

	private static final String DEFAULT_FILE_NAME = "padiagnostic.txt"; //$NON-NLS-1$

	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------

	public PADiagnosticFile(PANode paNode)
	{
		m_paNode = paNode;
	}

	//---------------------------------------------------------------------------
	//	Public Methods
	//---------------------------------------------------------------------------

	public void write() throws Exception
	{
		// get file writer
		m_writer = getWriter();
		// Null means the user cancelled the dialog, so nothing is written and no file is created.
		if (m_writer == null)
			return;

		// write all sections
		printStatistics();
		printTableSizes();
		printSystemConfiguration();
		printUDFConfiguration();

		// close writer
		m_writer.close();
	}

	//---------------------------------------------------------------------------
	//	Private Methods
	//---------------------------------------------------------------------------

	private void printStatistics()
	{
		// Each section sets its own width rather than relying on the one before it, so the
		// sections can be reordered safely.
		setFieldWidth(50);
		printHeading("Statistics"); //$NON-NLS-1$
		// A failure here is caught and printed into the report; rows written before the failure
		// stay in the file.
		try
		{
			// get system statistics
			PAStatisticsSnapShot stats = m_paNode.getPAAdministration().getStatistics();
			PublisherStatisticsSnapShot pubStats = stats.getPublisherStats();
			DTSStatisticsSnapShot dtsStats = stats.getDTSStats();

			// cache statistics
			printSubHeading("Cache"); //$NON-NLS-1$
			printPercentage("Dimension Cache Hit Rate", pubStats.getDimensionCacheHitRate()); //$NON-NLS-1$
			printPercentage("Fact Table Cache Hit Rate", pubStats.getFactCacheHitRate()); //$NON-NLS-1$

			// data publishing statistics
			printSubHeading("Data Publishing"); //$NON-NLS-1$
			print("Events published (Process Engine)", pubStats.getPEEventsPublishedSinceReset()); //$NON-NLS-1$
			print("Events published (Content Engine)", pubStats.getCEEventsPublishedSinceReset()); //$NON-NLS-1$
			print("Average events published /sec", pubStats.getAvgEventsPublishedPerSec()); //$NON-NLS-1$

			// database operations statistics
			printSubHeading("Database Operations"); //$NON-NLS-1$
			print("Average database update time (sec)", pubStats.getAvgDatabaseUpdateTimeInSec()); //$NON-NLS-1$
			print("Average database updates per interval", pubStats.getAvgDatabaseUpdatesPerInterval()); //$NON-NLS-1$
			print("Average cube processing time (sec)", dtsStats.getAvgCubeProcessingTimeInSec()); //$NON-NLS-1$
			print("Average Publishing Interval Cube Processing Time (Sec)", dtsStats.getAvgWIPCubeProcessingTimeInSec()); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			printException(ex);
		}
	}

	private void printSystemConfiguration()
	{
		setFieldWidth(50);
		printHeading("System Configuration"); //$NON-NLS-1$
		try
		{
			Properties props = m_paNode.getPAProperties();
			for (Enumeration e=props.propertyNames(); e.hasMoreElements(); )
			{
				String propName = (String)e.nextElement();
				// propertyNames also lists keys from the defaults table, and getProperty consults
				// those defaults too; a missing value prints as an empty string.
				print(propName, props.getProperty(propName, ""));
			}
		}
		catch (Exception ex)
		{
			printException(ex);
		}
	}

	private void printUDFConfiguration()
	{
		// The rows below use short fixed labels, so 20 suffices; each field's unique name goes in
		// its sub-heading instead.
		setFieldWidth(20);
		printHeading("UDF Configuration"); //$NON-NLS-1$
		try
		{
			ExposedField[] fields = m_paNode.getExposedDataFields();
			for (int i=0; i<fields.length; i++)
			{
				printSubHeading(fields[i].getUniqueName());
				print("Field Name", fields[i].get_FieldName()); //$NON-NLS-1$
				// Maps the field type's ordinal to its localized display name.
				print("Field Type", VWFieldType.getLocalizedString(fields[i].getType().getOrdinal())); //$NON-NLS-1$
				print("Type", fields[i].isMeasure() ? "Measure" : "Dimension"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				print("Cubes", cubesToString(fields[i].getCubes().toArray())); //$NON-NLS-1$
				print("Cube Options", fields[i].getCubeOptions()); //$NON-NLS-1$
				print("Ranges", rangesToString(fields[i].getRanges())); //$NON-NLS-1$
			}
		}
		catch (Exception ex)
		{
			printException(ex);
		}
	}

	private void printTableSizes()
	{
		setFieldWidth(50);
		printHeading("Database Table Sizes"); //$NON-NLS-1$
		try
		{
			HashMap tableMap = m_paNode.getPAAdministration().getTableSizes();
			// HashMap iteration order is unspecified, so table rows appear in no guaranteed order.
			Iterator i = tableMap.keySet().iterator();
			while (i.hasNext())
			{
				String tableName = (String)i.next();
				// Assumes each value is a Long; any other type throws ClassCastException, which
				// the catch below reports.
				print(tableName, ((Long)tableMap.get(tableName)).longValue());
			}
		}
		catch (Exception ex)
		{
			printException(ex);
		}
	}

	/**
	 * Joins cube names with ", " inside braces. For example, cubes named X and Y give {X, Y}, and
	 * an empty array gives {}.
	 */
	private String cubesToString(Object[] cubeTypes)
	{
		StringBuffer buffer = new StringBuffer();
		
		// construct string representation of each cube type
		for (int i=0; i<cubeTypes.length; i++)
		{
			// The separator goes before every name except the first, so no trailing comma appears.
			if (buffer.length() > 0)
				buffer.append(", "); //$NON-NLS-1$
			buffer.append(((UDFMetaData.CubeType)cubeTypes[i]).getName());
		}
		
		// enclose list in braces
		buffer.insert(0, "{"); //$NON-NLS-1$
		buffer.append("}"); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * Differs from cubesToString in two ways: a null collection yields an empty string with no
	 * braces, and null elements are skipped. For example, [r1, null, r2] gives {r1, r2}, built
	 * with each element's toString.
	 */
	private String rangesToString(Collection theRanges)
	{
		StringBuffer buffer = new StringBuffer();
		
		// construct string representation of each range type
		if (theRanges != null)
		{
			Object[] ranges = theRanges.toArray();
			for (int i=0; i<ranges.length; i++)
			{
				// Skipping nulls before the separator check keeps a null element from leaving a
				// stray ", ".
				if (ranges[i] != null)
				{
					if (buffer.length() > 0)
						buffer.append(", "); //$NON-NLS-1$
					buffer.append(ranges[i].toString());
				}
			}
			
			// enclose list in braces
			buffer.insert(0, "{"); //$NON-NLS-1$
			buffer.append("}"); //$NON-NLS-1$
		}
		return buffer.toString();
	}

	private void printHeading(String header)
	{
		m_writer.println(""); //$NON-NLS-1$
		m_writer.println("===============================================================================");//$NON-NLS-1$
		m_writer.println(header.toUpperCase());
		m_writer.println("===============================================================================");//$NON-NLS-1$
	}

	private void printSubHeading(String header)
	{
		m_writer.println(""); //$NON-NLS-1$
		m_writer.println("==========================================="); //$NON-NLS-1$
		m_writer.println(header);
		m_writer.println("==========================================="); //$NON-NLS-1$
	}

	private void print(String name, String value)
	{
		m_writer.println(padString(name) + "    " + value); //$NON-NLS-1$
	}

	private void print(String name, long value)
	{
		print(name, m_formatter.formatLong(value));
	}

	private void print(String name, float value)
	{
		print(name, m_formatter.formatFloat(value));
	}

	private void printPercentage(String name, float value)
	{
		print(name, m_formatter.formatPercentage(value));
	}

	private void printException(Exception ex)
	{
		m_writer.println("Unexpected exception: " + ex.getLocalizedMessage()); //$NON-NLS-1$
		// The stack trace goes into the report file itself, so it travels with the diagnostic
		// output.
		ex.printStackTrace(m_writer);
	}

	private void setFieldWidth(int width)
	{
		m_fieldWidth = width;
	}

	/**
	 * Right-pads with spaces up to m_fieldWidth and never truncates. For example, at width 20,
	 * "Field Name" (10 chars) gains 10 spaces, and print then adds 4 more before the value; a
	 * label longer than the width pushes its value right.
	 */
	private String padString(String string)
	{
		StringBuffer buffer = new StringBuffer(string);
		buffer.ensureCapacity(m_fieldWidth);
		for (int i=buffer.length(); i<m_fieldWidth; i++)
			buffer.append(" "); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * Returns null when the dialog is not approved; otherwise opens the chosen file.
	 */
	private PrintWriter getWriter() throws Exception
	{
		// show file selection dialog
		JFileChooser dlg = new JFileChooser(m_paNode.getInstallDirectory());
		dlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		dlg.setMultiSelectionEnabled(false);
		dlg.setApproveButtonText(VWResource.Save);
		dlg.setDialogTitle(VWResource.SaveAs);
		dlg.setSelectedFile(new File(DEFAULT_FILE_NAME));

		// get writer for chosen path
		PrintWriter writer = null;
		// An open dialog is shown, but the approve button is relabelled Save.
		if (dlg.showOpenDialog(VWTaskCore.getInstance().getMainFrame()) == JFileChooser.APPROVE_OPTION)
		{
			File file = dlg.getSelectedFile();
			// FileOutputStream truncates an existing file. US-ASCII replaces non-ASCII characters,
			// and buffering means text reaches disk only when write() closes the writer.
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "US-ASCII"))); //$NON-NLS-1$
		}	
		return writer;		
	}
}
