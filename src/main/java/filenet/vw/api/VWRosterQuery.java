/*
 * A queue query on a roster; it only narrows the constructor to take a VWRoster and adds no
 * behavior of its own.
 */
package filenet.vw.api;

/**
 * A query on a roster.
 */
public class VWRosterQuery extends VWQueueQuery
{
	protected VWRosterQuery(VWRoster roster, String index, Object[] first, Object[] last, int flags, String filter, Object[] substitutionVars, int fetchType) throws VWException
	{
		super(roster, index, first, last, flags, filter, substitutionVars, fetchType);
	}
}
