/*
 * Tests MVP navigation, access control, history tokens, breadcrumbs and login events. gwtSetUp
 * gives ActivityController and AppPlaceController one new event bus, binds the display panel to a
 * factory whose activities show a "prefix:token" label, and registers tokenizers for index, login,
 * auth and dialogo. It also resets AppAuth, a singleton that would otherwise carry a login from
 * one test into the next. Navigation is asynchronous, so runSteps chains goTo, login and
 * expectShown commands on a timer, 100 ms apart, and expectShown compares the display's label with
 * a token.
 */
package br.com.telvino.gwt.mvp.client.base;

import br.com.telvino.gwt.commons.client.DefaultCompositeWithPresenter;
import br.com.telvino.gwt.commons.client.auth.AppAuth;
import br.com.telvino.gwt.commons.client.auth.AppAuthEvent;
import br.com.telvino.gwt.commons.client.auth.AppAuthEventHandler;
import br.com.telvino.gwt.commons.client.auth.Role;
import br.com.telvino.gwt.commons.client.components.MenuListItem;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;
import br.com.telvino.gwt.mvp.client.tokenizer.AbstractTokenizer;
import br.com.telvino.gwt.mvp.client.tokenizer.KeepHistoryTokenizer;
import br.com.telvino.gwt.mvp.client.tokenizer.TokenizerFactory;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.web.bindery.event.shared.SimpleEventBus;

import java.util.ArrayList;
import java.util.Arrays;

public class NavigationTest extends GWTTestCase {

	/**
	 * Its name matches the locator in "auth:USUARIO" tokens, so login() grants exactly the role
	 * those places require.
	 */
	private static final Role USER = new Role("USUARIO");

	private SimplePanel display;

	/**
	 * Cria para cada place uma activity que exibe "prefixo:token", menos para o localizador "inexistente".
	 */
	private IActivityFactory factory = new IActivityFactory() {

		@Override
		public DefaultActivity createActivity(final AbstractPlace place) {
			// Returning null for the locator "inexistente" is expected to lead to
			// "erro:naoencontrado" in testAuthorizationOutcomes.
			return "inexistente".equals(place.getLocator()) ? null : new DefaultActivity(place) {

				@Override
				public void start(AcceptsOneWidget panel, EventBus eventBus) {
					panel.setWidget(new Label(place.getPrefix() + ":" + place.getToken()));
				}
			};
		}
	};

	/**
	 * Tokenizer dos testes: no prefixo "auth" o place exige a permissao de nome igual ao localizador.
	 */
	private static class Tokenizer extends AbstractTokenizer {

		/**
		 * One instance is registered per prefix in gwtSetUp, so the prefix decides which kind of
		 * place getPlace builds.
		 */
		private String prefix;

		Tokenizer(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public Place getPlace(String token) {
			if (!"auth".equals(prefix)) {
				return new DefaultPlace(prefix, token);
			}
			// The locator becomes the required role: "auth:ADMIN" requires ADMIN, which login()
			// never grants, so testAuthorizationOutcomes expects "erro:naoautorizado".
			AuthPlace place = new AuthPlace(prefix, token, null);
			place.addRequiredRole(new Role(place.getLocator()));
			return place;
		}

		@Override
		public String getToken(Place place) {
			// Returns only the token; testHistoryTokensAndMenuLinks expects the mapper to put the
			// "auth:" prefix back in front.
			return ((AbstractPlace) place).getToken();
		}
	}

	@Override
	public String getModuleName() {
		return "br.com.telvino.gwt.Telvino";
	}

	@Override
	protected void gwtSetUp() {
		// A new SimpleEventBus starts with no handlers, so nothing registered by an earlier test
		// receives this test's events.
		SimpleEventBus eventBus = new SimpleEventBus();
		ActivityController.setApplicationPlaceEventBus(eventBus);
		AppPlaceController.setApplicationPlaceEventBus(eventBus);
		display = new SimplePanel();
		ActivityController.get(display).addActivityFactory(factory);
		for (String prefix : new String[] { "index", "login", "auth" }) {
			TokenizerFactory.addTokenizer(prefix, new Tokenizer(prefix));
		}
		// Only getPlace is overridden; testHistoryTokensAndMenuLinks expects no history token for
		// these places and a menu link ending in a bare "#".
		TokenizerFactory.addTokenizer("dialogo", new KeepHistoryTokenizer() {

			@Override
			public Place getPlace(String token) {
				return new DefaultPlace("dialogo", token);
			}
		});
		AppAuth.getInstance().setLoginNotVerified(null);
	}

	/**
	 * Builds a new mapper each time and parses a full "prefix:token" string.
	 */
	private static Place place(String token) {
		return new AppPlaceHistoryMapperWithFactory().getPlace(token);
	}

	private static Command goTo(final String token) {
		return new Command() {

			@Override
			public void execute() {
				AppPlaceController.goTo((AbstractPlace) place(token));
			}
		};
	}

	private static Command login() {
		return new Command() {

			@Override
			public void execute() {
				AppAuth.getInstance().setLoginSuccess(new ArrayList<Role>(Arrays.asList(USER)));
			}
		};
	}

