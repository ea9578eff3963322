/*
 * Holds fixed build identification strings and prints them when run standalone.
 */
package filenet.vw.toolkit.utils;

import util.IVWBuildInfo;

/**
 * Contains the buildstamp used to identify the build.
 * 
 */
public class VWBuildStamp implements IVWBuildInfo
{
	/**
	 * Build version, build date with its SimpleDateFormat mask, and build line. As compile-time
	 * constants, their values are copied into any class that references them when that class is
	 * compiled.
	 */
	public final static String buildVersion = "5.0.0.3";
	public final static String buildDate = "04/25/2012 16:33:35";
	public final static String buildDateMask = "MM/dd/yyyy HH:mm:ss";
	public final static String buildLine = "pui460.003.016";
	public final static String jarVersion = "5.0.0.3";
	
	/**
	 * IVWBuildInfo accessor that returns the jar version constant.
	 */
	public String getJarVersion()
	{
		return jarVersion;
	}
	
	/**
	 * main() - standalone method to display buildstamp.
	 * 
	 * @param args table of command line arguements.
	 */
	public static void main(String[] args)
	{
		// Prints each stamp field on its own line, then a one-line summary of the version and
		// build line.
		System.out.println("Release: " + buildVersion);
		System.out.println("\u00A9 Copyright Example Corp. 1994, 2012 All Rights Reserved.");
		System.out.println("Product: P8 Process Engine");
		System.out.println("Build version: " + buildVersion);
		System.out.println("Build date: " + buildDate);
		System.out.println("Build line: " + buildLine);
		System.out.println("Jar Version: " + jarVersion);
		System.out.println("Release " + VWBuildStamp.buildVersion + ", " + VWBuildStamp.buildLine);
	}
}
