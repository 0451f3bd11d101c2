/*
 * Downloads an XML quote feed of all currencies, parses it with a SAX handler and builds a
 * CurrencyReturnPojo of codes and rates, with twelve chosen codes first. getCurrencies streams the
 * feed into MyXmlHandler, takes each entry's code from its symbol and its rate from its price,
 * adds USD at 1.0, orders the codes and looks up each rate by code. It also writes the last
 * entry's timestamp, as local display text, into the static pubDate, which any code can read after
 * a fetch.
 */
package com.torravan.converter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CurrencyValues {
	public final String URL_STRING = "http://finance.yahoo.com/webservice/v1/symbols/allcurrencies/quote";

	public ArrayList<Double> currencyRatesArrayList;

	private HashMap<String, Double> codeRateHashMap = new HashMap<String, Double>();
	public HashMap<String, Double> codeRateOrderHashMap = new HashMap<String, Double>();

	private final String[] initialCurrencycodes = new String[] { "USD", "EUR",
			"GBP", "JPY", "CAD", "AUD", "INR", "CHF", "CNY", "KWD", "SGD",
			"ZAR" };

	public static String pubDate = "";
	public String[] currencyCodesStrings;

	private ArrayList<String> currencyCodeList;

	public CurrencyReturnPojo getCurrencies() {
		MyCurrency currency;
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		MyXmlHandler myHandler;
		try {
			URL url = new URL(URL_STRING);
			SAXParser parser = saxFactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// do not resolve external entities; ignore parsers that lack these features
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			myHandler = new MyXmlHandler();
			reader.setContentHandler(myHandler);
			InputSource inputSource = new InputSource(url.openStream());
			reader.parse(inputSource);
		} catch (ParserConfigurationException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException e) {
			return null;
		}

		codeRateHashMap.clear();
		currencyCodeList = new ArrayList<String>();

		// Starting value kept only when the feed has no entries; otherwise it ends up as the
		// timestamp of the last entry read.
		String allCurrencytime = "1360588610";
		for (Iterator<MyCurrency> iterator = myHandler.currencyList.iterator(); iterator
				.hasNext();) {
			currency = iterator.next();
			String symbol = currency.getSymbol();
			String rate;
			try {
				rate = currency.getPrice();
				allCurrencytime = currency.getTimestamp();

				// The code is the part of the symbol before '='. A symbol without '=' makes
				// indexOf return -1, substring throws, and the whole fetch returns null, as it
				// also does for a price that is not a number.
				String curnyCode = symbol
						.substring(0, symbol.indexOf("="));
				currencyCodeList.add(curnyCode);
				double currencyRate = Double.parseDouble(rate);
				codeRateHashMap.put(curnyCode, currencyRate);

			} catch (StringIndexOutOfBoundsException e) {
				return null;
			} catch (NumberFormatException e) {
				return null;
			}
		}
		currencyCodeList.add("USD");
		codeRateHashMap.put("USD", 1.0);

		String[] allCurrenciesInOrder = arrangeCurrencyCodesInOrder(currencyCodeList);
		
		currencyRatesArrayList = new ArrayList<Double>();
		for (int i = 0; i < allCurrenciesInOrder.length; i++) {
			// An initial code that the feed lacked has no map entry, so its slot in the rate list
			// is null.
			currencyRatesArrayList.add(codeRateHashMap.get(allCurrenciesInOrder[i]));
		}

		CurrencyReturnPojo crp = new CurrencyReturnPojo();
		crp.setCurrencycodeStrings(allCurrenciesInOrder);
		crp.setCurrencyRatesArrayList(currencyRatesArrayList);
		
		if (allCurrencytime != null) {
			convertTimeStampToLocalDate(allCurrencytime);
		}
		
		return crp;
	}

	/**
	 * Sorts the list in place, removes the first occurrence of each of the twelve initial codes,
	 * and returns the initial codes followed by the sorted remainder. For example, feed codes BRL,
	 * INR plus the added USD give USD, EUR and the rest of the twelve, ending in ZAR, then BRL;
	 * the twelve always come first even if the feed lacked some.
	 */
	public String[] arrangeCurrencyCodesInOrder(ArrayList<String> currencyCodes) {

		Collections.sort(currencyCodes);

		for (int i = 0; i < initialCurrencycodes.length; i++) {
			currencyCodes.remove(initialCurrencycodes[i]);
		}

		int len1 = initialCurrencycodes.length;
		int len2 = currencyCodes.size();
		currencyCodesStrings = new String[len1 + len2];
		for (int i = 0; i < len1; i++) {
			currencyCodesStrings[i] = initialCurrencycodes[i];
		}
		for (int j = 0; j < len2; j++) {
			currencyCodesStrings[j + len1] = currencyCodes.get(j);
		}
		return currencyCodesStrings;
	}

	private void convertTimeStampToLocalDate(String timeStamp) {

		// The timestamp is in seconds, so it is multiplied by 1000 to get milliseconds and
		// formatted as MMM d yyyy HH:mm in the device's default time zone.
		long timeStampValue = Long.parseLong(timeStamp);

		SimpleDateFormat sdf = new SimpleDateFormat("MMM d yyyy HH:mm");
		TimeZone tz = TimeZone.getDefault();
		sdf.setTimeZone(tz);
		Calendar objCalendar = Calendar.getInstance(tz);
		objCalendar.setTimeInMillis(timeStampValue * 1000);
		pubDate = sdf.format(objCalendar.getTime());
		// clear the calender
		objCalendar.clear();
	}

}
