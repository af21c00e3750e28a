package hec.efm.model;

/**
 * An item that can be switched off, such as a flow regime that the plots leave out.
 */
public interface Active
{
	boolean isActive();
}
