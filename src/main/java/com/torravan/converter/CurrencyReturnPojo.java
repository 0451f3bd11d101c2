/*
 * Carries the result of the full currency fetch: the ordered currency codes and a rate list whose
 * entries line up with them by index, since CurrencyValues fills both from the same ordered array.
 */
package com.torravan.converter;

import java.util.ArrayList;

public class CurrencyReturnPojo {

	private String[] currencycodeStrings;

	private ArrayList<Double> currencyRatesArrayList;
	
	public String[] getCurrencycodeStrings() {
		return currencycodeStrings;
	}

	public void setCurrencycodeStrings(String[] currencycodeStrings) {
		this.currencycodeStrings = currencycodeStrings;
	}

	public ArrayList<Double> getCurrencyRatesArrayList() {
		return currencyRatesArrayList;
	}

	public void setCurrencyRatesArrayList(ArrayList<Double> currencyRatesArrayList) {
		this.currencyRatesArrayList = currencyRatesArrayList;
	}

}
