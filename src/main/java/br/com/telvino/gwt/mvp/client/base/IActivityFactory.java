package br.com.telvino.gwt.mvp.client.base;

import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;

/**
 * IActivityFactory administra todas as Activities do Aplicativo.
 * Desse modo podem ser criadas centralizadamente e administradas
 * todas as Activities.
 * 
 * @see ActivityController
 * @see DefaultActivity
 * 
 */
public interface IActivityFactory{

	/**
	 * Cria a Activity dependendo do tipo do place. 
	 * 
	 * @param place Place que esta relacionado a uma Activity.
	 * 
	 * @return Retorna a Activity relacionada ao parametro place.
	 * 
	 * @see AbstractPlace
	 * @see DefaultActivity
	 * 
	 */
	public DefaultActivity createActivity(AbstractPlace place);
	
}
