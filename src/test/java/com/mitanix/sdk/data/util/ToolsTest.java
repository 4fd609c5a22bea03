/*
 * Checks the province lookup, which matches by case-insensitive prefix, including longer official
 * names, and checks that unknown, empty or null input gives 0.
 */
package com.mitanix.sdk.data.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void getIdByProvinceMatchesNamesIgnoringCaseAndLongerForms() {
		assertEquals(44, Tools.getIdByProvince("guangdong"));
		assertEquals(64, Tools.getIdByProvince("Ningxia Hui Autonomous Region"));
		// Neither Shanxi nor Shaanxi is a prefix of the other, so prefix matching keeps their
		// codes apart.
		assertEquals(14, Tools.getIdByProvince("Shanxi"));
		assertEquals(61, Tools.getIdByProvince("Shaanxi"));
		assertEquals(0, Tools.getIdByProvince("Atlantis"));
		assertEquals(0, Tools.getIdByProvince(""));
		assertEquals(0, Tools.getIdByProvince(null));
	}
}
