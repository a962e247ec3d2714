/*
 * Tests XMLServiceProxy in a GWT browser test: building the broker URL and the XML request
 * envelope, reading a serviceResponse by its status value, sending HTTP failures to the callback,
 * and showing an alert dialog. The shared callback stores the last element it got in received and
 * the last exception in error. Its onError returns errorHandled, which tests flip to choose
 * between the proxy reporting an error and throwing it. gwtSetUp runs before each test and builds
 * a fresh proxy whose owner activity sits at "pedidos:home". Several tests read the newest widget
 * on the RootPanel with lastShown.
 */
package br.com.telvino.gwt.http.client;

import br.com.telvino.gwt.commons.client.DefaultCompositeWithPresenter;
import br.com.telvino.gwt.commons.client.auth.AppAuth;
import br.com.telvino.gwt.commons.client.auth.Role;
import br.com.telvino.gwt.commons.client.components.Alert;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;
import br.com.telvino.gwt.mvp.client.base.AbstractPlace;
import br.com.telvino.gwt.mvp.client.base.ActivityController;
import br.com.telvino.gwt.mvp.client.base.AppPlaceController;
import br.com.telvino.gwt.mvp.client.base.DefaultPlace;
import br.com.telvino.gwt.mvp.client.tokenizer.AbstractTokenizer;
import br.com.telvino.gwt.mvp.client.tokenizer.TokenizerFactory;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Header;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.XMLParser;
import com.google.web.bindery.event.shared.SimpleEventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.gwtbootstrap3.client.GwtBootstrap3EntryPoint;

public class XMLServiceProxyTest extends GWTTestCase {

	/**
	 * A statusMessage element that parse embeds in a failed serviceResponse; testResponseStatuses
	 * expects the proxy to turn it into the exception message.
	 */
	private static final String MESSAGE = "<statusMessage>UGVkaWRvIG7jbyBlbmNvbnRyYWRv</statusMessage>";

	private XMLServiceProxy proxy;
	private Element received;
	private ServiceProxyException error;
	/**
	 * Value that onError returns; testResponseStatuses expects true to let parse return normally
	 * and false to make parse throw.
	 */
	private boolean errorHandled;

	/**
	 * Fields it writes are never cleared, so within one test a later assert may see a value left
	 * by an earlier call.
	 */
	private XMLCallback callback = new XMLCallback() {

		@Override
		public void onResponseReceived(Element response) {
			received = response;
		}

		@Override
		public boolean onError(ServiceProxyException exception) {
			error = exception;
			return errorHandled;
		}
	};

	@Override
	public String getModuleName() {
		return "br.com.telvino.gwt.Telvino";
	}

	@Override
	protected void gwtSetUp() {
		new GwtBootstrap3EntryPoint().onModuleLoad();
		AppPlaceController.setApplicationPlaceEventBus(new SimpleEventBus());
		// The status-3 case in testResponseStatuses expects navigation to a "login" place, so this
		// prefix must have a tokenizer that turns tokens into DefaultPlace objects.
		TokenizerFactory.addTokenizer("login", new AbstractTokenizer() {

			@Override
			public Place getPlace(String token) {
				return new DefaultPlace("login", token);
			}

			@Override
			public String getToken(Place place) {
				return ((AbstractPlace) place).getToken();
			}
		});
		// The owner's place prefix "pedidos" is what testServiceRequestAndResponse expects in the
		// URL's requestContext; start is empty because nothing is displayed.
		proxy = new XMLServiceProxy(new DefaultCompositeWithPresenter(new DefaultActivity(new DefaultPlace("pedidos", "home")) {

			@Override
			public void start(AcceptsOneWidget panel, EventBus eventBus) {
			}
		}));
	}

	/**
	 * Feeds parseResponseEntity directly, with no HTTP involved; parse(1,
	 * "<responseBody>x</responseBody>") passes <serviceResponse
	 * status="1"><responseBody>x</responseBody></serviceResponse>.
	 */
	private void parse(int status, String content) throws ServiceProxyException {
		proxy.parseResponseEntity(response("<serviceResponse status=\"" + status + "\">" + content + "</serviceResponse>"), callback);
	}

	private static Response response(final String text) {
		return new Response() {

			@Override
			public String getHeader(String header) {
				return null;
			}

			@Override
			public Header[] getHeaders() {
				return null;
			}

			@Override
			public String getHeadersAsString() {
				return null;
			}

			// Status is fixed at 200, so in testHttpFailureGoesToCallback the expected error code
			// is 200 even though the body is not XML.
			@Override
			public int getStatusCode() {
				return SC_OK;
			}

			@Override
			public String getStatusText() {
				return "OK";
			}

			@Override
			public String getText() {
				return text;
			}
		};
	}

