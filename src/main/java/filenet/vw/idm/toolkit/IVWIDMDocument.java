package filenet.vw.idm.toolkit;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;

import java.awt.Frame;

/**
 * A repository document: its content, and checkout/checkin.
 */
public interface IVWIDMDocument extends IVWIDMItem
{
	public boolean isCheckedOut() throws VWException;
	public boolean canCheckin() throws VWException;
	public boolean canCheckout() throws VWException;
	public boolean isExclusiveLockOwner() throws VWException;
	/** The content, checking the document out first when asked. */
	public byte[] getContents(boolean checkOut) throws VWException;
	/** One content element of the document (0 is the content). */
	public byte[] getContentElement(int index) throws VWException;
	public byte[] checkoutNoUI() throws VWException;
	public String getFileName() throws VWException;
	/** The document as a process-engine attachment (library and id). */
	public VWAttachment getVWAttachment() throws VWException;
	/** Writes new content into the checked-out document. */
	public void saveContents(byte[] contents, String fileName) throws VWException;
	public void checkin(Frame parent, byte[] contents, boolean majorVersion, String fileName, String comment) throws VWException;
	public void cancelCheckoutNoUI() throws VWException;
}
