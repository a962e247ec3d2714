package br.com.telvino.gwt.mvp.client.activity;

import br.com.telvino.gwt.commons.client.auth.AppAuth;
import br.com.telvino.gwt.commons.client.auth.Role;
import br.com.telvino.gwt.mvp.client.base.AbstractPlace;
import br.com.telvino.gwt.mvp.client.base.AppPlaceController;

import com.google.gwt.activity.shared.AbstractActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity padrão que facilita a operação em um metodo com um contexto.
 * Desse modo pode-se separar rotas de navegação logicas de rotas de painel independentes.
 * 
 * @see AbstractPlace
 * @see AbstractActivity
 * 
 */
public abstract class DefaultActivity extends AbstractActivity{
	
	/**
	 * May be null. The context getters then return null instead of throwing.
	 */
	private AbstractPlace activityContextPlace;
	
	/**
	 * Construtor do DefaultActivity.
	 * @param activityContextPlace Place contendo os identificadores e
	 *  o titulo da activity.
	 */
	public DefaultActivity(AbstractPlace activityContextPlace){
		this.activityContextPlace = activityContextPlace;
	}
	
	/**
	 * 
	 * @return Retorna o prefixo da Activity.
	 * Esse prefixo funciona como uma categoria ou agrupador.
	 * 
	 */
	public String getContextPrefix(){
		return activityContextPlace == null ? null : activityContextPlace.getPrefix();
	}

	/**
	 * 
	 * @return Retorna o identificador da Activity.
	 */
	public String getContextLocator(){
		return activityContextPlace == null ? null : activityContextPlace.getLocator();
	}
	
	/**
	 * 
	 * @return Retorna os parametros utilizados para inicializar a Activity.
	 */
	public HashMap<String,String> getContextParams(){
		return activityContextPlace == null ? null : activityContextPlace.getParams();
	}
	
	/**
	 * 
	 * @return Retorna o Place vinculado a esta Activity.
	 * 
	 * @see AbstractPlace
	 */
	public AbstractPlace getContextPlace(){
		return this.activityContextPlace;
	}
	
	/**
	 * Valida se o usuario tem a permissao requerida.
	 * 
	 * @param requiredAccess Role contendo a permissao de acesso requerida.
	 * @return Retorna verdadeiro se o usuario tem a permissao e falso caso contrario.
	 * 
	 * @see Role
	 */
	public boolean hasAuthority(Role requiredAccess){
		// The answer comes from the shared AppAuth instance, so it reflects the current session
		// rather than this activity's place.
		return AppAuth.getInstance().hasAuthority(requiredAccess);
	}
	
	/**
	 * Valida se o usuario tem as permissoes requeridas.
	 * 
	 * @param requiredAccess ArrayList de Roles contendo as permissoes requeridas.
	 * @return Retorna verdadeiro se o usuario tem as permissoes e falso caso contrario.
	 * 
	 * @see Role
	 */
	public boolean hasAllAlthority(ArrayList<Role> requiredAccess){
		// Requires every role in the list, checked through the shared AppAuth instance.
		return AppAuth.getInstance().hasAllAuthority(requiredAccess);
	}
	
	/**
	 * Realiza a navegacao entre Places.
	 * 
	 * @param nextPlace Place para onde deseja navegar.
	 */
	public void goTo(AbstractPlace nextPlace){
		// Static navigation that is not tied to this activity's lifecycle.
		AppPlaceController.goTo(nextPlace);
	}
	
}
