package hec.efm.model;

/**
 * A relationship of a flow regime: the DSS records that show one of its results.
 */
public class Relationship extends BaseObject
{
	public Relationship()
	{
	}
}
