/*
 * Read-only text display that satisfies FormItemWidget. Its value is its displayed text, and
 * naming, enabling, change handlers and commit commands do nothing.
 */
package br.com.telvino.gwt.commons.client.components.formitem;

import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.web.bindery.event.shared.HandlerRegistration;

import org.gwtbootstrap3.client.ui.FormControlStatic;

public class FormItemStaticLabel extends FormControlStatic implements FormItemWidget<String> {

	@Override
	public HandlerRegistration addValueChangeHandler(ValueChangeHandler<String> handler) {
		// Callers receive null instead of a registration.
		return null;
	}

	@Override
	public void addOnValueCommitCommand(ValueCommitCommand command) {}

	@Override
	public String getValueAsString() {
		return super.getText();
	}

	@Override
	public void setName(String inputName) {}

	@Override
	public void setEnabled(boolean enabled) {}

}