	private Command expectShown(final String token) {
		return new Command() {

			@Override
			public void execute() {
				assertEquals(token, ((Label) display.getWidget()).getText());
			}
		};
	}

	/**
	 * Executa os passos em ordem, cada um depois que as navegacoes do anterior terminaram.
	 */
	private void runSteps(final Command... steps) {
		// All steps must end within 10 s; at 100 ms per step that allows about a hundred steps.
		delayTestFinish(10000);
		new Timer() {

			// Index of the next step; the timer reschedules itself after each step until every
			// step has run.
			private int next;

			@Override
			public void run() {
				if (next == steps.length) {
					finishTest();
					return;
				}
				steps[next++].execute();
				// With four steps, they run at about 1, 101, 201 and 301 ms, and finishTest is
				// called at about 401 ms.
				schedule(100);
			}
		}.schedule(1);
	}

	public void testNavigationWithAccessControl() {
		// Expects a protected place opened while logged out to show login:home, and after login
		// the originally requested place to be shown.
		runSteps(goTo("auth:USUARIO;id=7"), expectShown("login:home"), login(), expectShown("auth:USUARIO;id=7"));
	}

	public void testAuthorizationOutcomes() {
		// Trace: an unknown locator gives the not-found place; after login, index:home shows; a
		// missing role gives not-authorized; going to login while logged in shows index:home
		// again.
		runSteps(goTo("index:inexistente"), expectShown("erro:naoencontrado"),
				login(), expectShown("index:home"),
				goTo("auth:ADMIN"), expectShown("erro:naoautorizado"),
				goTo("login:home"), expectShown("index:home"));
	}

	public void testHistoryTokensAndMenuLinks() {
		AbstractPlace place = (AbstractPlace) place("auth:USUARIO;id=7");
		assertTrue(place instanceof AuthPlace);
		assertEquals("auth:USUARIO;id=7", new AppPlaceHistoryMapperWithFactory().getToken(place));
		assertTrue(new MenuListItem("Relatório", place).getHref().endsWith("#auth:USUARIO;id=7"));

		AbstractPlace dialog = (AbstractPlace) place("dialogo:confirmar");
		assertNull(AppPlaceHistoryMapperWithFactory.buildPrefixAndToken(dialog));
		assertTrue(new MenuListItem("Confirmar", dialog).getHref().endsWith("#"));
	}

	public void testPlaceContext() {
		// Calls the factory directly; the trailing ";id=7;modo=edicao" is expected to come back as
		// context params, with USUARIO as the locator.
		DefaultCompositeWithPresenter view = new DefaultCompositeWithPresenter(factory.createActivity((AbstractPlace) place("auth:USUARIO;id=7;modo=edicao")));
		DefaultActivity presenter = view.getPresenter();
		assertEquals("auth", presenter.getContextPrefix());
		assertEquals("USUARIO", presenter.getContextLocator());
		assertEquals("7", presenter.getContextParams().get("id"));
		assertEquals("edicao", presenter.getContextParams().get("modo"));
		// Before login, setUp's reset leaves the view without the USUARIO authority.
		assertFalse(view.hasAuthority(USER));

		AppAuth.getInstance().setLoginSuccess(new ArrayList<Role>(Arrays.asList(USER)));
		assertTrue(view.hasAuthority(USER));
		assertTrue(presenter.hasAllAlthority(((AuthPlace) presenter.getContextPlace()).getRequiredRoles()));
		// goTo navigates asynchronously, so the display is checked in a runSteps step.
		view.goTo(presenter.getContextPlace());
		runSteps(expectShown("auth:USUARIO;id=7;modo=edicao"));
	}

	public void testBreadcrumbs() {
		BreadcumbPlace home = new BreadcumbPlace("index", "home", "Início");
		IBreadcumbPlace report = new AuthBreadcumbPlace("auth", "USUARIO", "Relatório");
		report.addPathItem(home);
		assertEquals(1, report.getPathSize());
		assertSame(home, report.getPathItem(0));
		// Expects an index past the end to give null rather than throw.
		assertNull(report.getPathItem(1));
		assertEquals("Relatório", report.getDescriptor());
	}

	public void testLoginStateEvents() {
		final ArrayList<AppAuthEvent> events = new ArrayList<AppAuthEvent>();
		HandlerRegistration registration = AppAuth.getInstance().addAppAuthEventHandler(new AppAuthEventHandler() {

			@Override
			public void onAppAuthChange(AppAuthEvent event) {
				events.add(event);
			}
		});
		login().execute();
		assertTrue(events.get(0).typeLoginSuccess());
		assertTrue(AppAuth.getInstance().hasAuthority(new Role("USUARIO")));
		// False because ADMIN, one of the two required roles, is not held.
		assertFalse(AppAuth.getInstance().hasAllAuthority(new ArrayList<Role>(Arrays.asList(USER, new Role("ADMIN")))));

		AppAuth.getInstance().setLoginNotVerified("Sessão finalizada");
		// The handler is removed only after the logout call, so the second event has already been
		// recorded.
		registration.removeHandler();
		assertTrue(events.get(1).typeLoginNotVerified());
		assertEquals("Sessão finalizada", events.get(1).getMessage());
		assertFalse(AppAuth.getInstance().hasAuthority(USER));
	}
}
