/*
 * Template for service calls. A subclass builds the request builder, writes the request body and
 * parses the response into the callback. call sends the request, can show a modal "Aguarde..."
 * popup while waiting, and sends every failure to fail, which shows an alert unless
 * callback.onError reports the failure as handled.
 */
package br.com.telvino.gwt.http.client;

import br.com.telvino.gwt.commons.client.components.Alert;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;

import java.util.HashMap;

/**
 * Base dos proxies de servicos: monta a requisicao pela subclasse, envia e entrega a resposta a ela.
 */
public abstract class ServiceProxyBase {

	/**
	 * Callback de processamento das respostas de um servico.
	 */
	public interface Callback<T> {

		public void onResponseReceived(T response);

		/**
		 * @return Verdadeiro se a falha foi tratada; falso para que ela seja exibida.
		 */
		public boolean onError(ServiceProxyException exception);
	}

	private String requestContext;

	protected String getRequestContext() {
		return requestContext;
	}

	protected void setRequestContext(String requestContext) {
		this.requestContext = requestContext;
	}

	protected abstract ServiceProxyRequestBuilder buildRequestBuilder(String service, HashMap<String, String> serviceAttributes);

	protected abstract String buildRequestEntity(Object requestData, ServiceProxyRequestBuilder builder);

	/**
	 * A ServiceProxyException thrown here is shown directly as an alert and never reaches
	 * callback.onError.
	 */
	protected abstract <T> void parseResponseEntity(Response response, Callback<T> callback) throws ServiceProxyException;

	/**
	 * Only config equal to ServiceProxyConfig.SHOW_WAITING shows the popup. uriParams go to
	 * buildRequestBuilder as the service attributes.
	 */
	public <T> void call(String service, Object requestData, final Callback<T> callback, int config, HashMap<String, String> uriParams) {
		ServiceProxyRequestBuilder builder = buildRequestBuilder(service, uriParams);
		// The popup is always created so that every path can call hide(), even when it was never
		// shown.
		final PopupPanel waiting = new PopupPanel(false, true);
		if (config == ServiceProxyConfig.SHOW_WAITING) {
			waiting.setGlassEnabled(true);
			waiting.setWidget(new Label("Aguarde..."));
			waiting.center();
		}

		try {
			builder.sendRequest(buildRequestEntity(requestData, builder), new RequestCallback() {

				@Override
				public void onResponseReceived(Request request, Response response) {
					waiting.hide();
					// Any status other than 200 fails; a 204, for example, gives "Falha na
					// comunicação com o servidor (204)." with code 204.
					if (response.getStatusCode() != Response.SC_OK) {
						fail(callback, new ServiceProxyException("Falha na comunicação com o servidor (" + response.getStatusCode() + ").", response.getStatusCode()));
						return;
					}
					try {
						parseResponseEntity(response, callback);
					} catch (ServiceProxyException e) {
						Alert.showError("Erro", e.getMessage());
					} catch (RuntimeException e) {
						fail(callback, new ServiceProxyException("Resposta inválida do servidor.", response.getStatusCode()));
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					waiting.hide();
					// Transport errors have no status, so the single-argument constructor records
					// 0.
					fail(callback, new ServiceProxyException(exception.getMessage()));
				}
			});
		} catch (RequestException e) {
			// sendRequest can throw before sending, so the popup is closed here too.
			waiting.hide();
			fail(callback, new ServiceProxyException(e.getMessage()));
		}
	}

	private static void fail(Callback<?> callback, ServiceProxyException exception) {
		// True from onError means the callback dealt with the failure; false shows the message in
		// an error alert.
		if (!callback.onError(exception)) {
			Alert.showError("Erro", exception.getMessage());
		}
	}
}
