/*
 * Builds a form with name, access code and active fields, a Send button and a read-only answer
 * field. On click, it requires a name, then builds a "dados" XML element holding one child, named
 * by the item's data field, for each item that has changed. It sends this to the "exemplo@salvar"
 * service and puts the response text into the answer field.
 */
package br.com.telvino.gwt.example.client;

import br.com.telvino.gwt.commons.client.DefaultCompositeWithPresenter;
import br.com.telvino.gwt.commons.client.components.formitem.FormItem;
import br.com.telvino.gwt.commons.utils.client.StringUtils;
import br.com.telvino.gwt.http.client.ServiceProxyException;
import br.com.telvino.gwt.http.client.XMLCallback;
import br.com.telvino.gwt.http.client.XMLServiceProxy;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.XMLParser;

import org.gwtbootstrap3.client.ui.Button;
import org.gwtbootstrap3.client.ui.constants.ValidationState;

/**
 * Tela inicial: envia ao broker os campos alterados do formulario e exibe a resposta.
 */
public class IndexView extends DefaultCompositeWithPresenter {

	public IndexView(DefaultActivity presenter) {
		super(presenter);
		final FormItem<String> answer = new FormItem<String>("Resposta do broker", FormItem.TYPE_LABEL);
		final FormItem<String> name = new FormItem<String>("Nome", FormItem.TYPE_TEXTBOX);
		final FormItem<String> code = new FormItem<String>("Código de acesso", FormItem.TYPE_INPUT_PASSWORD);
		final FormItem<Boolean> active = new FormItem<Boolean>("Ativo", FormItem.TYPE_CHECKBOX);
		// Only these three items are sent; the answer field is left out.
		final FormItem<?>[] items = { name, code, active };
		name.setDataField("nome");
		name.setPlaceHolder("Obrigatório");
		code.setDataField("codigo");
		active.setDataField("ativo");
		// Checkbox items use "S"/"N" strings (see WidgetTest); setting the value here does not
		// mark the item as changed.
		active.setValue("N");

		Button send = new Button("Enviar", new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Both null and "" stop the send and show an error tooltip on the name field; no
				// request is made.
				if (StringUtils.isEmpty(name.getValueAsString())) {
					name.createAndShowTooltip("Informe o nome.", ValidationState.ERROR);
					return;
				}
				// Clears the tooltip left by an earlier failed attempt.
				name.hideTooltip();
				Document doc = XMLParser.createDocument();
				Element data = doc.createElement("dados");
				for (FormItem<?> item : items) {
					// Unchanged items are skipped. For example, if only the name is typed as
					// "Ana", the body is dados containing nome with text "Ana".
					if (item.hasChanged()) {
						Element field = doc.createElement(item.getDataField());
						field.appendChild(doc.createTextNode(item.getValueAsString()));
						data.appendChild(field);
					}
				}
				new XMLServiceProxy(IndexView.this).call("exemplo@salvar", data, new XMLCallback() {

					@Override
					public void onResponseReceived(Element response) {
						answer.setValue(response.toString());
					}

					@Override
					public boolean onError(ServiceProxyException exception) {
						// Returning false makes ServiceProxyBase show its error alert.
						return false;
					}
				});
			}
		});

		FlowPanel form = new FlowPanel();
		form.add(name);
		form.add(code);
		form.add(active);
		form.add(send);
		form.add(answer);
		initWidget(form);
	}
}
