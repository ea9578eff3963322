package filenet.vw.toolkit.design.visio.model.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import filenet.vw.toolkit.design.visio.resources.VWResource;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The Visio mapping lists: every mappable workflow object is listed once, sorted, with its icon;
 * shape names map to the localized names; "Nothing" and "unmapped" have icons but are not offered.
 */
public class VWMappingListsTest
{
	@Test
	public void namesIconsAndLookups()
	{
		VWMappingLists lists = new VWMappingLists();
		String[] names = lists.getItemNames();
		// 33 is the count of mappable workflow objects; listing another object type changes it.
		assertEquals(33, names.length);
		String[] sorted = names.clone();
		Arrays.sort(sorted);
		// Comparing with a sorted copy requires the natural, case-sensitive String order.
		assertEquals(Arrays.asList(sorted), Arrays.asList(names));
		for (int i = 0; i < names.length; i++)
			assertNotNull(names[i], lists.lookupIcon(names[i]));

		// lookupItem maps a shape name to its localized name and gives null for an unknown shape.
		assertEquals(VWResource.s_general, lists.lookupItem("General"));
		assertNotNull(lists.lookupItem("Timer - BeginTimer"));
		assertNull(lists.lookupItem("NoSuchShape"));

		List<String> offered = Arrays.asList(names);
		assertFalse(offered.contains(VWResource.s_nothing));
		assertFalse(offered.contains(VWResource.s_unmapped));
		// The "Nothing" shape still maps to an item with an icon, although that item is not
		// offered.
		assertNotNull(lists.lookupIcon(lists.lookupItem("Nothing")));
		assertNotNull(lists.lookupIcon(VWResource.s_unmapped));
	}
}
