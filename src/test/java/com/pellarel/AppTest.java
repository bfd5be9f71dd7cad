package com.pellarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellarel.babyshow.R;
import com.pellarel.model.PullDownView;

import com.pellarel.utils.Config;
import com.pellarel.utils.MyApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.time.Duration;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: a server at the address babyshow.server names, answering each test's own JSON
 * per endpoint and recording the parameters asked for (query and form body) and the request's uri.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private HttpServer server;
	/**
	 * Keys are endpoint names, or "name?more" for next pages. Both maps are guarded by locking on
	 * requests, because the server thread and the test thread touch them.
	 */
	private final Map<String, String> answers = new HashMap<String, String>();
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

	@Before
	public void startServer() throws Exception {
		URI uri = URI.create(System.getProperty("babyshow.server"));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			// The query and the form body are joined into one map. A key present in both keeps the
			// body's value, since it is put later.
			raw = (raw == null ? "" : raw) + "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				// A pair without "=" is kept with an empty value.
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			// The greedy match keeps only the text after the last "/", e.g. "a/b/ToysSearch"
			// becomes "ToysSearch". With no r the name is "".
			String name = query.getOrDefault("r", "").replaceAll(".*/", "");
			query.put("r", name);
			// The raw uri is put after the parameters, so a parameter named uri is overwritten.
			query.put("uri", exchange.getRequestURI().toString());
			String body;
			synchronized (requests) {
				requests.add(query);
				// A request with post_create_time asks for a next page and gets the "name?more"
				// answer. Anything unanswered gets success with empty data.
				body = answers.getOrDefault(query.containsKey("post_create_time") ? name + "?more" : name, "{\"success\":true,\"data\":[]}");
			}
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The server answers the endpoint with this JSON (single quotes stand for double); a next page
	 * (post_create_time given) is answered by "endpoint?more", else with no data.
	 */
	protected void answer(String endpoint, String json) {
		synchronized (requests) {
			// Every single quote becomes a double quote, so an answer cannot contain a literal
			// apostrophe.
			answers.put(endpoint, json.replace('\'', '"'));
		}
	}

	/** The parameters of each request to the endpoint, in order. */
	protected List<Map<String, String>> requests(String endpoint) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (requests) {
			for (Map<String, String> query : requests) {
				if (query.get("r").equals(endpoint)) {
					found.add(query);
				}
			}
		}
		return found;
	}

	protected Map<String, String> last(String endpoint) throws Exception {
		waitFor(() -> !requests(endpoint).isEmpty());
		List<Map<String, String>> found = requests(endpoint);
		return found.get(found.size() - 1);
	}

	/** Runs the main looper until the condition holds (answers arrive on it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 20 ms so the server and HTTP threads can work, then runs 20 ms of
		// main-looper tasks where the answers are delivered. That gives at most 250 rounds, about
		// 5 s, before the assertion fails.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("timed out", condition.call());
	}

	/** Lets the answers in flight arrive. */
	protected static void settle() throws Exception {
		// There is no condition here, just 15 rounds, about 300 ms, for answers already on their
		// way.
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come as key, value pairs. An odd count throws on the missing value.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Signs in as the Login screen does: the saved answer, visitor "0". */
	protected static void signIn(String uid) {
		Config.save(RuntimeEnvironment.getApplication(),
				"{\"success\":true,\"data\":{\"user_id\":\"" + uid + "\"}}", Config.USER_FILE);
		MyApplication.visitor = "0";
	}

	protected static ListView list(Activity activity) {
		return ((PullDownView) activity.findViewById(R.id.list)).getListView();
	}

	/** The screen's own adapter, inside the list's header and footer. */
	protected static ListAdapter adapter(Activity activity) {
		// The cast assumes the list has a header or footer, so its adapter is a
		// HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
	}

	protected static View row(Activity activity, int index) {
		// The null convertView makes a new row each call, so repeated calls never share a view.
		return adapter(activity).getView(index, null, list(activity));
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static int rows(Activity activity) {
		return adapter(activity).getCount();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
