/*
 * Sends XML service calls as POST requests to a broker URL and hands the parsed reply to a
 * callback by overriding the ServiceProxyBase hooks. The constructor derives a request context id
 * from the source object and stores it in the base class. buildRequestBuilder reads that id back
 * into the URL, and records module and service name on the builder. buildRequestEntity uses those
 * to wrap the request data in a serviceRequest envelope. parseResponseEntity reads the status
 * attribute of the reply and calls the callback, throws, or redirects to login.
 */
package br.com.telvino.gwt.http.client;

import br.com.telvino.gwt.commons.client.DefaultCompositeWithPresenter;
import br.com.telvino.gwt.commons.client.auth.AppAuth;
import br.com.telvino.gwt.commons.client.components.Alert;
import br.com.telvino.gwt.commons.utils.client.Base64Utils;
import br.com.telvino.gwt.commons.utils.client.StringUtils;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;
import br.com.telvino.gwt.mvp.client.base.AbstractPlace;
import br.com.telvino.gwt.mvp.client.base.AppPlaceController;
import br.com.telvino.gwt.mvp.client.tokenizer.TokenizerFactory;

import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HasHandlers;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Proxy para consumo de serviços XML
 * 
 */
public class XMLServiceProxy extends ServiceProxyBase implements HasHandlers {

	/**
	 * Matched against the integer "status" attribute of the response root; any other value falls
	 * through the switch without touching the callback.
	 */
	private static final int STATUS_ERROR = 0;
	private static final int STATUS_OK = 1;
	private static final int STATUS_NOT_AUTHORIZED = 2;
	private static final int STATUS_NOT_AUTHENTICATED = 3;
	
	
	/**
	 * Used when the service name carries no "module@" part.
	 */
	private static final String DEFAULT_MODULE = "core";
	private static final String DEFAULT_CONTEXT = "NOCONTEXT";
	private static final String BROKER_ROOTPATH = "broker";      
	/**
	 * Action appended to the context id when no requiredAction is given.
	 */
	private static final String DEFAULT_ACTION = "E";
	
	private HandlerManager handlerManager;

	/**
	 * Construtor
	 * 
	 * @param source Objeto de origem das requisições feitas usando este Proxy; 
	 * o nome da sua classe ou o contexto do seu presenter identificam a requisição
	 */
	public XMLServiceProxy(Object source) {
		// With a null action, a source that is not a DefaultCompositeWithPresenter keeps just its
		// simple class name as the context id.
		this(source, null);
	}

	public XMLServiceProxy(Object source, String requiredAction) {
		handlerManager = new HandlerManager(source);
		
		String requestContextId = source.getClass().getSimpleName();
		
		if (source instanceof DefaultCompositeWithPresenter){
			DefaultActivity presenter = ((DefaultCompositeWithPresenter) source).getPresenter();
			String prefix = presenter.getContextPrefix();
			String locator = presenter.getContextLocator();
			
			// Example: prefix "cad" with locator "cliente" and no action gives "cad,cliente";
			// prefix "x" equal to locator "x" falls to the else branch and gives "x,E".
			if (prefix != null && !"".equals(prefix) && !prefix.equals(locator)){
				// A locator that is empty or "home" is replaced by the action, so prefix "cad"
				// with locator "home" gives "cad,E".
				if (locator != null && !"".equals(locator) && !"home".equals(locator)){
					if (requiredAction != null && !"".equals(requiredAction)){
						requestContextId = prefix+","+requiredAction;
					}else{
						requestContextId = prefix+","+locator;
					}
				}else{
					requestContextId = prefix;
					if (requiredAction != null && !"".equals(requiredAction)){
						requestContextId += ","+requiredAction;
					}else{
						requestContextId += ","+DEFAULT_ACTION;
					}
				}
			}else{
				requestContextId = locator;
				if (requiredAction != null && !"".equals(requiredAction)){
					requestContextId += ","+requiredAction;
				}else{
					requestContextId += ","+DEFAULT_ACTION;
				}
			}
			
		}else if (requiredAction != null){
			// An empty but non-null action still appends, giving "ClassName,".
			requestContextId = requestContextId+","+requiredAction;
		}
		
		super.setRequestContext(requestContextId);
	}
	
	
	@Override
	protected ServiceProxyRequestBuilder buildRequestBuilder(String service, HashMap<String, String> serviceAttributes) {

		String module = DEFAULT_MODULE;
		
		// An empty context is overwritten with NOCONTEXT in the stored field, so later calls on
		// this proxy reuse it.
		if (StringUtils.getEmptyAsNull(super.getRequestContext()) == null){
			super.setRequestContext(DEFAULT_CONTEXT);
		}
		
		String serviceName = service;
		
		// "fin@listar" splits into module "fin" and service "listar"; segments after a second "@"
		// are ignored.
		if (service.indexOf("@") > -1){
			String[] moduleAndService = service.split("@");
			module = moduleAndService[0];
			serviceName = moduleAndService[1];
		}
		
		// Example result: /Telvino-Core/broker/core/listar;requestContext=cad,cliente;key=value.
		String url = "/Telvino-Core/"+BROKER_ROOTPATH+"/"+module+"/"+serviceName;

		// Indica o contexto da chamada pode ser identificado pelo nome da classe do presenter
		url += ";requestContext="+super.getRequestContext();
		
		// Coloca os outros atributos (se houverem) como atributos da service URL do serviço
		if (serviceAttributes != null){
			// Attributes follow HashMap iteration order, which is not insertion order.
			for (String key : serviceAttributes.keySet()) {
				url += ";" + key + "=" + serviceAttributes.get(key);
			}
		}
		
		ServiceProxyRequestBuilder builder = new ServiceProxyRequestBuilder(RequestBuilder.POST, URL.encode(url));
		
		builder.setHeader("Content-Type", "text/xml; charset=utf-8");
		builder.setHeader("Accept","text/xml");
		// Stored so buildRequestEntity can rebuild the "module@service" attribute of the envelope.
		builder.setServiceName(serviceName);
		builder.setModule(module);

		return builder;
	}


