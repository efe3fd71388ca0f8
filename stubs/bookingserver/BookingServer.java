// Stand-in for the booking service's server, on the JDK's HTTP server and listening on localhost:
// it signs users in with bearer tokens, serves their user info and bookings, and keeps the sessions
// reported for their bookings. Its users and bookings are in data.json beside it.
package bookingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookingServer {
	/** The sessions reported, as posted. */
	public final List<JSONObject> sessions = new CopyOnWriteArrayList<JSONObject>();

	private final JSONArray users;
	private final JSONArray bookings;
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private final HttpServer server;

	/** Starts the server on the given port; 0 takes a free one. */
	public BookingServer(int port) throws IOException, JSONException {
		try (InputStream in = BookingServer.class.getResourceAsStream("data.json")) {
			JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			users = data.getJSONArray("users");
			bookings = data.getJSONArray("bookings");
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				respond(exchange);
			}
		});
		server.start();
	}

	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void respond(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		JSONObject user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
		int status = 200;
		String reply = "";
		try {
			if (request.equals("POST /Token")) {
				reply = issueToken(body);
				status = reply == null ? 400 : 200;
			} else if (user == null) {
				status = 401;
			} else if (request.equals("GET /api/UserInfo")) {
				reply = new JSONObject(user, new String[] {"FirstName", "LastName", "ProName", "ProId", "ConfToken"}).toString();
			} else if (request.equals("GET /api/BookingAPI")) {
				reply = bookingsOf(user).toString();
			} else if (request.equals("POST /api/SessionInfo/")) {
				JSONObject session = new JSONObject(body);
				status = 400;
				JSONArray own = bookingsOf(user);
				for (int i = 0; i < own.length(); i++) {
					if (String.valueOf(own.getJSONObject(i).getInt("Id")).equals(session.getString("BookingId"))) {
						sessions.add(session);
						status = 200;
					}
				}
			} else {
				status = 404;
			}
		} catch (JSONException e) {
			status = 400;
		}
		byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** A password grant: the token response, or null when the user or password is wrong. */
	private String issueToken(String form) throws JSONException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if ("password".equals(fields.get("grant_type")) && user.getString("username").equals(fields.get("username"))
					&& user.getString("password").equals(fields.get("password"))) {
				String token = UUID.randomUUID() + "-" + UUID.randomUUID();
				tokens.put(token, user);
				return new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", 3600).toString();
			}
		}
		return null;
	}

	/** The bookings where the user is the customer or the professional resource. */
	private JSONArray bookingsOf(JSONObject user) throws JSONException {
		JSONArray own = new JSONArray();
		for (int i = 0; i < bookings.length(); i++) {
			JSONObject booking = bookings.getJSONObject(i);
			if (booking.getString("Customer").equals(user.getString("username"))
					|| booking.getString("Resource").equals(user.getString("ProName"))) {
				own.put(booking);
			}
		}
		return own;
	}
}
