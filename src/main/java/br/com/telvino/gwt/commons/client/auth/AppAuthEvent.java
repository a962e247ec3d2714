/*
 * GWT event that carries an integer kind code and a message. dispatch calls each registered
 * handler's onAppAuthChange. Handlers tell the kinds apart with the typeX predicates, each of
 * which compares the stored code with one constant.
 */
package br.com.telvino.gwt.commons.client.auth;

import com.google.gwt.event.shared.GwtEvent;

public class AppAuthEvent extends GwtEvent<AppAuthEventHandler>
{
	public static final int TYPE_ERROR = 0;
	public static final int TYPE_LOGIN_SUCCESS = 1;
	public static final int TYPE_LOGIN_FAIL = 2;
	public static final int TYPE_LOGIN_VERIFIED = 3;
	public static final int TYPE_LOGIN_NOT_VERIFIED = 4;
	public static final int TYPE_INFOS_CHANGED = 5;
	/**
	 * Single shared key under which handlers for this event are registered and fired on an event
	 * bus.
	 */
	public static Type<AppAuthEventHandler> TYPE = new Type<AppAuthEventHandler>();

	private int eventType;
	private String message;

	/**
	 * eventType is not checked, so a code outside 0 to 5 makes every typeX predicate return false,
	 * and message is stored as given.
	 */
	public AppAuthEvent(int eventType, String message)
	{
		this.eventType = eventType;
		this.message = message;
	}

	@Override
	public Type<AppAuthEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	@Override
	protected void dispatch(AppAuthEventHandler handler)
	{
		handler.onAppAuthChange(this);
		
	}

	public boolean typeLoginSuccess()
	{
		if(this.eventType == TYPE_LOGIN_SUCCESS)
		{
			return true;
		}
		return false;
	}
	
	public boolean typeLoginFail()
	{
		if(this.eventType == TYPE_LOGIN_FAIL)
		{
			return true;
		}
		return false;
	}
	
	public boolean typeLoginVerified()
	{
		if(this.eventType == TYPE_LOGIN_VERIFIED)
		{
			return true;
		}
		return false;
	}
	
	public boolean typeLoginNotVerified()
	{
		if(this.eventType == TYPE_LOGIN_NOT_VERIFIED)
		{
			return true;
		}
		return false;
	}

	public boolean typeError()
	{
		if(this.eventType == TYPE_ERROR)
		{
			return true;
		}
		return false;
	}

	public boolean typeInfosChanged() {
		if(this.eventType == TYPE_INFOS_CHANGED) {
			return true;
		}
		return false;
	}

	public String getMessage()
	{
		return message;
	}
}
