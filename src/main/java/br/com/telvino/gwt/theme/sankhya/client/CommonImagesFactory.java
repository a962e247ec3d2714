/*
 * Base image factory: create builds the sankhya CommonImages bundle via GWT deferred binding, and
 * subclasses override it.
 */
package br.com.telvino.gwt.theme.sankhya.client;

import com.google.gwt.core.client.GWT;

public class CommonImagesFactory {

	public CommonImages create() {
		return GWT.create(CommonImages.class);
	}

}
