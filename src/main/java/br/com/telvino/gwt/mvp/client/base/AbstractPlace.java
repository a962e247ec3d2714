/*
 * Base place that splits its token into a locator and parameters. The text before the first ";" is
 * the locator, and each later part of the form name=value is a parameter.
 */
package br.com.telvino.gwt.mvp.client.base;

import com.google.gwt.place.shared.Place;

import java.util.HashMap;

/**
 * Place base do Aplicativo: o token e formado pelo localizador seguido,
 * opcionalmente, de parametros no formato ;nome=valor.
 */
public abstract class AbstractPlace extends Place {

	private String prefix;
	private String token;
	private String descriptor;
	private String locator;
	private HashMap<String, String> params = new HashMap<String, String>();

	public AbstractPlace(String prefix, String token) {
		this(prefix, token, null);
	}

	public AbstractPlace(String prefix, String token, String descriptor) {
		this.prefix = prefix;
		this.token = token;
		this.descriptor = descriptor;

		// A null token is treated as "", giving the locator "" and no parameters.
		String[] parts = (token == null ? "" : token).split(";");
		this.locator = parts[0];
		for (int i = 1; i < parts.length; i++) {
			int separator = parts[i].indexOf('=');
			// Parts with no "=" or an empty name are skipped. For example, "home;id=5;x;=7;id=6"
			// gives the locator home and {id=6}: a later duplicate wins, and a value may itself
			// contain "=".
			if (separator > 0) {
				params.put(parts[i].substring(0, separator), parts[i].substring(separator + 1));
			}
		}
	}

	public String getPrefix() {
		return prefix;
	}

	public String getToken() {
		return token;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public String getLocator() {
		return locator;
	}

	public HashMap<String, String> getParams() {
		return params;
	}
}
