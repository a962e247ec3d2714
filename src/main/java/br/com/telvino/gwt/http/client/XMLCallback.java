package br.com.telvino.gwt.http.client;

import com.google.gwt.xml.client.Element;

/**
 * Interface de callback para processamento das respostas dos serviços consumidos por {@link XMLServiceProxy}
 * 
 *
 */
public interface XMLCallback extends ServiceProxyBase.Callback<Element> {
	
}
