/*
 * Shared base type for tokenizers, fixing PlaceTokenizer's type parameter to the plain Place.
 */
package br.com.telvino.gwt.mvp.client.tokenizer;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;

public abstract class AbstractTokenizer implements PlaceTokenizer<Place> {
}
