package filenet.vw.toolkit.utils;

/**
 * Told by VWLoadingWindow when the application may start its slow work.
 */
public interface IVWSplashWindowListener
{
	public void startProcessing();
}
