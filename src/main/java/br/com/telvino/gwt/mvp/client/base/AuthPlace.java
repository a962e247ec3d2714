package br.com.telvino.gwt.mvp.client.base;

import br.com.telvino.gwt.commons.client.auth.Role;

import java.util.ArrayList;

/**
 * Place que exige um usuario logado com todas as permissoes requeridas.
 */
public class AuthPlace extends AbstractPlace {

	private ArrayList<Role> requiredRoles = new ArrayList<Role>();

	public AuthPlace(String prefix, String token, String descriptor) {
		super(prefix, token, descriptor);
	}

	public void addRequiredRole(Role role) {
		// Duplicates are kept; access requires all the roles in the list.
		this.requiredRoles.add(role);
	}

	public ArrayList<Role> getRequiredRoles() {
		// The live list is returned, so adding to it tightens access.
		return requiredRoles;
	}
}
