package br.com.telvino.gwt.mvp.client.place;

import br.com.telvino.gwt.mvp.client.base.DefaultPlace;

/**
 * Place de erro de navegacao: o token indica o erro (naoencontrado, naoautorizado).
 */
public class ErrorPlace extends DefaultPlace {

	public ErrorPlace(String token) {
		// The prefix is fixed, so these places map only through a tokenizer registered under
		// "erro".
		super("erro", token);
	}
}
