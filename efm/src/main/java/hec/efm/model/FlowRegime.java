/*
 * A named flow regime that holds its relationships in insertion order, with an active flag exposed
 * through the Active interface.
 */
package hec.efm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow regime of the project with its relationships; an inactive one is not offered.
 */
public class FlowRegime implements Active
{
	String mName;
	boolean mActive = true;
	List<Relationship> mRelationships = new ArrayList<>();

	public FlowRegime()
	{
	}

	public String getName()
	{
		return mName;
	}

	public void setName( String name )
	{
		mName = name;
	}

	@Override
	public boolean isActive()
	{
		return mActive;
	}

	public void setActive( boolean active )
	{
		mActive = active;
	}

	public List<Relationship> getRelationships()
	{
		// The live list is returned; Project.addFlowRegime hooks listeners only to the
		// relationships it holds at that call.
		return mRelationships;
	}

	public void addRelationship( Relationship r )
	{
		mRelationships.add( r );
	}

	public Relationship getRelationship( String name )
	{
		for ( Relationship r : mRelationships )
		{
			// This is an exact, case-sensitive match; with duplicate names the first one wins.
			if ( r.getName().equals( name ) )
			{
				return r;
			}
		}
		return null;
	}

	@Override
	public String toString()
	{
		return mName;
	}
}
