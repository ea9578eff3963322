package filenet.vw.toolkit.utils.uicontrols.border;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * Etched frame with a title at its top leading edge.
 */
public class VWTitledBorder extends TitledBorder
{
	public VWTitledBorder(String title)
	{
		// The title sits on the top line at the leading edge, which is the right-hand side in
		// right-to-left layouts.
		super(BorderFactory.createEtchedBorder(), title, TitledBorder.LEADING, TitledBorder.TOP);
	}
}