	/**
	 * Assumes dialogs are attached to the RootPanel last; with no widgets, the index is -1.
	 */
	private static Widget lastShown() {
		return RootPanel.get().getWidget(RootPanel.get().getWidgetCount() - 1);
	}

	public void testServiceRequestAndResponse() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "7");
		ServiceProxyRequestBuilder builder = proxy.buildRequestBuilder("vendas@listar", params);
		// "vendas@listar" is expected to split into the path segments vendas/listar, with each
		// parameter appended as ;name=value.
		assertEquals("/Telvino-Core/broker/vendas/listar;requestContext=pedidos,E;id=7", builder.getUrl());
		// Uses contains rather than equals, so whatever surrounds the serviceRequest envelope is
		// not checked.
		String entity = proxy.buildRequestEntity(XMLParser.parse("<pedido id=\"7\"/>"), builder);
		assertTrue(entity, entity.contains("<serviceRequest serviceName=\"vendas@listar\"><requestBody><pedido id=\"7\"/></requestBody></serviceRequest>"));

		parse(1, "<responseBody><pedido id=\"7\"/></responseBody>");
		// Status 1 means success; received is expected to be the responseBody element, whose first
		// child is the pedido.
		assertEquals("7", ((Element) received.getFirstChild()).getAttribute("id"));
	}

	public void testResponseStatuses() throws Exception {
		errorHandled = true;
		parse(0, MESSAGE);
		assertEquals("Pedido não encontrado", error.getMessage());

		errorHandled = false;
		try {
			parse(0, MESSAGE);
			fail();
		} catch (ServiceProxyException e) {
			assertEquals("Pedido não encontrado", e.getMessage());
		}
		try {
			// Status 2 with an empty body is expected to yield a fixed no-access message rather
			// than one read from the response.
			parse(2, "");
			fail();
		} catch (ServiceProxyException e) {
			assertEquals("Você não possui acessos para esta operação.", e.getMessage());
		}

		// Marks a user as logged in with no roles before the status-3 response, which is expected
		// to show a "Sessão Expirada" dialog.
		AppAuth.getInstance().setLoginSuccess(new ArrayList<Role>());
		parse(3, "");
		assertTrue(lastShown().getElement().getInnerText().contains("Sessão Expirada"));
		// Redirecting to login happens later, so the place is checked 100 ms afterwards, inside
		// the 5 s limit.
		delayTestFinish(5000);
		new Timer() {

			@Override
			public void run() {
				assertEquals("login", ((AbstractPlace) AppPlaceController.getPlaceController().getWhere()).getPrefix());
				assertEquals(ActivityController.AUTHZ_TYPE_AUTHORIZED, AppAuth.getInstance().checkAuthorization(new DefaultPlace("login", "home")));
				finishTest();
			}
		}.schedule(100);
	}

	public void testHttpFailureGoesToCallback() {
		// This proxy's sendRequest calls the callback at once with a non-XML body, so error is
		// already set when the assert below runs.
		new XMLServiceProxy(this) {

			@Override
			protected ServiceProxyRequestBuilder buildRequestBuilder(String service, HashMap<String, String> serviceAttributes) {
				return new ServiceProxyRequestBuilder(RequestBuilder.POST, service) {

					@Override
					public Request sendRequest(String requestData, RequestCallback callback) {
						callback.onResponseReceived(null, response("Service Unavailable"));
						return null;
					}
				};
			}
		}.call("vendas@listar", null, callback);
		assertEquals(200, error.getStatusCode());

		// One-element array so the anonymous callback can read a widget that is assigned only
		// after call returns.
		final Widget[] waiting = new Widget[1];
		delayTestFinish(10000);
		// Real request with nothing answering this URL in the test server; the 404 is expected
		// asynchronously, after the waiting dialog has been removed.
		proxy.call("vendas@listar", null, new XMLCallback() {

			@Override
			public void onResponseReceived(Element response) {
				fail();
			}

			@Override
			public boolean onError(ServiceProxyException exception) {
				assertEquals(404, exception.getStatusCode());
				assertFalse(waiting[0].isAttached());
				finishTest();
				return true;
			}
		});
		// call has returned but the request is still pending, so the newest widget is the
		// "Aguarde..." dialog, and it is stored before onError can run.
		waiting[0] = lastShown();
		assertEquals("Aguarde...", waiting[0].getElement().getInnerText());
	}

	public void testErrorDialog() {
		Alert.showError("Erro", "Falha ao salvar");
		Widget dialog = lastShown();
		assertTrue(dialog.getElement().getInnerText().contains("Falha ao salvar"));
		// Bootstrap 3 adds the class "in" to a modal once it is shown.
		assertTrue(dialog.getStyleName().contains("in"));
	}
}
