package com.torravan.converter;

/**
 * One quote of the currency feed, as MyXmlHandler reads it: the symbol ("EUR=X"), the price in
 * units per US dollar, and the quote's time in epoch seconds, all as the feed's text.
 */
public class MyCurrency {

	private String symbol;
	/**
	 * Stays null when the resource had no "price" field; the same holds for the other two fields.
	 */
	private String price;
	private String timestamp;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
