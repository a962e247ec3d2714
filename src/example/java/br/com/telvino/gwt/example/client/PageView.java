/*
 * Renders a heading for the current place, plus breadcrumbs when the place has a path. The title
 * is the place descriptor, except for error places, where the locator picks the text. The
 * "relatorios" home place shows links to Início and Relatórios above its heading.
 */
package br.com.telvino.gwt.example.client;

import br.com.telvino.gwt.commons.client.DefaultCompositeWithPresenter;
import br.com.telvino.gwt.commons.client.components.MenuListItem;
import br.com.telvino.gwt.mvp.client.activity.DefaultActivity;
import br.com.telvino.gwt.mvp.client.base.AbstractPlace;
import br.com.telvino.gwt.mvp.client.base.IBreadcumbPlace;
import br.com.telvino.gwt.mvp.client.place.ErrorPlace;

import com.google.gwt.user.client.ui.FlowPanel;

import org.gwtbootstrap3.client.ui.Breadcrumbs;
import org.gwtbootstrap3.client.ui.Heading;
import org.gwtbootstrap3.client.ui.constants.HeadingSize;

/**
 * Tela das paginas com caminho (breadcrumb), da area restrita e dos erros de navegacao.
 */
public class PageView extends DefaultCompositeWithPresenter {

	public PageView(DefaultActivity presenter) {
		super(presenter);
		AbstractPlace place = presenter.getContextPlace();
		String title = place.getDescriptor();
		if (place instanceof ErrorPlace) {
			// "naoautorizado" gives the unauthorized title; any other error locator shows page not
			// found.
			title = "naoautorizado".equals(place.getLocator()) ? "Acesso não autorizado" : "Página não encontrada";
		}

		FlowPanel page = new FlowPanel();
		if (place instanceof IBreadcumbPlace) {
			IBreadcumbPlace path = (IBreadcumbPlace) place;
			Breadcrumbs breadcrumbs = new Breadcrumbs();
			// Each path item becomes a link with its own descriptor as text, in path order.
			for (int i = 0; i < path.getPathSize(); i++) {
				breadcrumbs.add(new MenuListItem(path.getPathItem(i).getDescriptor(), path.getPathItem(i)));
			}
			page.add(breadcrumbs);
		}
		page.add(new Heading(HeadingSize.H3, title));
		initWidget(page);
	}
}
