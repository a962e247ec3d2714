/*
 * Callback interface that receives a SelectionEvent through onSelection.
 */
package br.com.telvino.gwt.commons.client.components.card;

import com.google.gwt.event.shared.EventHandler;

public interface SelectableCardEventHandler extends EventHandler {
	void onSelection(SelectionEvent event);
}
