/*
 * Exposes the base class's activity under presenter-named accessors. setPresenter and getPresenter
 * read and write the same field as setActivity and getActivity.
 */
package br.com.telvino.gwt.commons.client;

import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;

public class DefaultCompositeWithPresenter extends AbstractSankhyaPlaceComposite
{
	public DefaultCompositeWithPresenter() {}
	
	public DefaultCompositeWithPresenter(DefaultActivity presenter)
	{
		super(presenter);
	}
	
	public void setPresenter(DefaultActivity presenter)
	{
		super.setActivity(presenter);
	}
	
	public DefaultActivity getPresenter()
	{
		return super.getActivity();
	}
}
