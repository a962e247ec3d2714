/*
 * Menu entry that remembers a target place. When a place is given, it points its anchor at the
 * history token built for that place.
 */
package br.com.telvino.gwt.commons.client.components;

import br.com.telvino.gwt.mvp.client.base.AbstractPlace;
import br.com.telvino.gwt.mvp.client.base.AppPlaceHistoryMapperWithFactory;

import com.google.gwt.place.impl.AbstractPlaceHistoryMapper;

import org.gwtbootstrap3.client.ui.AnchorListItem;

public class MenuListItem extends AnchorListItem
{
	private AbstractPlace targetPlace;

	public MenuListItem(String menuItemName)
	{
		// With no place, setHref is never called.
		this(menuItemName, null);
	}

	public MenuListItem(String menuItemName, AbstractPlace place)
	{
		super(menuItemName);
		this.targetPlace = place;
		this.addStyleName("menu-link"); 
		
		if (place != null)
		{
			AbstractPlaceHistoryMapper.PrefixAndToken prefixAndToken = AppPlaceHistoryMapperWithFactory.buildPrefixAndToken(targetPlace);
			// A null prefix-and-token falls back to a bare "#" link; otherwise the link is "#"
			// followed by the token's string form.
			String historyHref = prefixAndToken == null ? "#" : "#" + prefixAndToken.toString();
			super.setHref(historyHref);
		}
	}

	public AbstractPlace getTartetPlace()
	{
		return targetPlace;
	}
	
}
