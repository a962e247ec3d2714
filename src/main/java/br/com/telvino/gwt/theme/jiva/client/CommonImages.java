package br.com.telvino.gwt.theme.jiva.client;

/**
 * Imagens comuns do tema; Retina e o conjunto para telas de alta densidade.
 */
public interface CommonImages extends br.com.telvino.gwt.theme.sankhya.client.CommonImages {

	/**
	 * This extends the base theme's CommonImages, so this Retina is a subtype of this theme's
	 * interface, not of the base Retina.
	 */
	public interface Retina extends CommonImages {
	}
}
