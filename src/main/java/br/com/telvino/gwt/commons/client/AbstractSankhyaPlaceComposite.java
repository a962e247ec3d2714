/*
 * Base widget for views tied to a place. It holds an optional activity reference that subclasses
 * set through a constructor or the setter. Permission checks are delegated to the AppAuth
 * singleton, and navigation hands the destination place to AppPlaceController.
 */
package br.com.telvino.gwt.commons.client;

import br.com.telvino.gwt.commons.client.auth.AppAuth;
import br.com.telvino.gwt.commons.client.auth.Role;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;
import br.com.telvino.gwt.mvp.client.base.AbstractPlace;
import br.com.telvino.gwt.mvp.client.base.AppPlaceController;

import com.google.gwt.user.client.ui.Composite;

import java.util.ArrayList;

public abstract class AbstractSankhyaPlaceComposite extends Composite
{
	/**
	 * Stays null when the no-argument constructor is used and setActivity is never called.
	 */
	private DefaultActivity activity;
	
	protected AbstractSankhyaPlaceComposite() {}
	
	protected AbstractSankhyaPlaceComposite(DefaultActivity activity)
	{
		this.activity = activity;
	}
	
	protected void setActivity(DefaultActivity activity)
	{
		this.activity = activity;
	}
	
	protected DefaultActivity getActivity()
	{
		return activity;
	}
	
	public boolean hasAuthority(Role requiredAccess)
	{
		return AppAuth.getInstance().hasAuthority(requiredAccess);
	}
	
	public boolean hasAllAuthority(ArrayList<Role> requiredAccess)
	{
		return AppAuth.getInstance().hasAllAuthority(requiredAccess);
	}
	
	public void goTo(AbstractPlace destination)
	{
		AppPlaceController.goTo(destination);
	}
}
