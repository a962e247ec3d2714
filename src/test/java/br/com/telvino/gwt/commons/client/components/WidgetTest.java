/*
 * GWT browser test of the form items (text box, checkbox, password and label), the validation
 * tooltip, the theme resources and the card selection event. gwtSetUp runs the Bootstrap entry
 * point before each test.
 */
package br.com.telvino.gwt.commons.client.components;

import br.com.telvino.gwt.commons.client.components.card.SelectableCardEventHandler;
import br.com.telvino.gwt.commons.client.components.card.SelectionEvent;
import br.com.telvino.gwt.commons.client.components.formitem.FormItem;
import br.com.telvino.gwt.commons.client.components.formitem.FormItemWidget;
import br.com.telvino.gwt.theme.jiva.client.CommonImages;
import br.com.telvino.gwt.theme.jiva.client.CommonImagesRetinaFactory;
import br.com.telvino.gwt.theme.sankhya.client.CommonImagesFactory;
import br.com.telvino.gwt.theme.sankhya.client.CommonStyles;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;

import org.gwtbootstrap3.client.GwtBootstrap3EntryPoint;
import org.gwtbootstrap3.client.ui.CheckBox;
import org.gwtbootstrap3.client.ui.TextBox;
import org.gwtbootstrap3.client.ui.constants.Placement;
import org.gwtbootstrap3.client.ui.constants.ValidationState;

public class WidgetTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "br.com.telvino.gwt.Telvino";
	}

	@Override
	protected void gwtSetUp() {
		// Loads the Bootstrap resources that the widgets under test expect.
		new GwtBootstrap3EntryPoint().onModuleLoad();
	}

	public void testFormItems() {
		final ArrayList<String> changes = new ArrayList<String>();
		FormItem<String> name = new FormItem<String>("Nome", FormItem.TYPE_TEXTBOX);
		// Attaching fires the attach handler that FormItemTextBox uses to manage its blur
		// registration.
		RootPanel.get().add(name);
		name.setValue("Ana");
		name.setPlaceHolder("Seu nome");
		name.addValueChangeHandler(new ValueChangeHandler<String>() {

			@Override
			public void onValueChange(ValueChangeEvent<String> event) {
				changes.add(event.getValue());
			}
		});
		name.addOnValueCommitCommand(new FormItemWidget.ValueCommitCommand() {

			@Override
			public void validate() {
				changes.add("commit");
			}
		});
		// A value set through setValue, before any user edit, does not count as a change.
		assertFalse(name.hasChanged());

		TextBox box = (TextBox) name.getFormItemWidget();
		assertEquals("Seu nome", box.getPlaceholder());
		// Passing true fires ValueChange, which records "Bia"; the blur fired next runs the commit
		// command.
		box.setValue("Bia", true);
		DomEvent.fireNativeEvent(Document.get().createBlurEvent(), box);
		assertTrue(name.hasChanged());
		assertEquals("Bia", name.getValueAsString());
		assertEquals("[Bia, commit]", changes.toString());
		// Detaching and attaching again removes and restores the blur handler; the single extra
		// "commit" at the next check shows only one handler is registered.
		RootPanel.get().remove(name);
		RootPanel.get().add(name);
		DomEvent.fireNativeEvent(Document.get().createBlurEvent(), box);
		assertEquals("[Bia, commit, commit]", changes.toString());
		// A null value reads back as "" and clears the changed state.
		name.setValue(null);
		assertEquals("", name.getValueAsString());
		assertFalse(name.hasChanged());

		FormItem<Boolean> active = new FormItem<Boolean>("Ativo", FormItem.TYPE_CHECKBOX);
		// A checkbox item stores "S"/"N"; unticking the widget gives "N" and counts as a change.
		active.setValue("S");
		assertEquals("S", active.getValueAsString());
		((CheckBox) active.getFormItemWidget()).setValue(false);
		assertEquals("N", active.getValueAsString());
		assertTrue(active.hasChanged());

		FormItem<String> password = new FormItem<String>("Senha", FormItem.TYPE_INPUT_PASSWORD);
		password.setValue("segredo");
		assertEquals("segredo", password.getValueAsString());
		// The password item must render an input with type "password".
		assertEquals("password", ((Widget) password.getFormItemWidget()).getElement().getAttribute("type"));

		FormItem<String> label = new FormItem<String>("Código", FormItem.TYPE_LABEL);
		label.setValue("42");
		assertEquals("42", label.getValueAsString());
	}

	public void testValidationTooltip() {
		final FormItem<String> item = new FormItem<String>("Nome", FormItem.TYPE_TEXTBOX);
		RootPanel.get().add(item);
		item.createAndShowTooltip("Campo obrigatório", ValidationState.ERROR, Placement.BOTTOM);
		// The test stays open until finishTest is called, and fails if that takes more than 5000
		// ms; the timer checks after 100 ms.
		delayTestFinish(5000);
		new Timer() {

			@Override
			public void run() {
				// Checks the has-error style, a tooltip with the bottom placement class and the
				// message text, then that hideTooltip removes the error style.
				assertTrue(item.getStyleName().contains("has-error"));
				assertTrue(item.getElement().getInnerHTML().contains("has-error-tooltip-bottom"));
				assertTrue(item.getElement().getInnerText().contains("Campo obrigatório"));
				item.hideTooltip();
				assertFalse(item.getStyleName().contains("has-error"));
				finishTest();
			}
		}.schedule(100);
	}

	public void testThemes() {
		// ensureInjected returns true when this call injects the stylesheet.
		assertTrue(CommonStyles.INSTANCE.css().ensureInjected());
		assertTrue(CommonStyles.INSTANCE.css().getText().contains(".menu-link"));
		assertTrue(br.com.telvino.gwt.theme.jiva.client.CommonStyles.INSTANCE.css().getText().contains(".has-error-tooltip-bottom"));
		assertNotNull(new CommonImagesFactory().create());
		// The Retina factory must return the high-density image set.
		assertTrue(new CommonImagesRetinaFactory().create() instanceof CommonImages.Retina);
	}

	public void testCardSelectionEvent() {
		final ArrayList<SelectionEvent> received = new ArrayList<SelectionEvent>();
		// The HandlerManager uses the test as its event source; the check is that the exact event
		// instance reaches the handler.
		HandlerManager card = new HandlerManager(this);
		card.addHandler(SelectionEvent.TYPE, new SelectableCardEventHandler() {

			@Override
			public void onSelection(SelectionEvent event) {
				received.add(event);
			}
		});
		SelectionEvent event = new SelectionEvent();
		card.fireEvent(event);
		assertSame(event, received.get(0));
	}
}
