package br.com.telvino.gwt.theme.sankhya.client;

import com.google.gwt.resources.client.ClientBundle;

/**
 * Imagens comuns do tema; Retina e o conjunto para telas de alta densidade.
 */
public interface CommonImages extends ClientBundle {

	/**
	 * It declares no members of its own; it differs from CommonImages only by type.
	 */
	public interface Retina extends CommonImages {
	}
}
