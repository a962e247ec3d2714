/*
 * Concrete subclass with no members, for use where the abstract base cannot be instantiated.
 */
package br.com.telvino.gwt.commons.client;

public class DefaultComposite extends AbstractSankhyaPlaceComposite
{
}
