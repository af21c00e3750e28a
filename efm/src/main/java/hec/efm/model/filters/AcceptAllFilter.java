/*
 * A predicate for any item type that lets all items pass.
 */
package hec.efm.model.filters;

import java.util.function.Predicate;

/**
 * Accepts every item.
 */
public class AcceptAllFilter<T> implements Predicate<T>
{
	@Override
	public boolean test( T t )
	{
		return true;
	}
}
