package filenet.vw.apps.taskman.pa.eventlog;

import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class EventLogTreeCellRenderer extends JPanel implements TreeCellRenderer, MouseListener
{
	/**	Reference to tree panel */
	EventLogConfigPanel m_panel = null;

	private JCheckBox m_checkBox;
	private JLabel m_label;
	/**
	 * Width of a bare checkbox, used as the clickable strip at the left edge of each row; clicks
	 * further right do not toggle.
	 */
	private int checkBoxHotspot = new JCheckBox().getPreferredSize().width;

	private JTree m_tree = null;

	//---------------------------------------------------------------------------
	//	Constructors
	//---------------------------------------------------------------------------

	public EventLogTreeCellRenderer(EventLogConfigPanel p, JTree tree)
	{
		m_checkBox = new JCheckBox();
		m_label = new JLabel();
		m_panel = p;
		m_tree = tree;
		// Listens on the panel's tree, yet the enabled check on click uses the tree passed in, so
		// both should be the same tree.
		p.getTree().addMouseListener(this);
		setLayout(new BorderLayout());
		setOpaque(true);
	}

	//---------------------------------------------------------------------------
	//	Public methods
	//---------------------------------------------------------------------------

	/**
	 *  Returns a cell renderer component for the given node.
	 *  @param	tree			the tree for this renderer
	 *  @param	value			the tree node object
	 *  @param	isSelected		true if this node is selected
	 *  @param	expanded		true if this node is expanded
	 *  @param	leaf			true if this node is a leaf
	 *  @param	row				the row of this node
	 *  @param	hasFocus		true if this node has focus
	 *  @return	this renderer
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		EventLogBaseNode curNode = (EventLogBaseNode)value;

		// set node's state
		m_checkBox.setSelected( curNode.isSelected() );
		// A disabled tree greys out every checkbox, even on nodes that are enabled themselves.
		m_checkBox.setEnabled( curNode.isEnabled() && tree.isEnabled() );

		// set node's icon
		if (curNode.getIcon() != null)
			m_label.setIcon(curNode.getIcon());
		
		// set node's label
		m_label.setText(curNode.getName());
		// The label follows only the node's state, so with the tree disabled the text stays normal
		// while the checkbox greys out.
		m_label.setEnabled(curNode.isEnabled());

		// set background color for node
		if (isSelected == true)
		{
			setBackground(SystemColor.textHighlight);
			m_label.setBackground(SystemColor.textHighlight);
			m_label.setForeground(SystemColor.textHighlightText);
		}
		else
		{
			// When not selected the checkbox background is reset as well; when selected only the
			// panel and label take the highlight colour.
			setBackground(tree.getBackground());
			m_checkBox.setBackground(tree.getBackground());
			m_label.setBackground(tree.getBackground());
			m_label.setForeground(tree.getForeground());
		}

		// clear out the old stuff
		removeAll();

		// add the new components
		add(m_checkBox, BorderLayout.BEFORE_LINE_BEGINS);
		// One panel instance is reused for every row, so the components are removed and added
		// again on each call before it is returned.
		add(m_label, BorderLayout.CENTER);
		return this;
	}

	//---------------------------------------------------------------------------
	//	MouseListener methods  
	//---------------------------------------------------------------------------

	/**
	 * Invoked when a mouse button has been clicked on an event log tree component.
	 * 
	 *	@param	me  the event to be processed
	 */
	public void mouseClicked(MouseEvent me)
	{
		// translate mouse location on tree to row & column of cell
		TreePath path = m_panel.getTree().getPathForLocation(me.getX(), me.getY());

		// is mouse click over a tree cell?
		if (path == null)
			return;

		// is mouse click in the checkbox region?
		if (me.getX() > (m_panel.getTree().getPathBounds(path).x + checkBoxHotspot) )
			return;

		// toggle checkbox
		EventLogBaseNode node = (EventLogBaseNode)path.getLastPathComponent();
		// Same rule as the renderer: both the node and the tree must be enabled, or the click is
		// ignored.
		if (node.isEnabled() && m_tree.isEnabled())
		{
			node.setSelected(!node.isSelected());
			((DefaultTreeModel)m_panel.getTree().getModel()).nodeChanged(node);
			// The model is told first so the row repaints, and only then are listeners told, with
			// the node name as the changed property.
			m_panel.fireVWTaskPropertyChangedEvent( new VWTaskPropertyChangedEvent( m_panel.getTree(), node.getName() ) );
		}
	}
	public void mouseReleased( MouseEvent event ) {}
	public void mouseEntered( MouseEvent event ) {}
	public void mouseExited( MouseEvent event ) {}
	public void mousePressed( MouseEvent event ) {}
}
