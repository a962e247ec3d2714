/*
 * Access role compared by name: two roles are equal when their names are equal. A role with a null
 * name equals no role, not even itself, and hashes to 0.
 */
package br.com.telvino.gwt.commons.client.auth;

/**
 * Permissao de acesso do usuario, comparada pelo nome.
 */
public class Role {

	private String name;

	public Role(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Role && name != null && name.equals(((Role) other).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