	@Override
	protected String buildRequestEntity(Object requestData, ServiceProxyRequestBuilder builder) {
		Document doc = XMLParser.createDocument();

		// Tag raiz
		Element serviceRequest = doc.createElement("serviceRequest");
		serviceRequest.setAttribute("serviceName", builder.getModule() + "@" + builder.getServiceName());

		// Tag com os parâmetros
		Element requestBody = doc.createElement("requestBody");

		// Null data yields an empty requestBody element.
		if (requestData != null){
			if (requestData instanceof Document){
				Node nodeData = ((Document)requestData).getDocumentElement();
				requestBody.appendChild(nodeData);
			}else if (requestData instanceof Node){
				requestBody.appendChild((Node)requestData);
			}else if (requestData instanceof NodeList){
				NodeList nodes = (NodeList)requestData;
				// Takes item(0) each pass, so the loop ends only because appendChild moves that
				// node out of the list and its length drops.
				while (nodes.getLength() > 0){
					requestBody.appendChild(nodes.item(0));
				}
			}else{
				// Any other data type is rejected before the envelope is built.
				throw new IllegalArgumentException("Não foi possível criar conteúdo para a requisição.");
			}
		}

		serviceRequest.appendChild(requestBody);
		doc.appendChild(serviceRequest);

		return doc.toString();
	}

	@Override
	protected <T> void parseResponseEntity(Response response, Callback<T> callback) throws ServiceProxyException {

		// Replies other than HTTP 200 are ignored here and reach no callback.
		if (response.getStatusCode() == Response.SC_OK) {
			Document doc = XMLParser.parse(response.getText());

			Element responseElem = doc.getDocumentElement();

			// item(0) of an empty list is null, so a reply without responseBody passes null to
			// onResponseReceived.
			Element responseBody = (Element) responseElem.getElementsByTagName("responseBody").item(0);
			// A missing or non-numeric status attribute makes parseInt throw
			// NumberFormatException.
			int status = Integer.parseInt(responseElem.getAttribute("status"));
			
			String statusMessage = null;
			
			NodeList statusMessages = responseElem.getElementsByTagName("statusMessage");
			if (statusMessages != null && statusMessages.getLength() > 0) {
				// The message text is base64; its decoded bytes are read as ISO-8859-1, and if
				// that charset fails the raw base64 text stays.
				statusMessage = statusMessages.item(0).getFirstChild().getNodeValue();
				// Decodificar a mensagem de status - base64
				try {
					statusMessage = new String(Base64Utils.decode(statusMessage), "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					// não faz nada!
				}
			}

			switch (status) {
			case STATUS_ERROR:
				ServiceProxyException statusError = new ServiceProxyException(statusMessage, Response.SC_INTERNAL_SERVER_ERROR);
				// onError returning false means unhandled, so the message, or a default text when
				// null, is thrown as ServiceProxyException.
				if (!callback.onError(statusError) ){
					throw new ServiceProxyException(statusMessage == null ? "Execução da operação falhou" : statusMessage);					
				}else{
					statusError.printStackTrace();
				}
				break;
			case STATUS_OK:
				// Unchecked cast; for an XMLCallback T is Element.
				callback.onResponseReceived((T) responseBody);
				break;
			case STATUS_NOT_AUTHORIZED:
				throw new ServiceProxyException("Você não possui acessos para esta operação.");
			case STATUS_NOT_AUTHENTICATED:
				// Session expired: the callback is not invoked; the user is alerted, login is
				// marked unverified and the app navigates to the login place "home".
				Alert.showError("Sessão Expirada", "Por favor, faça login novamente.");
				AppAuth.getInstance().setLoginNotVerified("Sessão finalizada");
				AppPlaceController.goTo((AbstractPlace)TokenizerFactory.getTokenizer("login").getPlace("home"));
				break;
			}
		}
		
	}

	/**
	 * uriParams become ";key=value" attributes on the URL; the waiting flag is always
	 * SHOW_WAITING.
	 */
	public void call(String service, Node requestData, HashMap<String, String> uriParams, XMLCallback callback) {
		super.call(service, requestData, callback, ServiceProxyConfig.SHOW_WAITING, uriParams);
	}
	
	public void call(String service, Node requestData, XMLCallback callback) {
		super.call(service, requestData, callback, ServiceProxyConfig.SHOW_WAITING, null);
	}
	

	/**
	 * Events are dispatched through the HandlerManager whose source is the constructor's source
	 * object.
	 */
	public void fireEvent(GwtEvent<?> event) {
		this.handlerManager.fireEvent(event);
	}



}
