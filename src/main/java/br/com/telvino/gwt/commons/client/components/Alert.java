/*
 * Shows an error in a new closable modal on each call. setRemoveOnHide removes the modal from the
 * page when it is hidden, so repeated errors do not build up hidden dialogs.
 */
package br.com.telvino.gwt.commons.client.components;

import com.google.gwt.user.client.ui.Label;

import org.gwtbootstrap3.client.ui.Modal;
import org.gwtbootstrap3.client.ui.ModalBody;

public class Alert {

	/**
	 * Exibe uma janela de erro, que o usuario fecha.
	 */
	public static void showError(String title, String message) {
		Modal modal = new Modal();
		modal.setTitle(title);
		modal.setClosable(true);
		modal.setRemoveOnHide(true);
		ModalBody body = new ModalBody();
		body.add(new Label(message));
		modal.add(body);
		modal.show();
	}
}
