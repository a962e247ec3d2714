/*
 * Keeps one static prefix-to-tokenizer map shared across the whole client, so a tokenizer must be
 * added under its prefix before getTokenizer can find it.
 */
package br.com.telvino.gwt.mvp.client.tokenizer;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;

import java.util.HashMap;

public class TokenizerFactory {
	private static final HashMap<String, AbstractTokenizer> tokenizersInstances = new HashMap<String, AbstractTokenizer>();

	public static void addTokenizer(String prefix, AbstractTokenizer tokenizer) {
		// Adding under a prefix already present replaces the earlier tokenizer.
		tokenizersInstances.put(prefix, tokenizer);
	}

	public static PlaceTokenizer<Place> getTokenizer(String prefix) {
		// Gives null for a prefix that was never added.
		return tokenizersInstances.get(prefix);
	}
}
