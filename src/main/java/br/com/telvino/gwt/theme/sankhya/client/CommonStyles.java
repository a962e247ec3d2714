/*
 * Sankhya theme stylesheet bundle, whose single INSTANCE is built by deferred binding when the
 * interface is first initialized.
 */
package br.com.telvino.gwt.theme.sankhya.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;

public interface CommonStyles extends ClientBundle {

	public static final CommonStyles INSTANCE = GWT.create(CommonStyles.class);

	@Source("CommonStyles.css")
	@CssResource.NotStrict
	public CssResource css();

}
