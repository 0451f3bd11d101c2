/*
 * Tests the Currency category against a local HTTP server run from stubs/rates as a separate Java
 * process, which the app reaches through the JVM's http.proxyHost and http.proxyPort properties.
 * The server is given a temp table file that each test resets from stubs/rates/rates.txt and may
 * rewrite to change the answers. The app fetches in the background, so tests poll the main looper
 * with await and drain AsyncTask.SERIAL_EXECUTOR in awaitResult before the next step. Other tests
 * remove the network, through the shadow ConnectivityManager or by pointing the proxy at a closed
 * port, and expect the rates saved in the "DECIMAL" preferences.
 */
package com.torravan.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torravan.converter.Launcher.press;
import static com.torravan.converter.Launcher.select;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Currency, with the rates stand-in of stubs/rates running as the app's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

	/**
	 * One server process and one table file serve every test of the class.
	 */
	private static Process server;
	private static Path table;
	private static String port;
	private Activity converter;

	@BeforeClass
	public static void startRatesServer() throws Exception {
		table = Files.createTempFile("rates", ".txt");
		// Binding to port 0 makes the system pick a free port; the socket closes at the end of the
		// block so that the server can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = String.valueOf(free.getLocalPort());
		}
		// Runs the server on the same JVM installation as the tests; a .java file given to java is
		// launched as a single-file source program.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/rates/RatesServer.java", port, table.toString()).redirectErrorStream(true).start();
		// the server prints one line once it listens
		String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// readLine blocks until the server prints a line or exits; null means it exited, and the
		// message shows what it printed.
		assertTrue(String.valueOf(ready), ready != null && ready.startsWith("rates server"));
		// Only the host is set here; the port is set in start, because one test points it
		// elsewhere.
		System.setProperty("http.proxyHost", "127.0.0.1");
	}

	@AfterClass
	public static void stopRatesServer() throws Exception {
		// Both proxy properties are cleared so later test classes connect directly.
		server.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		Files.delete(table);
	}

	@Before
	public void start() throws Exception {
		// Restores the table before each test, undoing rewrites made by the previous one.
		Files.copy(Paths.get("stubs/rates/rates.txt"), table, StandardCopyOption.REPLACE_EXISTING);
		// Sets the port back after a test pointed it at a closed socket.
		System.setProperty("http.proxyPort", port);
		converter = Launcher.start();
	}

	@After
	public void online() {
		// Gives back the active network that the offline test removes.
		setOnline(true);
	}

	private void setOnline(boolean online) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection; online uses the shadow's wifi
		// network info.
		shadowOf(connectivity).setActiveNetworkInfo(online ? connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
	}

	/** Runs the main looper until the fetches have brought about what is awaited. */
	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of settle plus a 20 ms sleep, about 10 s of sleeping, before the
		// AssertionError.
		for (int i = 0; i < 500; i++) {
			Launcher.settle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	private Spinner spinner(int id) {
		return converter.findViewById(id);
	}

	private String result() {
		return ((EditText) converter.findViewById(R.id.editText2_id)).getText().toString();
	}

	/**
	 * Waits for the result, then for the rate fetches still queued (a selection may have started
	 * several for this pair), and runs their answers, so that none lands after the next step.
	 */
	private void awaitResult(String expected) throws InterruptedException {
		// The message is built once, so it records the value shown when the wait began.
		await("result " + expected + ", shown " + result(), () -> expected.equals(result()));
		CountDownLatch queuedFetchesDone = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
		// every fetch queued before it; settle then delivers their results on the main looper.
		AsyncTask.SERIAL_EXECUTOR.execute(queuedFetchesDone::countDown);
		assertTrue("the queued fetches", queuedFetchesDone.await(10, TimeUnit.SECONDS));
		Launcher.settle();
	}

	private void chooseCurrency() throws InterruptedException {
		// Currency is position 3; its unit lists fill only once the rates arrive, hence the wait.
		select(converter, R.id.spinner_id, 3);
		assertEquals("Currency", spinner(R.id.spinner_id).getSelectedItem());
		await("the currency list", () -> spinner(R.id.sub_spin1_id).getCount() > 0);
	}

	private String saved(String key) {
		// Returns "" for a missing key, so the startsWith checks fail rather than throw.
		return converter.getSharedPreferences("DECIMAL", Context.MODE_PRIVATE).getString(key, "");
	}

	@Test
	public void currencyFillsTheSpinnersFromTheFeedAndConvertsAtThePairRate() throws Exception {
		chooseCurrency();
		assertEquals("Refresh Rates", ((Button) converter.findViewById(R.id.buttonAccuracy_id)).getText().toString());
		// 24 currencies; the spinner follows the saved code order, putting ZAR at 11 and AED at 12
		// instead of sorting alphabetically.
		assertEquals(24, spinner(R.id.sub_spin1_id).getCount());
		assertEquals("USD - US Dollar", spinner(R.id.sub_spin1_id).getSelectedItem());
		assertEquals("EUR - Euro", spinner(R.id.sub_spin2_id).getSelectedItem());
		assertEquals("ZAR - South African Rand", spinner(R.id.sub_spin1_id).getItemAtPosition(11));
		assertEquals("AED - UAE Dirham", spinner(R.id.sub_spin1_id).getItemAtPosition(12));
		awaitResult("0.92");
		// Codes and prices are saved comma-separated in matching order, USD first at 1.0.
		assertTrue(saved("LAST_CURRENCIES_CODES").startsWith("USD,EUR,GBP,JPY,CAD,AUD,INR,CHF,CNY,KWD,SGD,ZAR,AED,"));
		assertTrue(saved("LAST_CURRENCIES_PRICE").startsWith("1.0,0.92,0.79,150.2,"));

		// EUR to GBP at the pair's rate of 0.8587, not at the list's 0.79 / 0.92
		select(converter, R.id.sub_spin1_id, 1);
		select(converter, R.id.sub_spin2_id, 2);
		press(converter, R.id.buttonReset_id, R.id.button1_id, R.id.button0_id, R.id.button0_id);
		// 100 EUR at the pair rate 0.8587 gives 85.87, whereas the list rates give 100 × 0.79 /
		// 0.92 ≈ 85.86957.
		awaitResult("85.87");

		// a pair that the service rates "N/A" converts at the list's rates, and the wait ends
		Files.write(table, new String(Files.readAllBytes(table), "UTF-8").replace("JPY 150.2", "").getBytes("UTF-8"));
		select(converter, R.id.sub_spin2_id, 3);
		// With the pair lookup failing, 100 EUR to JPY uses the list rates: 100 × 150.2 / 0.92 ≈
		// 16326.08696.
		awaitResult("16326.08696");
		// No dialog stays open once the failed lookup has been handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refreshFetchesTheRateAgain() throws Exception {
		chooseCurrency();
		awaitResult("0.92");
		// In Currency the accuracy key reads "Refresh Rates"; after EUR's rate is rewritten,
		// pressing it shows the new rate.
		Files.write(table, new String(Files.readAllBytes(table), "UTF-8").replace("EUR 0.92", "EUR 0.95").getBytes("UTF-8"));
		press(converter, R.id.buttonAccuracy_id);
		awaitResult("0.95");
	}

	@Test
	public void showAllListsEveryCurrencyWithItsUpdateTime() throws Exception {
		chooseCurrency();
		awaitResult("0.92");
		press(converter, R.id.buttonShowAllUnits_id);
		// The list is started only after the app's work for the key has run, so the test polls for
		// the started intent.
		await("the list", () -> shadowOf(converter).peekNextStartedActivity() != null);
		Intent intent = shadowOf(converter).getNextStartedActivity();
		// Robolectric only records the started intent, so the list activity is built from it here.
		Activity list = Robolectric.buildActivity(ShowListActivity.class, intent).setup().get();
		TextView updated = list.findViewById(R.id.pubDate_id);
		assertEquals(View.VISIBLE, updated.getVisibility());
		assertEquals("Last Updated: " + saved("LAST_PUBDATE"), updated.getText().toString());
		ListView rows = list.findViewById(R.id.listView1);
		assertEquals(24, rows.getAdapter().getCount());
		// Row 3 is JPY, the fourth saved code, with its saved price.
		View yen = rows.getAdapter().getView(3, null, rows);
		assertEquals("150.2", ((TextView) yen.findViewById(R.id.text_id1)).getText().toString());
		assertEquals("JPY - Japanese Yen", ((TextView) yen.findViewById(R.id.text_id2)).getText().toString());
	}

	@Test
	public void offlineTheSavedRatesConvertAndRefreshToasts() throws Exception {
		chooseCurrency();
		awaitResult("0.92");
		// With no active network, leaving Currency for position 7 and coming back rebuilds the
		// lists from the saved rates.
		setOnline(false);
		select(converter, R.id.spinner_id, 7);
		select(converter, R.id.spinner_id, 3);
		assertEquals("GBP - British Pound", spinner(R.id.sub_spin1_id).getItemAtPosition(2));
		select(converter, R.id.sub_spin1_id, 1);
		select(converter, R.id.sub_spin2_id, 2);
		press(converter, R.id.buttonReset_id, R.id.button1_id, R.id.button0_id, R.id.button0_id);
		// No wait is needed here: the result comes straight from the saved prices, 100 × 0.79 /
		// 0.92 ≈ 85.86957.
		assertEquals("85.86957", result());
		press(converter, R.id.buttonAccuracy_id);
		// Refreshing with no network only toasts.
		assertEquals(converter.getString(R.string.connection_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withTheServerDownTheSavedRatesAreUsed() throws Exception {
		chooseCurrency();
		awaitResult("0.92");
		// The socket is closed when the block ends, so the proxy port then has no server behind
		// it.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		select(converter, R.id.spinner_id, 7);
		select(converter, R.id.spinner_id, 3);
		// Even though the fetch fails, the lists still fill with all 24 saved currencies.
		await("the saved list", () -> spinner(R.id.sub_spin1_id).getCount() == 24);
		select(converter, R.id.sub_spin1_id, 1);
		select(converter, R.id.sub_spin2_id, 2);
		press(converter, R.id.buttonReset_id, R.id.button1_id, R.id.button0_id, R.id.button0_id);
		assertEquals("85.86957", result());
	}
}
