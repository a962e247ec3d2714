/*
 * Bootstrap checkbox adapted to FormItemWidget. Its value reads as "S" or "N", and a commit
 * command runs validate on every value change.
 */
package br.com.telvino.gwt.commons.client.components.formitem;

import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.web.bindery.event.shared.HandlerRegistration;

import org.gwtbootstrap3.client.ui.CheckBox;

public class FormItemCheckbox extends CheckBox implements FormItemWidget<Boolean> {

	@Override
	public void addOnValueCommitCommand(final ValueCommitCommand command) {
		if(command != null) {
			final ValueChangeHandler<Boolean> handler = new ValueChangeHandler<Boolean>() {

				@Override
				public void onValueChange(ValueChangeEvent<Boolean> event) {
					command.validate();
				}
			};

			addAttachHandler(new AttachEvent.Handler() {

				// Registers as soon as this attach handler is created. Detaching removes it and
				// the next attach registers it again, so reattaching never stacks a second
				// validation for the same command; super bypasses any override of
				// addValueChangeHandler.
				private HandlerRegistration reg = FormItemCheckbox.super.addValueChangeHandler(handler);

				@Override
				public void onAttachOrDetach(AttachEvent event) {
					if(!event.isAttached()) {
						reg.removeHandler();
						reg = null;
					} else if(reg == null) {
						reg = FormItemCheckbox.super.addValueChangeHandler(handler);
					}
				}
			});
		}
	}

	@Override
	public String getValueAsString() {
		return super.getValue() ? "S" : "N";
	}
}
