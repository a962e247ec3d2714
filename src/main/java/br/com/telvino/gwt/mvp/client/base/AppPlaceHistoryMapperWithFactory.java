package br.com.telvino.gwt.mvp.client.base;

import br.com.telvino.gwt.mvp.client.tokenizer.TokenizerFactory;

import com.google.gwt.place.impl.AbstractPlaceHistoryMapper;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;

/**
 * Mapeia os Places para tokens de historico (prefixo:token) pelos tokenizers do TokenizerFactory.
 */
public class AppPlaceHistoryMapperWithFactory extends AbstractPlaceHistoryMapper<Void> {

	/**
	 * @return O prefixo e o token do place, ou null quando o seu tokenizer nao gera token.
	 */
	public static PrefixAndToken buildPrefixAndToken(AbstractPlace place) {
		// An unknown prefix, or a tokenizer that returns null, yields null, so no history token is
		// made. Prefix "relatorios" with token "home" becomes "relatorios:home".
		PlaceTokenizer<Place> tokenizer = TokenizerFactory.getTokenizer(place.getPrefix());
		String token = tokenizer == null ? null : tokenizer.getToken(place);
		return token == null ? null : new PrefixAndToken(place.getPrefix(), token);
	}

	@Override
	protected PrefixAndToken getPrefixAndToken(Place newPlace) {
		// Places outside AbstractPlace have no token.
		return newPlace instanceof AbstractPlace ? buildPrefixAndToken((AbstractPlace) newPlace) : null;
	}

	@Override
	protected PlaceTokenizer<?> getTokenizer(String prefix) {
		return TokenizerFactory.getTokenizer(prefix);
	}
}
