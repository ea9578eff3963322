package util;

/**
 * The build information a jar answers.
 */
public interface IVWBuildInfo
{
	public String getJarVersion();
}
