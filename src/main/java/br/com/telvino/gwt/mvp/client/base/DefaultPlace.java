/*
 * Concrete AbstractPlace that only forwards prefix, token and an optional descriptor to its parent
 * constructors.
 */
package br.com.telvino.gwt.mvp.client.base;

public class DefaultPlace extends AbstractPlace{
	
	public DefaultPlace(String prefix, String token) {
		super(prefix, token);
	}
	
	public DefaultPlace(String prefix, String token, String descriptor) {
		super(prefix, token, descriptor);
	}
	
}
