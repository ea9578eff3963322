package filenet.vw.toolkit.utils.uicontrols.border;

import java.util.EventObject;

/**
 * Sent by the client of a VWToolbarBorder to change its buttons: state 1 enables, 2 disables the
 * buttons whose bits are set in the mask.
 */
public class VWToolbarBorderClientActionEvent extends EventObject
{
	public static final int ENABLE = 1;
	public static final int DISABLE = 2;

	/**
	 * A state of 0, the default, is neither ENABLE nor DISABLE, so it changes no button.
	 */
	private int m_nState = 0;
	private int m_nButtons = 0;

	public VWToolbarBorderClientActionEvent(Object source, int nState, int nButtons)
	{
		super(source);
		m_nState = nState;
		m_nButtons = nButtons;
	}

	public int getState()
	{
		return m_nState;
	}

	public int getButtons()
	{
		return m_nButtons;
	}
}
