/*
 * Orders countries by their pinyin string: equal strings tie, "@" sorts before every other string,
 * "#" after every other string, and the rest use String.compareTo.
 */
package com.solsarex.saas.util;

import com.solsarex.saas.event.CountryEvent;

import java.util.Comparator;

public class PinyinComparatorCountry implements Comparator<CountryEvent.Country> {
	public int compare(CountryEvent.Country o1, CountryEvent.Country o2) {
		if (o1.getPinyin().equals(o2.getPinyin())) {
			return 0;
		}
		if (o1.getPinyin().equals("@")
				|| o2.getPinyin().equals("#")) {
			return -1;
		} else if (o1.getPinyin().equals("#")
				|| o2.getPinyin().equals("@")) {
			return 1;
		} else {
			return o1.getPinyin().compareTo(o2.getPinyin());
		}
	}
}
