/*
 * Base tokenizer whose getToken yields null for any place, so subclasses only supply getPlace.
 */
package br.com.telvino.gwt.mvp.client.tokenizer;

import com.google.gwt.place.shared.Place;

public abstract class KeepHistoryTokenizer extends AbstractTokenizer {

	@Override
	public String getToken(Place place) {
		return null;
	}

}
