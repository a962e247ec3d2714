/*
 * TextBox used as a form item widget. Its commit command runs on blur. The blur handler is removed
 * on detach and added again on attach, so only one registration is live at a time.
 */
package br.com.telvino.gwt.commons.client.components.formitem;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.web.bindery.event.shared.HandlerRegistration;

import org.gwtbootstrap3.client.ui.TextBox;

public class FormItemTextBox extends TextBox implements FormItemWidget<String> {

	@Override
	public void addOnValueCommitCommand(final ValueCommitCommand command) {
		// A null command is ignored and no handlers are added.
		if(command != null) {
			final BlurHandler handler = new BlurHandler() {

				@Override
				public void onBlur(BlurEvent event) {
					command.validate();
				}
			};

			addAttachHandler(new AttachEvent.Handler() {

				// Registers at once when the attach handler is created, so blur works even if the
				// box is already attached.
				private HandlerRegistration reg = FormItemTextBox.super.addBlurHandler(handler);

				@Override
				public void onAttachOrDetach(AttachEvent event) {
					if(!event.isAttached()) {
						reg.removeHandler();
						reg = null;
					} else if(reg == null) {
						reg = FormItemTextBox.super.addBlurHandler(handler);
					}
				}
			});
		}
	}

	@Override
	public String getValueAsString() {
		return super.getValue();
	}
}
