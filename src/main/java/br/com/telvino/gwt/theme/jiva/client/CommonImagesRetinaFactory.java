/*
 * Retina variant of the jiva factory, building the CommonImages.Retina bundle through deferred
 * binding.
 */
package br.com.telvino.gwt.theme.jiva.client;

import com.google.gwt.core.client.GWT;

public class CommonImagesRetinaFactory extends CommonImagesFactory {
	@Override
	public CommonImages create() {
		return GWT.create(CommonImages.Retina.class);
	}
}
