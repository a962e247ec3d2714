/*
 * RequestBuilder that also carries a module name and a service name, both null until set.
 * ServiceProxyBase passes the same builder to buildRequestEntity, so values set while building the
 * request are available when the body is written.
 */
package br.com.telvino.gwt.http.client;

import com.google.gwt.http.client.RequestBuilder;

/**
 * RequestBuilder que guarda o modulo e o nome do servico chamado.
 */
public class ServiceProxyRequestBuilder extends RequestBuilder {

	private String module;
	private String serviceName;

	public ServiceProxyRequestBuilder(Method httpMethod, String url) {
		super(httpMethod, url);
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
