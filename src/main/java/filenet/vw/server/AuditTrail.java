/*
 * Writes timestamped audit lines for one module to a file in append mode. Nothing is written until
 * setAudit(true). setAuditFile must be called before the first write, because the stream is opened
 * lazily by the first println or printException and then kept; a later file name does not reopen
 * it. Each line reads "yyyy/MM/dd HH:mm:ss:SSS (module) text" and is flushed at once, and I/O
 * errors are swallowed.
 */
package filenet.vw.server;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class AuditTrail {
	private boolean auditFlag=false;
	private String auditFileName=null;
	private String module=null;
	private SimpleDateFormat dateFormatter;
	
	PrintStream outFile=null;
	
	public AuditTrail(String module) {
		dateFormatter=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		this.module=module;
	}
	
	public boolean auditing()
	{
		return auditFlag;
	}
	
	public void setAudit(boolean auditFlag)
	{
		this.auditFlag=auditFlag;
	}

	public void setAuditFile(String fileName) {
		System.out.println("setAuditTrail..."+fileName);
		this.auditFileName=fileName;
	}
	
	public void println(String text) {
		if(auditFlag) {
			// Null or empty text is dropped without writing anything.
			if(text!=null && text.length()>0) {
				try {
				if(this.outFile==null) {
					// Append mode keeps the existing content of the audit file.
					this.outFile=new PrintStream(new BufferedOutputStream(new FileOutputStream(this.auditFileName,true)));
				}
				String outText=dateFormatter.format(new Date())+" ("+module+") "+text;
				outFile.println(outText);
				outFile.flush();
				} catch(Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * The pieces are joined with no separator: desc "args: " with {"a","b"} gives "args: ab".
	 */
	public void printStrings(String desc,String[] strs) {
		StringBuffer buf=new StringBuffer(desc);
		if(strs!=null) {
			for(int i=0;i<strs.length;++i) {
				buf.append(strs[i]);
			}
		}
		println(buf.toString());
		
	}
	
	public void printException(String location,Exception ex) {
		if(auditFlag) {
			if(ex!=null) {
				try {
				if(this.outFile==null) {
					this.outFile=new PrintStream(new BufferedOutputStream(new FileOutputStream(this.auditFileName,true)));
				}
				String outText=dateFormatter.format(new Date())+" ("+module+") EXCEPTION @ "+location;
				outFile.println(outText);
				ex.printStackTrace(outFile);
				outFile.flush();
				} catch(Exception e) {
					
				} 
			}
		}
	}
	
	/**
	 * Closes the audit stream when the object is collected.
	 */
	protected void finalize()
	{
		if(outFile!=null)outFile.close();
		outFile=null;
	}
}
