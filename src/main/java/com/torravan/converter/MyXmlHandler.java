/*
 * SAX handler that turns the quote XML into MyCurrency objects. startElement opens a currency on
 * each resource element and notes which field is open, characters collects that field's text, and
 * endElement stores the text by field name and appends the finished currency to currencyList.
 * State carries across callbacks, and the list is never cleared, so a reused handler keeps adding
 * to it.
 */
package com.torravan.converter;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the quote list: each <resource classname="Quote"> becomes one MyCurrency in
 * currencyList, filled from its <field name="symbol">, "price" and "ts" elements.
 */
public class MyXmlHandler extends DefaultHandler {

	public ArrayList<MyCurrency> currencyList = new ArrayList<MyCurrency>();

	private MyCurrency currency;
	private String fieldName;
	private StringBuilder fieldText = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Uses the local name when the parser reports one and the qualified name otherwise, so
		// "resource" and "field" match either way.
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("resource")) {
			currency = new MyCurrency();
		} else if (name.equals("field") && currency != null) {
			fieldName = attributes.getValue("name");
			// Clears text from the previous field, because characters may arrive in several pieces
			// that are appended here.
			fieldText.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (fieldName != null) {
			fieldText.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("field") && fieldName != null) {
			String value = fieldText.toString().trim();
			if (fieldName.equals("symbol")) {
				currency.setSymbol(value);
			} else if (fieldName.equals("price")) {
				currency.setPrice(value);
			} else if (fieldName.equals("ts")) {
				currency.setTimestamp(value);
			}
			// Null stops characters collecting the text that lies between fields.
			fieldName = null;
		} else if (name.equals("resource") && currency != null) {
			currencyList.add(currency);
			currency = null;
		}
	}
}
