/*
 * Wires the example client together. One SimpleEventBus is shared by the activity and place
 * controllers. Tokenizers register themselves by prefix and build each place. The activity factory
 * shows a view in the display panel only for error places and places whose locator is "home". A
 * pill menu links to each prefix's "home" place, and a label follows login events. The order of
 * calls matters: the bus must be set before the controllers are used, and the "index" tokenizer
 * must be registered before any "relatorios" place is built or history is handled.
 */
package br.com.telvino.gwt.example.client;

import br.com.telvino.gwt.commons.client.auth.AppAuth;
import br.com.telvino.gwt.commons.client.auth.AppAuthEvent;
import br.com.telvino.gwt.commons.client.auth.AppAuthEventHandler;
import br.com.telvino.gwt.commons.client.auth.Role;
import br.com.telvino.gwt.commons.client.components.MenuListItem;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;
import br.com.telvino.gwt.mvp.client.base.AbstractPlace;
import br.com.telvino.gwt.mvp.client.base.ActivityController;
import br.com.telvino.gwt.mvp.client.base.AppPlaceController;
import br.com.telvino.gwt.mvp.client.base.AppPlaceHistoryMapperWithFactory;
import br.com.telvino.gwt.mvp.client.base.AuthBreadcumbPlace;
import br.com.telvino.gwt.mvp.client.base.AuthPlace;
import br.com.telvino.gwt.mvp.client.base.DefaultPlace;
import br.com.telvino.gwt.mvp.client.base.IActivityFactory;
import br.com.telvino.gwt.mvp.client.place.ErrorPlace;
import br.com.telvino.gwt.mvp.client.tokenizer.AbstractTokenizer;
import br.com.telvino.gwt.mvp.client.tokenizer.TokenizerFactory;
import br.com.telvino.gwt.theme.sankhya.client.CommonStyles;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.web.bindery.event.shared.SimpleEventBus;

import org.gwtbootstrap3.client.ui.NavPills;

/**
 * Aplicativo de exemplo: liga a navegacao, os places e as telas da biblioteca.
 */
public class Example implements EntryPoint {

	/**
	 * Tokenizer dos places do exemplo; o token e o proprio token do place.
	 */
	private static class Tokenizer extends AbstractTokenizer {

		/**
		 * prefix picks which kind of place getPlace builds; descriptor is given to those places
		 * and is also used as the menu text.
		 */
		private String prefix;
		private String descriptor;

		Tokenizer(String prefix, String descriptor) {
			this.prefix = prefix;
			this.descriptor = descriptor;
			// Registering in the constructor means creating a Tokenizer is enough to make it
			// reachable by its prefix, even when no reference is kept.
			TokenizerFactory.addTokenizer(prefix, this);
		}

		@Override
		public Place getPlace(String token) {
			// For example, prefix "relatorios" with token "home" gives a place that requires
			// USUARIO, with the path index home then itself. "admin" requires ADMIN and has no
			// path. "index" and "login" give a DefaultPlace with no role.
			switch (prefix) {
				case "erro":
					return new ErrorPlace(token);
				case "relatorios":
					AuthBreadcumbPlace reports = new AuthBreadcumbPlace(prefix, token, descriptor);
					reports.addRequiredRole(new Role("USUARIO"));
					// Needs the "index" tokenizer to be registered already, because the breadcrumb
					// starts at the index home place.
					reports.addPathItem((AbstractPlace) TokenizerFactory.getTokenizer("index").getPlace("home"));
					// The place adds itself as the last path item, so the breadcrumb ends on the
					// current page.
					reports.addPathItem(reports);
					return reports;
				case "admin":
					AuthPlace admin = new AuthPlace(prefix, token, descriptor);
					admin.addRequiredRole(new Role("ADMIN"));
					return admin;
				default:
					return new DefaultPlace(prefix, token, descriptor);
			}
		}

		@Override
		public String getToken(Place place) {
			// The token is returned unchanged; AppPlaceHistoryMapperWithFactory pairs it with the
			// place's prefix to form the history token.
			return ((AbstractPlace) place).getToken();
		}
	}

	@Override
	public void onModuleLoad() {
		SimpleEventBus eventBus = new SimpleEventBus();
		// Both controllers get the same bus, so place changes fired through the PlaceController
		// reach the ActivityController.
		ActivityController.setApplicationPlaceEventBus(eventBus);
		AppPlaceController.setApplicationPlaceEventBus(eventBus);
		SimplePanel display = new SimplePanel();
		ActivityController.get(display).addActivityFactory(new IActivityFactory() {

			@Override
			public DefaultActivity createActivity(AbstractPlace place) {
				// Any place that is neither an ErrorPlace nor has the locator "home" gets null
				// from this factory. For example, token "home;id=3" still has the locator "home"
				// and gets a view.
				if (!(place instanceof ErrorPlace) && !"home".equals(place.getLocator())) {
					return null;
				}
				return new DefaultActivity(place) {

					@Override
					public void start(AcceptsOneWidget panel, EventBus eventBus) {
						String prefix = getContextPrefix();
						// "index" gives IndexView and "login" gives LoginView; every other prefix
						// ("relatorios", "admin", "erro") gives PageView.
						panel.setWidget("index".equals(prefix) ? new IndexView(this) : "login".equals(prefix) ? new LoginView(this) : new PageView(this));
					}
				};
			}
		});
		// ErrorPlace uses the prefix "erro", so this tokenizer turns "erro:" history tokens back
		// into error places; it has no menu entry.
		new Tokenizer("erro", null);
		NavPills menu = new NavPills();
		// The four tokenizers in the array are all built and registered before the loop runs, so
		// "index" exists when the "relatorios" home place is built.
		for (Tokenizer tokenizer : new Tokenizer[] { new Tokenizer("index", "Início"), new Tokenizer("login", "Entrar"),
				new Tokenizer("relatorios", "Relatórios"), new Tokenizer("admin", "Administração") }) {
			menu.add(new MenuListItem(tokenizer.descriptor, (AbstractPlace) tokenizer.getPlace("home")));
		}
		// Injects the theme CSS before any widget that uses it is attached.
		CommonStyles.INSTANCE.css().ensureInjected();

		final Label loginState = new Label("Usuário não logado");
		AppAuth.getInstance().addAppAuthEventHandler(new AppAuthEventHandler() {

			@Override
			public void onAppAuthChange(AppAuthEvent event) {
				// The message is shown only for events other than login success; setLoginSuccess
				// sends a null message.
				loginState.setText(event.typeLoginSuccess() ? "Usuário logado" : "Usuário não logado: " + event.getMessage());
			}
		});
		// The order of the adds sets the page layout: menu, login state, then the activity
		// display.
		RootPanel.get().add(menu);
		RootPanel.get().add(loginState);
		RootPanel.get().add(display);

		PlaceHistoryHandler historyHandler = new PlaceHistoryHandler(new AppPlaceHistoryMapperWithFactory());
		// The index home place is PlaceHistoryHandler's default place, used when the URL has no
		// token it can map. handleCurrentHistory must come after register.
		historyHandler.register(AppPlaceController.getPlaceController(), eventBus, TokenizerFactory.getTokenizer("index").getPlace("home"));
		historyHandler.handleCurrentHistory();
	}
}
