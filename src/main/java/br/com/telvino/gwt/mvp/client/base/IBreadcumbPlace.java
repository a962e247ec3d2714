package br.com.telvino.gwt.mvp.client.base;

/**
 * Path of places read by index, from zero to getPathSize() minus one.
 */
public interface IBreadcumbPlace {

	/**
	 * Adiciona um um Place ao caminho
	 */
	public void addPathItem(AbstractPlace placeItem);
	
	/**
	 * Obtem um item do caminho
	 */
	public AbstractPlace getPathItem(int index);

	/**
	 * Obtem o tamanho do caminho
	 */
	public int getPathSize();
	
	/**
	 * Obtem o descritor da rota
	 */
	public String getDescriptor();
}
