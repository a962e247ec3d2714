package br.com.telvino.gwt.http.client;

/**
 * Falha de um servico consumido por um proxy, com o codigo de status HTTP.
 */
public class ServiceProxyException extends Exception {

	private int statusCode;

	public ServiceProxyException(String message) {
		// Status 0 means no HTTP response was received.
		this(message, 0);
	}

	public ServiceProxyException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
