/*
 * Common contract FormItem uses for every widget type. It covers setting text, enabling, naming,
 * change and commit listeners, and a string form of the current value.
 */
package br.com.telvino.gwt.commons.client.components.formitem;

import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.web.bindery.event.shared.HandlerRegistration;

public interface FormItemWidget<T> {

	public void setText(String text);

	public void setEnabled(boolean enabled);

	public HandlerRegistration addValueChangeHandler(ValueChangeHandler<T> handler);

	public void addOnValueCommitCommand(ValueCommitCommand command);

	public String getValueAsString();

	public void setName(String name);

	public static interface ValueCommitCommand {

		public void validate();
	}
}
