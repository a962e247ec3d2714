/*
 * Integer call flags passed to ServiceProxyBase.call; DEFAULT equals SHOW_WAITING.
 */
package br.com.telvino.gwt.http.client;

public interface ServiceProxyConfig {
	
	public static final int SHOW_WAITING = 1;

	public static final int DEFAULT = SHOW_WAITING;
	
	public static final int NOT_SHOW_WAITING = 0;

}
