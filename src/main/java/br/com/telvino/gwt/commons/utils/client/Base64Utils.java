package br.com.telvino.gwt.commons.utils.client;

public class Base64Utils {

	/**
	 * Decodifica um texto em base64 para os seus bytes.
	 */
	public static byte[] decode(String data) {
		// atob returns one char per byte, 0 to 255. The cast keeps the low 8 bits, so char 200
		// becomes byte -56.
		String binary = atob(data);
		byte[] bytes = new byte[binary.length()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) binary.charAt(i);
		}
		return bytes;
	}

	private static native String atob(String data) /*-{
		return $wnd.atob(data);
	}-*/;
}
