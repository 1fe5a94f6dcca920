/*
 * Calls the API class's static methods straight against the running backend and checks how build
 * numbers are judged. Build 30 may open the app, while build 19 is refused with code 1002. Builds
 * below 31 are told to update, and 19 is forced to. A stopped server yields the client's own
 * netConnectError code.
 */
package com.selmerix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmerix.AppTest;
import com.selmerix.entity.VersionNewInfo;
import com.selmerix.utils.ErrorTools;

import org.junit.Test;

public class SoapApiTest extends AppTest {

	@Test
	public void currentBuildStartsAndOldBuildIsTurnedAway() {
		String current = SoapApi.recordOpenApp("00:11", "", "", "A", "3.0", 30);
		assertFalse(current, ErrorTools.isErrorJson(current));
		String old = SoapApi.recordOpenApp("00:11", "", "", "A", "1.0", 19);
		assertEquals("1002", ErrorTools.getErrorCode(old));
		// Both opens are recorded, including the refused one.
		assertEquals(2, backend.store.appOpens.size());
	}

	@Test
	public void newVersionIsReportedFromTheSentBuild() {
		VersionNewInfo older = SoapApi.parseNewVersionInfo(SoapApi.getNewVersion("30", "A"));
		assertTrue(older.getNeedUpdate());
		assertFalse(older.getIsForceUpdate());
		VersionNewInfo latest = SoapApi.parseNewVersionInfo(SoapApi.getNewVersion("31", "A"));
		assertFalse(latest.getNeedUpdate());
		assertTrue(SoapApi.parseNewVersionInfo(SoapApi.getNewVersion("19", "A")).getIsForceUpdate());
	}

	@Test
	public void unreachableServerGivesTheClientsOwnError() {
		backend.stop();
		assertEquals("netConnectError", ErrorTools.getErrorCode(SoapApi.getNewVersion("30", "A")));
	}
}
