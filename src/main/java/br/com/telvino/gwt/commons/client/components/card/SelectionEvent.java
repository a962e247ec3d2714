package br.com.telvino.gwt.commons.client.components.card;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Evento de selecao de um card; o card selecionado e a origem do evento.
 */
public class SelectionEvent extends GwtEvent<SelectableCardEventHandler> {

	/**
	 * A single type is shared by all instances, so handlers register once for every selection.
	 */
	public static final Type<SelectableCardEventHandler> TYPE = new Type<SelectableCardEventHandler>();

	@Override
	public Type<SelectableCardEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(SelectableCardEventHandler handler) {
		// The handler gets the event itself; the source is whatever fired it.
		handler.onSelection(this);
	}
}
