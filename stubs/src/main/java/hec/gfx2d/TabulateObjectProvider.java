// Stand-in for hec.gfx2d.TabulateObjectProvider of the plotting library: an object that gives another object to put in a table in its place.
package hec.gfx2d;

public interface TabulateObjectProvider
{
	Object getTabulateObject();
}
