/*
 * Robolectric tests of ApiCommunication against a BookingServer that is started on a free port
 * before each test and stopped after it. They cover sign-in and user info, signing in again on the
 * same object, a user's bookings and the other party of each, posting a session only for one of
 * the user's own bookings, reusing a token through Init, and the results when the server cannot be
 * reached.
 */
package fi.fendazo.trinnectmobile.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bookingserver.BookingServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCommunicationTest {
	private BookingServer server;

	@Before
	public void startServer() throws Exception {
		server = new BookingServer(0);
		// ServerUrl is static, so it is pointed at the new port before each test.
		ApiCommunication.ServerUrl = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ApiCommunication signedIn(String username, String password) {
		ApiCommunication api = new ApiCommunication();
		assertTrue(api.Login(username, password));
		return api;
	}

	@Test
	public void loginReadsTheUser() {
		ApiCommunication api = signedIn("anna", "anna-secret");
		UserInfo user = api.GetUserInfo();
		assertEquals("Anna Virtanen", user.DisplayName());
		assertEquals("conf-anna", user.ConfToken);
		// The server's token response gives expires_in of 3600 s, so the expiry lies after now.
		assertTrue(api.GetBTexpiry().after(Calendar.getInstance()));

		ApiCommunication retry = new ApiCommunication();
		// A failed login does not block a later one on the same object, and a signed-in object can
		// switch to another user.
		assertFalse(retry.Login("anna", "wrong"));
		assertTrue(retry.Login("anna", "anna-secret"));
		assertTrue(api.Login("drsample", "pro-secret"));
		assertEquals("Dr. Sample Professional", api.GetUserInfo().DisplayName());
	}

	@Test
	public void bookingsAreTheUsersWithTheOtherParty() throws Exception {
		ApiCommunication customer = signedIn("anna", "anna-secret");
		List<BookingInfo> bookings = customer.GetAllBookings();
		// The server lists this user's bookings in data order, and there are two.
		assertEquals(2, bookings.size());
		assertEquals(4, bookings.get(0).Id);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-20 10:30:00"), bookings.get(0).StartTime);
		assertEquals("Dr. Sample Professional", bookings.get(0).getOpposite(customer.GetUserInfo()));

		ApiCommunication pro = signedIn("drsample", "pro-secret");
		UserInfo proUser = pro.GetUserInfo();
		assertEquals("Dr. Sample Professional", proUser.DisplayName());
		// For the professional, the other party comes back as the customer's user name, not a
		// display name.
		assertEquals("anna", pro.GetAllBookings().get(1).getOpposite(proUser));
	}

	@Test
	public void sessionIsKeptOnlyForTheUsersBooking() {
		ApiCommunication api = signedIn("anna", "anna-secret");
		SessionInfo si = new SessionInfo();
		si.BookingId = 5;
		si.StartTime = new Date();
		si.EndTime = new Date();
		si.TerminatedBy = "Anna Virtanen";
		// Booking 5 belongs to this user, so the server keeps the session.
		assertTrue(api.PostSessionInfo(si));
		assertEquals("5", server.sessions.get(0).optString("BookingId"));

		// Booking 6 is not this user's, so the post returns false and the server adds nothing.
		si.BookingId = 6;
		assertFalse(api.PostSessionInfo(si));
		assertEquals(1, server.sessions.size());
	}

	@Test
	public void initWithATokenNeedsNoSignIn() {
		ApiCommunication first = signedIn("drsample", "pro-secret");
		UserInfo info = new UserInfo();
		info.BT = first.GetBT();
		info.BTexpiry = first.GetBTexpiry();

		ApiCommunication api = new ApiCommunication();
		// The token and expiry alone are enough for Init to make authorized calls, and the getters
		// return them unchanged.
		api.Init(info);
		assertEquals(2, api.GetAllBookings().size());
		assertEquals(info.BT, api.GetBT());
		assertEquals(info.BTexpiry, api.GetBTexpiry());
	}

	@Test
	public void unreachableServerGivesFalseNullAndNoBookings() {
		// With the server stopped, the calls do not throw: login gives false, user info null and
		// bookings an empty list.
		server.stop();
		ApiCommunication api = new ApiCommunication();
		assertFalse(api.Login("anna", "anna-secret"));
		assertNull(api.GetUserInfo());
		assertTrue(api.GetAllBookings().isEmpty());
	}
}
