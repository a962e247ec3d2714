/*
 * Jiva image factory: overrides the sankhya factory so create builds this package's CommonImages
 * bundle through GWT deferred binding.
 */
package br.com.telvino.gwt.theme.jiva.client;

import com.google.gwt.core.client.GWT;

public class CommonImagesFactory extends
		br.com.telvino.gwt.theme.sankhya.client.CommonImagesFactory {
	@Override
	public CommonImages create() {
		return GWT.create(CommonImages.class);
	}
}
