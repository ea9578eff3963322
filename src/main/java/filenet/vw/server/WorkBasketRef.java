package filenet.vw.server;

import java.io.Serializable;

/**
 * WorkBasketRef
 * Refers to a pair - (queue name, work basket name) to uniquely define a work basket.
 * 
 * 
 */
public class WorkBasketRef implements Serializable
{
   private static final long serialVersionUID = 7424L;
	public String queueName;
	public String workBasketName;
	
	/**
	 * The queue name and basket name together identify a work basket; both fields stay publicly
	 * changeable.
	 */
	public WorkBasketRef(String queueName, String workBasketName)
	{
		this.queueName = queueName;
		this.workBasketName = workBasketName;
	}
}
