/*
 * DefaultPlace that also keeps an ordered breadcrumb path of places, appended with addPathItem and
 * read back by index and size.
 */
package br.com.telvino.gwt.mvp.client.base;

import java.util.ArrayList;

public class BreadcumbPlace extends DefaultPlace implements IBreadcumbPlace{

	private ArrayList<AbstractPlace> path = new ArrayList<AbstractPlace>();
	
	public BreadcumbPlace(String prefix, String token, String descriptor) {
		super(prefix, token, descriptor);
	}

	@Override
	public void addPathItem(AbstractPlace placeItem) {
		this.path.add(placeItem);
	}

	@Override
	public AbstractPlace getPathItem(int index) {
		// An index at or past the end yields null instead of throwing.
		return index >= this.path.size() ? null : this.path.get(index);
	}

	@Override
	public int getPathSize() {
		return this.path.size();
	}
	
}
