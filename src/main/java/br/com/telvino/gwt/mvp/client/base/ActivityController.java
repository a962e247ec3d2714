package br.com.telvino.gwt.mvp.client.base;

import br.com.telvino.gwt.commons.client.auth.AppAuth;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;
import br.com.telvino.gwt.mvp.client.place.ErrorPlace;
import br.com.telvino.gwt.mvp.client.tokenizer.TokenizerFactory;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classe de controle das Activities do Aplicativo, administra
 * todos os acessos as Activities.
 * 
 * @see Activity
 * @see DefaultActivity
 * @see AbstractPlace
 * 
 */
public class ActivityController implements ActivityMapper{

	/**
	 * Tipo de acesso nao autorizado
	 */
	public static final int AUTHZ_TYPE_NOT_AUTHORIZED = 0;
	
	/**
	 * Tipo de acesso autorizado
	 */
	public static final int AUTHZ_TYPE_AUTHORIZED = 1;
	
	/**
	 * Tipo de acesso que requer um login parcial, usuario nao logado com permissao de acesso para o place chamado.
	 */
	public static final int AUTHZ_TYPE_PARTIALLOGIN_REQUIRED = 2;
	
	/**
	 * Tipo de acesso que requer um login, usuario nao logado.
	 */
	public static final int AUTHZ_TYPE_LOGIN_REQUIRED = 3;
	
	/**
	 * Tipo de acesso que requer um login, usuario logado.
	 */
	public static final int AUTHZ_TYPE_ALREADY_LOGGED_IN = 4;
	
	/**
	 * Tipo de acesso que requer um redirecionamento de acesso
	 */
	public static final int AUTHZ_TYPE_REDIRECT = 5;
	
	/**
	 * Bus responsavel pelos eventos do PlaceController
	 */
	private static EventBus appPlaceEventBus;
	/**
	 * Ultimo Place que exigiu login antes de ser acessado
	 */
	private static AbstractPlace lastTriedPlace;
	
	/**
	 * HashMap de singletons baseados no widget de contexto
	 */
	private static HashMap<String,ActivityController> singletons = new HashMap<String,ActivityController>();
	
	/**
	 * Lista de Factories que administram todas as Activities do Aplicativo
	 */
	private ArrayList<IActivityFactory> factories = new ArrayList<IActivityFactory>();
	
	/**
	 * Retorna um singleton para a ActivityController especificada.
	 * 
	 * @param contextWidget Widget que vinculado a ActivityController.
	 * @return Retorna a ActivityController.
	 * 
	 */
	public static ActivityController get(AcceptsOneWidget contextWidget){
		// Controllers are keyed by the widget's hashCode as a string. Widgets with equal hashes
		// share one controller, and entries are never removed. A null widget throws here.
		ActivityController controller = singletons.get(String.valueOf(contextWidget.hashCode()));
		if (controller == null){
			controller = new ActivityController(contextWidget);
			singletons.put(String.valueOf(contextWidget.hashCode()),controller);
		}
		return controller;
	}

	
	
	private ActivityController(AcceptsOneWidget contextWidget){
		// The event bus must be set before the first get for a widget. Otherwise the cached
		// controller is created without an ActivityManager and never gets one.
		if (appPlaceEventBus != null && contextWidget != null){
			ActivityManager activityManager = new ActivityManager(this, appPlaceEventBus);
			activityManager.setDisplay(contextWidget);
		}
	}
	
	/**
	 * Retorna a Activity correspondente ao Place passando, e controla os acessos.
	 * 
	 * @see AbstractPlace
	 * @see Activity
	 * 
	 */
	public Activity getActivity(Place place) {
		
		if (place instanceof AbstractPlace){
			
			AbstractPlace abstractPlace = ((AbstractPlace)place);
			DefaultActivity targetActivity = null;
			
			// Factories are tried in the order they were added, and the first non-null activity
			// wins.
			for (IActivityFactory factory : factories) {
				if (targetActivity != null)
					break;
				
				targetActivity = factory.createActivity(abstractPlace);
			}
				
			int authorizationType = AppAuth.getInstance().checkAuthorization(abstractPlace);
			// A missing activity leads to the error place, except on redirect, which does not use
			// the activity.
			if (authorizationType != AUTHZ_TYPE_REDIRECT && targetActivity == null){
				AppPlaceController.goTo(new ErrorPlace("naoencontrado"));
				return null;
			}
			
			switch (authorizationType) {
			case AUTHZ_TYPE_AUTHORIZED:
				return targetActivity;
			case AUTHZ_TYPE_LOGIN_REQUIRED:
				// Kept so that a later REDIRECT result returns the user here after login.
				lastTriedPlace = abstractPlace;
				AppPlaceController.goTo((AbstractPlace)TokenizerFactory.getTokenizer("login").getPlace("home"));
				return null;
			case AUTHZ_TYPE_ALREADY_LOGGED_IN:
				AppPlaceController.goTo((AbstractPlace)TokenizerFactory.getTokenizer("index").getPlace("home"));
				return null;
			case AUTHZ_TYPE_NOT_AUTHORIZED:
				AppPlaceController.goTo(new ErrorPlace("naoautorizado"));
				return null;
			case AUTHZ_TYPE_REDIRECT:
				if (lastTriedPlace == null){
					AppPlaceController.goTo((AbstractPlace)TokenizerFactory.getTokenizer("index").getPlace("home"));
				}else{
					// Cleared before navigating so the stored place is used only once.
					AbstractPlace tempLastTriedPlace = lastTriedPlace;
					lastTriedPlace = null;
					AppPlaceController.goTo(tempLastTriedPlace);
				}
				
				return null;
			// Unknown authorization types and places that are not an AbstractPlace yield no
			// activity.
			default:
				break;
			}
		}
		return null;
	}
	
	/**
	 * Acrescenta um novo ActivityFactory ao lista de Factories que administram as Activities.
	 * 
	 * @param factory IActivityFactory a ser adicionado.
	 * 
	 * @see IActivityFactory
	 */
	public void addActivityFactory(IActivityFactory factory){
		factories.add(factory);
	}
	
	/**
	 * Define o EventBus responsavel pelas integracoes com o PlaceController
	 * 
	 * @param eventBus EventBus responsavel pela integracao com o PlaceController
	 */
	public static void setApplicationPlaceEventBus(EventBus eventBus){
		appPlaceEventBus = eventBus;
	}
	
}
