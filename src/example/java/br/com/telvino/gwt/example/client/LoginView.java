/*
 * Login form. Enter builds a "login" XML element with usuario and senha attributes and sends it to
 * the "login" service. On a response, it reads the name attribute of every "role" element and
 * passes the list to AppAuth.setLoginSuccess. That call marks the user logged in, fires the auth
 * event and navigates to the login home place.
 */
package br.com.telvino.gwt.example.client;

import br.com.telvino.gwt.commons.client.DefaultCompositeWithPresenter;
import br.com.telvino.gwt.commons.client.auth.AppAuth;
import br.com.telvino.gwt.commons.client.auth.Role;
import br.com.telvino.gwt.commons.client.components.formitem.FormItem;
import br.com.telvino.gwt.http.client.ServiceProxyException;
import br.com.telvino.gwt.http.client.XMLCallback;
import br.com.telvino.gwt.http.client.XMLServiceProxy;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;

import org.gwtbootstrap3.client.ui.Button;

/**
 * Tela de login: envia usuario e senha ao servico de login do broker.
 */
public class LoginView extends DefaultCompositeWithPresenter {

	public LoginView(DefaultActivity presenter) {
		super(presenter);
		final FormItem<String> user = new FormItem<String>("Usuário", FormItem.TYPE_TEXTBOX);
		final FormItem<String> password = new FormItem<String>("Senha", FormItem.TYPE_INPUT_PASSWORD);

		Button enter = new Button("Entrar", new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				Element login = XMLParser.createDocument().createElement("login");
				// Values are sent as they are; empty fields are not checked before the call.
				login.setAttribute("usuario", user.getValueAsString());
				login.setAttribute("senha", password.getValueAsString());
				new XMLServiceProxy(LoginView.this).call("login", login, new XMLCallback() {

					@Override
					public void onResponseReceived(Element response) {
						ArrayList<Role> roles = new ArrayList<Role>();
						// getElementsByTagName searches all descendants. With no "role" elements
						// the list is empty, yet the login is still recorded, so any AuthPlace
						// that requires a role is then refused.
						NodeList granted = response.getElementsByTagName("role");
						for (int i = 0; i < granted.getLength(); i++) {
							roles.add(new Role(((Element) granted.item(i)).getAttribute("name")));
						}
						AppAuth.getInstance().setLoginSuccess(roles);
					}

					@Override
					public boolean onError(ServiceProxyException exception) {
						// Returning false lets ServiceProxyBase show the failure in an alert.
						return false;
					}
				});
			}
		});

		FlowPanel form = new FlowPanel();
		form.add(user);
		form.add(password);
		form.add(enter);
		initWidget(form);
	}
}
