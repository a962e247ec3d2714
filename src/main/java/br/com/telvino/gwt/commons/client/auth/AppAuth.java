/*
 * Singleton that holds the login flag, the granted roles and a one-shot redirect flag. Login code
 * calls setLoginSuccess or setLoginNotVerified; each updates the state and fires an AppAuthEvent
 * to the registered handlers. checkAuthorization turns that state and a place into one of the
 * ActivityController.AUTHZ_TYPE_* values, testing its cases in a fixed order.
 */
package br.com.telvino.gwt.commons.client.auth;

import br.com.telvino.gwt.mvp.client.base.AbstractPlace;
import br.com.telvino.gwt.mvp.client.base.ActivityController;
import br.com.telvino.gwt.mvp.client.base.AppPlaceController;
import br.com.telvino.gwt.mvp.client.base.AuthPlace;
import br.com.telvino.gwt.mvp.client.tokenizer.TokenizerFactory;

import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;

import java.util.ArrayList;

/**
 * Estado de autenticacao do usuario (singleton): se esta logado e as suas permissoes.
 */
public class AppAuth {

	private static final String LOGIN_PREFIX = "login";

	private static AppAuth instance;

	private HandlerManager handlerManager = new HandlerManager(this);
	private boolean loggedIn;
	/**
	 * Set by setLoginSuccess, so the next check of a login place returns REDIRECT once; later
	 * checks return ALREADY_LOGGED_IN.
	 */
	private boolean redirectPending;
	private ArrayList<Role> roles = new ArrayList<Role>();

	public static AppAuth getInstance() {
		if (instance == null) {
			instance = new AppAuth();
		}
		return instance;
	}

	public HandlerRegistration addAppAuthEventHandler(AppAuthEventHandler handler) {
		return handlerManager.addHandler(AppAuthEvent.TYPE, handler);
	}

	public boolean hasAuthority(Role requiredAccess) {
		// Relies on Role.equals, so roles match by name.
		return roles.contains(requiredAccess);
	}

	public boolean hasAllAuthority(ArrayList<Role> requiredAccess) {
		// An empty required list always passes.
		return roles.containsAll(requiredAccess);
	}

	/**
	 * @return Um dos tipos ActivityController.AUTHZ_TYPE_* para o acesso ao place.
	 */
	public int checkAuthorization(AbstractPlace place) {
		// A logged-in user reaching a login place is handled first, whatever the place type. Then
		// non-AuthPlaces pass, anonymous users get LOGIN_REQUIRED, and roles decide. For example,
		// a user with only USUARIO opening admin gets NOT_AUTHORIZED.
		if (loggedIn && LOGIN_PREFIX.equals(place.getPrefix())) {
			if (redirectPending) {
				redirectPending = false;
				return ActivityController.AUTHZ_TYPE_REDIRECT;
			}
			return ActivityController.AUTHZ_TYPE_ALREADY_LOGGED_IN;
		}
		if (!(place instanceof AuthPlace)) {
			return ActivityController.AUTHZ_TYPE_AUTHORIZED;
		}
		if (!loggedIn) {
			return ActivityController.AUTHZ_TYPE_LOGIN_REQUIRED;
		}
		return hasAllAuthority(((AuthPlace) place).getRequiredRoles()) ? ActivityController.AUTHZ_TYPE_AUTHORIZED : ActivityController.AUTHZ_TYPE_NOT_AUTHORIZED;
	}

	/**
	 * Registra o login do usuario com as suas permissoes e o leva ao place que pediu o login.
	 */
	public void setLoginSuccess(ArrayList<Role> userRoles) {
		loggedIn = true;
		redirectPending = true;
		// Copies the list, so later changes to the caller's list do not change the granted roles,
		// and clear() never touches the caller's list.
		roles = new ArrayList<Role>(userRoles);
		handlerManager.fireEvent(new AppAuthEvent(AppAuthEvent.TYPE_LOGIN_SUCCESS, null));
		// This leads to the login place while redirectPending is true, which is what makes
		// checkAuthorization return REDIRECT. AppPlaceController.goTo defers the move.
		AppPlaceController.goTo((AbstractPlace) TokenizerFactory.getTokenizer(LOGIN_PREFIX).getPlace("home"));
	}

	public void setLoginNotVerified(String message) {
		loggedIn = false;
		redirectPending = false;
		roles.clear();
		handlerManager.fireEvent(new AppAuthEvent(AppAuthEvent.TYPE_LOGIN_NOT_VERIFIED, message));
	}
}
