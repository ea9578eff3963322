/*
 * Shows an undecorated window with a label and an indeterminate bar, centered over its owner;
 * start shows it and arms a one-shot timer, and when the timer fires the listener's
 * startProcessing runs, after which the window is disposed.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Small window shown over a starting application; after the delay it asks the listener to start
 * processing and closes when that returns.
 */
public class VWLoadingWindow extends JWindow
{
	private IVWSplashWindowListener m_listener = null;

	public VWLoadingWindow(Frame owner, String title)
	{
		super(owner);
		JLabel label = new JLabel(title, SwingConstants.CENTER);
		label.setBorder(BorderFactory.createEmptyBorder(10, 20, 6, 20));
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(progressBar, BorderLayout.SOUTH);
		getRootPane().setBorder(BorderFactory.createEtchedBorder());
		pack();
		setLocationRelativeTo(owner);
	}

	public void start(IVWSplashWindowListener listener, int nDelay)
	{
		m_listener = listener;
		setVisible(true);
		// invokeLater queues the work behind events already waiting, letting the newly shown
		// window paint first.
		Timer timer = new Timer(nDelay, e -> SwingUtilities.invokeLater(this::process));
		timer.setRepeats(false);
		timer.start();
	}

	private void process()
	{
		try
		{
			if (m_listener != null)
				m_listener.startProcessing();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// Runs even when the listener throws, so the window is closed either way; the owner is
			// then laid out again and repainted.
			m_listener = null;
			setVisible(false);
			dispose();
			if (getOwner() != null)
			{
				getOwner().validate();
				getOwner().repaint();
			}
		}
	}
}
