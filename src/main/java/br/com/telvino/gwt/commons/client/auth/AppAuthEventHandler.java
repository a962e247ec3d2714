/*
 * Callback for AppAuthEvent that receives each dispatched event.
 */
package br.com.telvino.gwt.commons.client.auth;

import com.google.gwt.event.shared.EventHandler;

public interface AppAuthEventHandler extends EventHandler
{
	void onAppAuthChange(AppAuthEvent event);
}
