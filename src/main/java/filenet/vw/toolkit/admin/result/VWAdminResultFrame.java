package filenet.vw.toolkit.admin.result;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.VWBaseLaunchableApplication;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWSessionInfo;

/**
 * Window of the administration tool's query result view: logs on and shows the work objects of a
 * queue a set at a time. Arguments: -name user -pw password -cp connection point -queue queue name
 * [-setSize rows per set, default 50] [-statistics queue,queue... shows item counts instead].
 */
public class VWAdminResultFrame extends VWBaseLaunchableApplication
{
	public static void main(String[] argv)
	{
		VWDebug.init(VWLogger.ERROR);
		VWCommandLineArgs args = new VWCommandLineArgs(argv);
		VWSessionInfo sessionInfo = new VWSessionInfo(null, null, args);
		// Exits with status 1 when the logon is not verified, before any window is created.
		if (!sessionInfo.verifyLogon(null))
			System.exit(1);

		VWAdminResultFrame frame = new VWAdminResultFrame();
		frame.init(sessionInfo);
		frame.setVisible(true);
	}

	public void init(VWSessionInfo sessionInfo)
	{
		super.init(sessionInfo);
		VWAdminResultPane pane = new VWAdminResultPane();
		getContentPane().add(pane);
		try
		{
			String statistics = sessionInfo.getParameter("statistics");
			String queue = sessionInfo.getParameter("queue");
			// When statistics is given, it wins over queue; the queue name then only goes into the
			// title.
			if (statistics != null)
				pane.setTableModel(new VWAdminStatisticsTableModel(sessionInfo.getSession(), statistics.split(",")));
			else
			{
				// A missing setSize gives 50. A non-numeric one throws NumberFormatException,
				// which is caught below and leaves the pane without a model.
				int nSetSize = Integer.parseInt(sessionInfo.getParameter("setSize") == null ? "50" : sessionInfo.getParameter("setSize"));
				pane.setTableModel(new VWAdminWOTableModel(sessionInfo.getSession().getQueue(queue), nSetSize));
			}
			setFormattedWindowTitle(VWResource.s_title + (queue == null ? "" : " - " + queue));
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			javax.swing.JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.s_title, javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		// Runs after an error too, so the window is sized either way.
		updatePosition(820, 420);
	}
}
