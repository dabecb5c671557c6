/*
 * Once the server's refusal has opened code entry, reads the lock's stored code and checks that
 * the server printed it with the device name.
 */
package Dorterex;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Test;

/** Job 2: DEVAM asks the licence server, whose refusal opens the code entry. */
public class LockRefusalTest {

	@AfterClass
	public static void stopServer() {
		Lock.stopServer();
	}

	@Test
	public void devamSendsTheStoredCodeAndDeviceAndARefusalOpensCodeEntry() throws Exception {
		Lock.start(Lock.startServer());
		Lock.askServer();

		// storedCode is private and static, so it is read through reflection with a null instance.
		Field storedCode = lock_gprs.class.getDeclaredField("storedCode");
		storedCode.setAccessible(true);
		String code = (String) storedCode.get(null);
		assertTrue(code, code.matches("\\d{7}"));
		// The server's lines arrive on Lock's reader thread, so the test polls instead of
		// asserting at once.
		Emulator.waitUntil("the server's print",
				() -> Lock.serverSaw.contains("unlock request: ID=" + code + " DEVICE=Nokia6610"));
	}
}
